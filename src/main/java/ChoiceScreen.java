/**
 * A two-field input scene with a word-wrapped prompt panel above the fields. setOptions lays out
 * both MultiTapTextFields under the prompt, sizing them around the wider of the two labels. It
 * must run before open, because open wraps the prompt using the margin that setOptions picks. open
 * clears both fields, wraps the prompt, installs the soft-key commands and makes this the active
 * scene. Each frame, update picks the selected field from keys 2/8 or a touch, activates and ticks
 * only that field, and points the right command at its erase action; handleKey sends keys to the
 * same field.
 */
public final class ChoiceScreen extends Scene implements Listener {

	/* ──────────────────── fields ──────────────────── */

	private String[] lines;
	public MultiTapTextField topBox;
	public MultiTapTextField bottomBox;
	private int margin;
	private int selection;
	private int lineCount;
	private int labelWidth;

	/* ──────────────────── constructor ──────────────────── */

	public ChoiceScreen() {
		// widget is created but not kept
		new Widget("", 1000, null);
		topBox = new MultiTapTextField();
		bottomBox = new MultiTapTextField();
	}

	/* ──────────────────── setOptions ──────────────────── */

	public final void setOptions(String first, String second) {
		// labelWidth = width of the longer label
		labelWidth = Fonts.defaultFont.stringWidth(first) > Fonts.defaultFont.stringWidth(second) ? Fonts.defaultFont.stringWidth(first)
				: Fonts.defaultFont.stringWidth(second);

		// Margin is 40 pixels, cut to 10 on screens 176 pixels wide or narrower.
		margin = 40;
		selection = 0;

		if (GameState.screenWidth <= 176)
			margin = 10;

		// top text field
		topBox.posX = margin + labelWidth + 10;
		// The top field sits lineHeight+7 above the bottom one (H-2L-50 against H-L-43), and each
		// is L+2 tall, so there is a 5-pixel gap between them.
		topBox.posY = GameState.screenHeight - 2 * Screen.lineHeight - 50;
		// Example: screen 240, margin 40, labelWidth 50 gives posX 100 and width 90, so the field
		// ends at 190, leaving margin+10 on the right.
		topBox.width = GameState.screenWidth - 2 * margin - labelWidth - 20;
		topBox.height = Screen.lineHeight + 2;
		topBox.active = true;
		topBox.label = first;

		// bottom text field
		bottomBox.posX = margin + labelWidth + 10;
		bottomBox.posY = GameState.screenHeight - Screen.lineHeight - 43;
		bottomBox.width = GameState.screenWidth - 2 * margin - labelWidth - 20;
		bottomBox.height = Screen.lineHeight + 2;
		bottomBox.label = second;

		// selection was just reset to 0, so the erase command starts on the top field.
		this.rightCommand = topBox.eraseCommand;
	}

	/* ──────────────────── open ──────────────────── */

	public final void open(String prompt, Widget okWidget, Widget backWidget,
			int topInputMode, int bottomInputMode) {
		// reset both text fields
		topBox.setText("");
		topBox.setInputMode(topInputMode);
		bottomBox.setText("");
		bottomBox.setInputMode(bottomInputMode);

		// wrap prompt text
		lines = Fonts.defaultFont.wrapText(prompt, GameState.screenWidth - margin * 3);
		// lineCount uses the same wrap width as lines, and render grows the panel 13 pixels for
		// each line.
		lineCount = Fonts.defaultFont.splitLines(prompt, GameState.screenWidth - margin * 3).size();

		System.out.println(labels[1] + lineCount);

		this.leftCommand = okWidget;
		this.centerCommand = backWidget;
		GameState.activeScene = this;
	}

	/* ──────────────────── render ──────────────────── */

	public final void render(ScaledGraphics g) {
		// prompt text panel
		PanelRenderer.drawTextPanel(g, margin,
				GameState.screenHeight - 85 - Screen.bottomInset - lineCount * 13,
				GameState.screenWidth - (margin << 1), 80 + lineCount * 13, lines);

		// top field label
		Fonts.defaultFont.drawString(g, topBox.label + labels[0],
				topBox.posX - labelWidth - 5, topBox.posY + 5, 0);
		// Both labels are drawn at posX-labelWidth-5, which is margin+5, so they line up on the
		// left.
		topBox.paint(g);

		// reset clip between fields
		g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);

		// bottom field label
		Fonts.defaultFont.drawString(g, bottomBox.label + labels[0],
				bottomBox.posX - labelWidth - 5, bottomBox.posY + 5, 0);
		// The full-screen clip set just before keeps the bottom label from being cut by any clip
		// left by the top field's paint.
		bottomBox.paint(g);

		super.render(g);
	}

	/* ──────────────────── handleKey ──────────────────── */

	public final void handleKey(int keyCode) {
		// Only the selected field gets the key, and it gets it before the base scene does.
		if (selection == 0) {
			topBox.handleKey(keyCode);
		} else {
			bottomBox.handleKey(keyCode);
		}

		super.handleKey(keyCode);
	}

	/* ──────────────────── update ──────────────────── */

	public final void update() {
		// key 2 → select top field
		if (GameState.keysPressed[2])
			selection = 0;
		// key 8 → select bottom field
		if (GameState.keysPressed[8])
			selection = 1;

		// toggle activation and tick the selected field
		if (selection == 0) {
			// Exactly one field is active and ticked each frame, and the right command follows it
			// so erase acts on that field.
			topBox.active = true;
			bottomBox.active = false;
			this.rightCommand = topBox.eraseCommand;
			topBox.tick();
		} else {
			topBox.active = false;
			bottomBox.active = true;
			this.rightCommand = bottomBox.eraseCommand;
			bottomBox.tick();
		}

		// touch hit-testing
		if (!GameState.touchMode || !GameState.pointerReleased || !GameState.pointerPressed) {
			super.update();
			return;
		}

		// A tap selects a field only after activation was done above, so the switch shows on the
		// next update.
		if (GameState.isPointerInside(topBox.posX, topBox.posY,
				topBox.width, topBox.height))
			selection = 0;

		if (GameState.isPointerInside(bottomBox.posX, bottomBox.posY,
				bottomBox.width, bottomBox.height))
			selection = 1;

		super.update();
	}

	/* ──────────────────── onEvent (Listener) ──────────────────── */

	public final void onEvent(int event, Object arg) {
		// no-op
	}

	/* ──────────────────── static label table ──────────────────── */

	private static final String[] labels;

	static {
		// Index 0 is appended to each field label when drawing; index 1 prefixes the line count
		// printed by open.
		String[] values = new String[2];
		values[0] = "";
		values[1] = "";
		labels = values;
	}
}
