import javax.microedition.lcdui.Graphics;

/**
 * Rendering helpers for panels, frames, text boxes, checkboxes,
 * the command bar and divider lines.
 */
public final class PanelRenderer {

	// Panel color constants
	public static int panelColor = 6562304;
	public static int altPanelColor = 9581056;   // Lighter panel
	public static int darkColor = 3937280;       // Very dark
	public static int accentColor = 15224576;
	public static int whiteColor = 16777215;     // Pure white

	// Border widths
	public static int borderWidth = 24;           // Standard panel border

	public PanelRenderer() {
		int[] palette = {15970400, -844109861, 2250052, 16374659, 15906669, 12931125, 3108954};
	}

	// ==================== Panel Rendering ====================

	/**
	 * Draw a framed panel with outer and inner borders.
	 * 
	 * @param x Panel left edge
	 * @param y Panel top edge
	 * @param width Panel width
	 * @param height Panel height
	 * @param g Graphics context
	 */
	public static void drawFramedPanel(int x, int y, int width, int height, ScaledGraphics g) {
		// Main panel fill
		g.setColor(panelColor);
		// The three rectangles nest at offsets 2, 1 and 0 from the fill. For x 10 and width 100,
		// they start at 8, 9 and 10.
		g.fillRect(x, y, width, height);

		// Black border
		g.setColor(0);
		g.drawRect(x - 2, y - 2, width + 3, height + 3);

		// Light gray outer
		g.setColor(13948116);
		g.drawRect(x - 1, y - 1, width + 1, height + 1);

		// Dark inner
		g.setColor(5720393);
		g.drawRect(x, y, width - 1, height - 1);

		// Corners and title tab only in styled mode
		if (!Screen.styled) {
			// Plain mode stops after the three border rings.
			return;
		}
		// All four corners use the same image, anchored at each corner; the last three use
		// transform codes 2, 1 and 3.
		g.drawImage(Screen.frameImages[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 2, x + width + 4, y - 3, Anchors.topRightAnchor);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 1, x - 4, y + height + 3, Anchors.bottomLeftAnchor);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 3, x + width + 4, y + height + 3, Anchors.bottomRightAnchor);

