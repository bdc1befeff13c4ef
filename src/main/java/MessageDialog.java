/**
 * Shows a message box. setMessage wraps the text and sizes the box, and render draws a framed
 * panel near the bottom of the screen with the lines centered in it. update counts down to an
 * automatic dismiss, and show uses the default message with no commands and makes the dialog the
 * active scene.
 */
public final class MessageDialog extends Scene {
	private String[] lines;
	public boolean highlighted;
	public int countdown;
	private int boxHeight;
	private int padding;

	public MessageDialog() {
		this.padding = 30;
		if (BaseCanvas.pendingState == 0) {
			if (GameState.screenWidth > 176) {
				return;
			}
			// narrow screens get a smaller side padding
			this.padding = 10;
		}
	}

	public final void show() {
		this.setMessage(Strings.dialogMessage, null, null, null);
		GameState.activeScene = this;
	}

	public final void setMessage(final String text, final Widget left, final Widget center, final Widget right) {
		// Text width is the screen minus both paddings and 40 more: 240 - (60 + 40) = 140 pixels.
		// The box stays 80 high until there are 5 or more lines, then becomes lines times line
		// height plus 20.
		this.lines = Fonts.font.wrapText(text, GameState.screenWidth - ((this.padding << 1) + 4 * 10));
		this.leftCommand = left;
		this.centerCommand = center;
		this.rightCommand = right;
		this.highlighted = false;
		this.boxHeight = 80;
		if (BaseCanvas.pendingState == 0) {
			if (this.lines.length < 5) {
				return;
			}
		}
		this.boxHeight = this.lines.length * Fonts.font.lineHeight() + 20;
	}

	public final void render(final ScaledGraphics g) {
		final int boxTop = GameState.screenHeight - this.boxHeight - 38;
		PanelRenderer.drawFramedPanel(this.padding, boxTop, GameState.screenWidth - (this.padding << 1), this.boxHeight, g);

		// Centers the text block in the box; a highlight pushes it 8 pixels down and draws the
		// icon above it.
		int y = boxTop + (this.boxHeight - this.lines.length * Fonts.font.lineHeight()) / 2 - 2;
		int i = this.highlighted ? 1 : 0;

		if (BaseCanvas.pendingState == 0) {
			if (i != 0) {
				y += 8;
				GameState.drawIcon(GameState.centerX, y - 12, g, false);
			}
		}
		i = 0;
		while (i < this.lines.length) {
			Fonts.font.drawString(g, this.lines[i], GameState.centerX, y, 2);
			y += Fonts.font.lineHeight();
			++i;
		}

		super.render(g);
	}

	public final void update() {
		if (BaseCanvas.pendingState == 0) {
			// A countdown of N dismisses on the (N-1)th update, when it reaches 1; starting at 1
			// just drops to 0 without dismissing.
			if (this.countdown > 0) {
				--this.countdown;

				if (BaseCanvas.pendingState == 0) {
					if (this.countdown == 1) {
						GameState.dismiss();
						this.countdown = 0;
					}
				}
			}
		}
		super.update();
	}
}
