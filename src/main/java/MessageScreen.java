/**
 * A single-field input scene: a wrapped message panel above one MultiTapTextField. The layout is
 * fixed in the constructor from the screen width. show clears the field, wraps the text, sets a
 * back widget on the left soft key and the caller's widget on the center key, then makes this the
 * active scene. Keys and ticks reach the field before the base scene.
 */
public final class MessageScreen extends Scene {

	/* ──────────────────── fields ──────────────────── */

	private String[] lines;
	public MultiTapTextField textBox;
	private int margin; // left/right horizontal margin

	/* ──────────────────── constructor ──────────────────── */

	public MessageScreen() {
		margin = 40;
		if (GameState.screenWidth <= 176)
			margin = 10;

		textBox = new MultiTapTextField();
		textBox.posX = margin + 10;
		textBox.posY = GameState.screenHeight - Screen.lineHeight - 43;
		// Example: screen 240, margin 40 gives posX 50 and width 140, leaving 50 pixels on each
		// side.
		textBox.width = GameState.screenWidth - 2 * (margin + 10);
		textBox.height = Screen.lineHeight + 2;
		textBox.active = true;

		this.rightCommand = textBox.eraseCommand;
	}

	/* ──────────────────── show ──────────────────── */

	public final void show(String messageText, Widget onOk, int inputMode) {
		// reset text field
		textBox.setText("");
		textBox.setInputMode(inputMode);

		// wrap text to available width
		lines = Fonts.defaultFont.wrapText(messageText, GameState.screenWidth - (margin << 1));

		// A new back widget is built on each show and sends id 8882 to the global listener.
		this.leftCommand = new Widget(Strings.backLabel,
				GameState.globalListener, 8882, null);
		this.centerCommand = onOk;
		GameState.activeScene = this;
	}

	/* ──────────────────── render ──────────────────── */

	public final void render(ScaledGraphics g) {
		// message panel
		PanelRenderer.drawTextPanel(g, margin, GameState.screenHeight - 77 - Screen.bottomInset,
				GameState.screenWidth - (margin << 1), 69, lines);

		// text-input field
		textBox.paint(g);

		super.render(g);
	}

	/* ──────────────────── handleKey ──────────────────── */

	public final void handleKey(int keyCode) {
		textBox.handleKey(keyCode);
		super.handleKey(keyCode);
	}

	/* ──────────────────── update ──────────────────── */

	public final void update() {
		textBox.tick();
		super.update();
	}
}