		// Title tab at top center
		g.drawImage(Screen.frameImages[1], x + width / 2, y - 4, Anchors.tabAnchor);
	}

	/**
	 * Fill a panel with solid background color.
	 */
	public static void fillPanel(int x, int y, int width, int height, ScaledGraphics g) {
		g.setColor(panelColor);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Fill a panel with alternate background color.
	 */
	public static void fillPanelAlt(int x, int y, int width, int height, ScaledGraphics g) {
		g.setColor(altPanelColor);
		g.fillRect(x, y, width, height);
	}

	// ==================== Text Box Rendering ====================

	/**
	 * Draw a text box.
	 * 
	 * @param g Graphics context
	 * @param active Whether the box is highlighted
	 * @param x Box left edge
	 * @param y Box top edge
	 * @param width Box width
	 * @param height Box height
	 * @param label Text label to display
	 * @param tx Text x position
	 * @param ty Text y position
	 */
	public static void drawTextBox(ScaledGraphics g, boolean active, int x, int y, int width, int height, int tx, int ty, String label) {
		g.setColor(0);

		// Draw background differently based on active state
		if (active) {
			g.setColor(0x222222);
			// The fill starts one pixel inside the box edge.
			g.fillRect(x + 1, y + 1, width - 1, height - 1);
			g.setColor(0);
		} else {
			g.setColor(0x111111);
			g.fillRect(x + 1, y + 1, width - 1, height - 1);
			g.setColor(0);
		}

		// Border, then limit drawing to the inner area
		g.drawRect(x + 1, y + 1, width - 2, height - 2);
		// The clip stays in effect after return, so the caller must restore it before drawing
		// outside the box.
		g.setClipRect(x + 3, y + 1, width - 4, height - 4);

		// Draw label
		Fonts.plainFont.drawString(g, label, tx, ty, 0);
	}

	// ==================== Checkbox Rendering ====================

	/**
	 * Draw a checkbox with optional toggle state.
	 * 
	 * @param g Graphics context
	 * @param x Checkbox x position
	 * @param y Checkbox y position
	 * @param checked Whether checkbox is checked
	 * @param highlight Whether to highlight the box
	 */
	public static void drawCheckbox(ScaledGraphics g, int x, int y, boolean checked, boolean highlight) {
		if (highlight) {
			// Highlight box
			g.setColor(0x93410A);
			// The 14 px highlight leaves a 2 px margin around the 10 px box.
			g.fillRect(x - 2, y - 2, 14, 14);
		}

		// White background
		g.setColor(16777215);
		g.fillRect(x, y, 10, 10);

		if (checked) {
			// Check mark
			g.setColor(0x93410A);
			// The mark is inset 2 px on every side.
			g.fillRect(x + 2, y + 2, 6, 6);
		}
	}

	// ==================== Toolbar Rendering ====================

	/**
	 * Draw a toolbar with left, middle, and right aligned items.
	 * Items are drawn as text, an icon, or paint themselves.
	 * 
	 * @param g Graphics context
	 * @param left Left item
	 * @param center Middle item
	 * @param right Right item
	 */
	public static void drawToolbar(ScaledGraphics g, Widget left, Widget center, Widget right) {
		// Styled mode uses the bar font and a 3 px text drop; plain mode uses the plain font and 1
		// px.
		Fonts font = Screen.styled ? Fonts.styledBarFont : Fonts.plainFont;
		int textDrop = Screen.styled ? 3 : 1;

		if (!Screen.styled) {
			// Text-based toolbar
			if (left != null) {
				// Text y is screen height minus bar height plus 4 plus the drop. For example, 320
				// - 20 + 4 + 3 = 307 when styled.
				font.drawString(g, left.label, 5, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 0);
			}
			if (center != null) {
				font.drawString(g, center.label, GameState.centerX, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 2);
			}
			if (right != null) {
				if (right.icon != null) {
					// Only the right item may show an icon in place of its label, and only in
					// plain mode.
					g.drawImage(right.icon, GameState.screenWidth - 5, GameState.screenHeight - 11, Graphics.VCENTER | Graphics.RIGHT);
				} else {
					font.drawString(g, right.label, GameState.screenWidth - 5, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 1);
				}
			}
		} else {
			// Button-based toolbar
			if (left != null && font.stringWidth(left.label) > 0) {
				// An item with positive width and height paints itself. Otherwise a button image
				// is drawn, using the focused variant when Screen.focusIndex equals the slot
				// (0, 1 or 2). Null items and items with zero-width labels are skipped.
				if (left.itemWidth > 0 && left.itemHeight > 0) {
					left.draw(g);
				} else {
					if (Screen.focusIndex == 0) {
						g.drawImage(GameData.focusedButtonImage, 1, GameState.screenHeight - Screen.barHeight + 1, 0);
					} else {
						g.drawImage(GameData.buttonImage, 1, GameState.screenHeight - Screen.barHeight + 1, 0);
					}
					font.drawString(g, left.label, 35, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 2);
				}
			}

			if (center != null && font.stringWidth(center.label) > 0) {
				if (center.itemWidth > 0 && center.itemHeight > 0) {
					center.draw(g);
				} else if (Screen.focusIndex == 1) {
					g.drawImage(GameData.focusedButtonImage, GameState.centerX - 35, GameState.screenHeight - Screen.barHeight + 1, 0);
				} else {
					g.drawImage(GameData.buttonImage, GameState.centerX - 35, GameState.screenHeight - Screen.barHeight + 1, 0);
				}
				// The middle label is drawn even when the item paints itself
				font.drawString(g, center.label, GameState.centerX, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 2);
			}

			if (right != null && font.stringWidth(right.label) > 0) {
				if (right.itemWidth > 0 && right.itemHeight > 0) {
					right.draw(g);
				} else {
					if (Screen.focusIndex == 2) {
						g.drawImage(GameData.focusedButtonImage, GameState.screenWidth - 71, GameState.screenHeight - Screen.barHeight + 1, 0);
					} else {
						g.drawImage(GameData.buttonImage, GameState.screenWidth - 71, GameState.screenHeight - Screen.barHeight + 1, 0);
					}
					font.drawString(g, right.label, GameState.screenWidth - 35, GameState.screenHeight - Screen.barHeight + 4 + textDrop, 2);
				}
			}
		}
	}

	/**
	 * Draw a divider line separating UI sections.
	 */
	public static void drawDivider(ScaledGraphics g) {
		// Drawn in plain mode only. For example, with borderWidth 24 and height 320, the black
		// strip starts at row 296 and the grey line is at 297.
		if (!Screen.styled) {
			g.setColor(0);
			g.fillRect(0, GameState.screenHeight - borderWidth, GameState.screenWidth, borderWidth + 1);
			g.setColor(0x888888);
			g.fillRect(0, GameState.screenHeight - (borderWidth - 1), GameState.screenWidth, 1);
		}
	}

	// ==================== High-Level Panel Renderers ====================

	/**
	 * Draw a simple text panel with centered text lines.
	 */
	public static void drawTextPanel(ScaledGraphics g, int x, int y, int width, int height, String[] lines) {
		drawFramedPanel(x, y, width, height, g);
		// The first line is drawn 20 px minus one font height below y, and each following line one
		// font height lower. Lines are neither wrapped nor clipped.
		int y1 = y + 20 - Fonts.plainFont.getHeight();
		for (int i = 0; i < lines.length; i++) {
			Fonts.plainFont.drawString(g, lines[i], x + width / 2, y1, 2);
			y1 += Fonts.plainFont.getHeight();
		}
	}

	/**
	 * Draw a plain frame (outer border only, no panel fill).
	 */
	public static void drawPlainFrame(int x, int y, int width, int height, ScaledGraphics g) {
		// These are the same rings and corners as drawFramedPanel, without the fill; keep both in
		// step.
		g.setColor(0);
		g.drawRect(x - 2, y - 2, width + 3, height + 3);
		g.setColor(13948116);
		g.drawRect(x - 1, y - 1, width + 1, height + 1);
		g.setColor(5720393);
		g.drawRect(x, y, width - 1, height - 1);

		if (!Screen.styled) {
			return;
		}
		g.drawImage(Screen.frameImages[0], x - 4, y - 3, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 2, x + width + 4, y - 3, Anchors.topRightAnchor);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 1, x - 4, y + height + 3, Anchors.bottomLeftAnchor);
		g.drawRegion(Screen.frameImages[0], 0, 0, Screen.frameImageWidth, Screen.frameImageHeight, 3, x + width + 4, y + height + 3, Anchors.bottomRightAnchor);
		g.drawImage(Screen.frameImages[1], x + width / 2, y - 4, Anchors.tabAnchor);
	}
}
