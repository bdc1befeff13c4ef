/**
 * Shows three character slots side by side, lets the player pick one with the left and right keys
 * or the pointer, and then either sends the chosen slot's name to the server or opens
 * LevelSelectScreen for an empty slot. The public arrays are indexed 0 to 2 by slot and hold part
 * ids, level, name, description and style, which paint reads; a slot whose name is null is drawn
 * as an empty panel. update turns input into selectedIndex. A pointer release inside the row sets
 * delayTicks to 5, and updateTimer counts it down and calls sendSelected when it reaches zero.
 * onEvent handles the select (1000) and back (1001) commands built in the constructor.
 */
public final class GameMenuScreen extends Screen implements Listener {

	private static GameMenuScreen instance;
	/**
	 * Starts at 48, is reduced to 32 on screens narrower than 160, and becomes 74 on touch screens
	 * wider than 200.
	 */
	private int itemWidth = 48;
	private int itemHeight = 85;
	private int itemSpacing;
	private int originX;
	private int originY;
	/**
	 * Holds 0 to 2 for a highlighted slot, or -1 after a pointer release outside the row, which
	 * stops sendSelected and the delayed send.
	 */
	int selectedIndex;
	/**
	 * Each entry indexes GameData.animationSets; together with torsoIds, armIds and legIds it
	 * picks the four part sets paint draws for a slot.
	 */
	public int[] headIds = new int[3];
	public int[] torsoIds = new int[3];
	public int[] armIds = new int[3];
	public int[] legIds = new int[3];
	public int[] levels = new int[3];
	public String[] names = new String[3];
	public String[] descriptions = new String[3];
	public byte[] styles = new byte[3];
	private Widget firstCommand;
	/**
	 * Counts down in updateTimer; the send fires on the tick where it goes from 1 to 0.
	 */
	private int delayTicks;
	private static final String[] texts;

	static {
		// Texts are stored masked: every character is XORed with two rotating masks.
		String[] masked = { "", "" };
		// Each pass XORs a character with a mask chosen by its position modulo 5, so the two
		// passes could run in either order, and every string keeps its length.
		texts = new String[masked.length];
		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 64;
					break;
				default:
					mask = 42;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 83;
					break;
				default:
					mask = 69;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			texts[index] = new String(chars);
		}
	}

	/**
	 * While BaseCanvas.pendingState is nonzero, no instance is created and the current one is
	 * returned, which is null before the first creation.
	 */
	public static GameMenuScreen getInstance() {
		GameMenuScreen gms = instance;
		if (BaseCanvas.pendingState != 0) {
			return gms;
		}
		if (gms == null) {
			instance = new GameMenuScreen();
		}
		gms = instance;
		return gms;
	}

	public GameMenuScreen() {
		if (GameState.screenWidth < 160) {
			itemWidth = 32;
		}
		itemSpacing = 7;
		// The shift binds looser than the minus, so the leftover width is halved; with screenWidth
		// 176 and itemWidth 48 this gives (176 - 144) / 2 - 5 = 11.
		originX = (GameState.screenWidth - itemWidth * 3 >> 1) - 5;
		originY = GameState.centerY - (itemHeight >> 1) + 10;
		if (GameState.touchMode) {
			// Larger items on wide touch screens
			if (GameState.screenWidth > 200) {
				itemWidth = 74;
				itemSpacing = 25;
				itemHeight = 110;
				// With screenWidth 240 this gives (240 - 222) / 2 - 20 = -11, so the row starts
				// just off the left edge.
				originX = (GameState.screenWidth - itemWidth * 3 >> 1) - 20;
				originY = GameState.centerY - (itemHeight >> 1);
				if (GameState.screenWidth < 320) {
					itemSpacing = 6;
					originX = (GameState.screenWidth - itemWidth * 3 >> 1) - 6;
				}
			}
		}
		// Touch mode then clears the left and center commands, leaving only Back.
		leftCommand = null;
		firstCommand = new Widget(Strings.selectText, this, 1000, null);
		centerCommand = new Widget("", this, 1000, null);
		rightCommand = new Widget(Strings.backText, this, 1001, null);
		leftCommand = firstCommand;
		if (GameState.touchMode) {
			centerCommand = null;
			leftCommand = null;
		}
	}

	/**
	 * A slot with a name sends packet -28 with sub-code -126 and that name and enters the wait
	 * state; a slot without a name opens level selection.
	 */
	private void sendSelected() {
		if (selectedIndex < 0) {
			return;
		}
		if (names[selectedIndex] != null) {
			PacketSender sender = PacketSender.getInstance();
			String name = names[selectedIndex];
			Packet packet = new Packet((byte) -28);
			try {
				packet.data.writeByte(-126);
				packet.data.writeUTF(name);
			} catch (Exception e) {
			}
			sender.connection.send(packet);
			GameState.showMessage(Strings.waitText);
			GameState.waiting = true;
		} else {
			LevelSelectScreen.getInstance().show();
		}
	}

	public final void update() {
		super.update();
		if (GameState.activeScene != null) {
			return;
		}
		// Key 6 moves right and key 4 moves left, each wrapping so that 2 goes to 0 and 0 goes to
		// 2.
		if (GameState.keysPressed[6]) {
			selectedIndex++;
			if (selectedIndex >= 3) {
				selectedIndex = 0;
			}
		}
		if (GameState.keysPressed[4]) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 2;
			}
		}
		if (GameState.pointerPressed) {
			if (GameState.isPointerInside(originX, originY, (itemWidth + itemSpacing) * 3,
					itemHeight)) {
				// Each column takes itemWidth + itemSpacing pixels; with 48 and 7, a press 120
				// pixels right of originX gives 120 / 55 = column 2. The clamps keep the result in
				// 0 to 2.
				int column = (GameState.pointerX - originX) / (itemWidth + itemSpacing);
				column = column > 2 ? 2 : column;
				column = column < 0 ? 0 : column;
				selectedIndex = column;
			}
		}
		if (GameState.pointerReleased) {
			if (GameState.isPointerInside(originX, originY, (itemWidth + itemSpacing) * 3,
					itemHeight)) {
				delayTicks = 5;
			} else {
				selectedIndex = -1;
			}
		}
		// Clearing input here makes each press act only once.
		GameState.clearKeys();
		GameState.clearPointer();
	}

	public final void updateTimer() {
		GameData.animTick++;
		// The animation counter wraps to 100; at screenWidth 176 this happens once it passes 628.
		if (GameData.animTick > GameState.screenWidth * 3 + 100) {
			GameData.animTick = 100;
		}
		if (delayTicks <= 0) {
			return;
		}
		delayTicks--;
		if (delayTicks != 0) {
			return;
		}
		if (selectedIndex < 0) {
			return;
		}
		sendSelected();
	}

	public final void show() {
		// Releases cached resources and asks for a collection before the screen's own show.
		Cleaner.releaseAll();
		System.out.println(new StringBuffer(texts[0]).append(
				Application.getInstance().statusText).toString());
		System.gc();
		super.show();
	}

	public final void paint(ScaledGraphics graphics) {
		GameState.drawBackground(graphics);
		for (int i = 0; i < 3; i++) {
			if (selectedIndex == i) {
				PanelRenderer.fillPanelAlt(originX + i * (itemWidth + itemSpacing),
						originY, itemWidth, itemHeight, graphics);
			} else {
				PanelRenderer.fillPanel(originX + i * (itemWidth + itemSpacing),
						originY, itemWidth, itemHeight, graphics);
			}
			PanelRenderer.drawPlainFrame(originX + i * (itemWidth + itemSpacing),
					originY, itemWidth, itemHeight, graphics);
		}
		// Slots with a null name keep only their empty panel from the loop above.
		for (int i = 0; i < 3; i++) {
			if (names[i] == null) {
				continue;
			}
			AnimationSet animSet = GameData.animationSets[headIds[i]];
			AnimationSet torsoSet = GameData.animationSets[torsoIds[i]];
			AnimationSet armSet = GameData.animationSets[armIds[i]];
			AnimationSet legSet = GameData.animationSets[legIds[i]];
			// Use the style's default set while the head set is incomplete or not loaded
			if (animSet.frames == null || animSet.frames.length < 8) {
				Actor.loadDefaults();
				animSet = Actor.defaultAnimationSet(styles[i]);
			} else {
				for (int j = 0; j < animSet.frames.length; j++) {
					if (animSet.frames[j] == null
							|| !FrameTable.isFrameReady(animSet.frames[j].dx)) {
						Actor.loadDefaults();
						animSet = Actor.defaultAnimationSet(styles[i]);
						break;
					}
				}
			}
			int centerX = originX + i * (itemWidth + itemSpacing) + itemWidth / 2;
			// Each row of layout holds a frame index, an x offset added to centerX and a y offset
			// subtracted from baseY. Rows 3, 0, 1, 2 are drawn in that order, so legs, head, torso
			// and arms each overlap the part drawn before them.
			int[][] layout = Actor.partLayout[0];
			if (!GameState.touchMode) {
				int baseY = originY + itemHeight / 2 + 16;
				FrameTable.drawFrame(graphics,
						legSet.frames[layout[3][0]].dx,
						centerX + layout[3][1] + legSet.frames[layout[3][0]].dy,
						baseY - layout[3][2] + legSet.frames[layout[3][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						animSet.frames[layout[0][0]].dx,
						centerX + layout[0][1] + animSet.frames[layout[0][0]].dy,
						baseY - layout[0][2] + animSet.frames[layout[0][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						torsoSet.frames[layout[1][0]].dx,
						centerX + layout[1][1] + torsoSet.frames[layout[1][0]].dy,
						baseY - layout[1][2] + torsoSet.frames[layout[1][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						armSet.frames[layout[2][0]].dx,
						centerX + layout[2][1] + armSet.frames[layout[2][0]].dy,
						baseY - layout[2][2] + armSet.frames[layout[2][0]].spriteIndex,
						0, 0);
				// Without touch, only the selected slot's name, level and description are shown,
				// centred on screen above the row.
				if (selectedIndex == i) {
					Fonts.largeFont.drawString(
							graphics,
							new StringBuffer(String.valueOf(Strings.infoLabels[0]))
									.append(texts[1]).append(names[i])
									.toString(),
							GameState.centerX, originY - 45, 2);
					Fonts.smallFont.drawColoredString(
							graphics,
							new StringBuffer(String.valueOf(Strings.infoLabels[1]))
									.append(texts[1]).append(levels[i])
									.toString(),
							GameState.centerX, originY - 28, 2,
							Fonts.infoColor);
					Fonts.smallFont.drawColoredString(graphics, descriptions[i],
							GameState.centerX, originY - 16, 2, Fonts.infoColor);
				}
			} else {
				int baseY = originY + itemHeight / 2 - 5;
				FrameTable.drawFrame(graphics,
						legSet.frames[layout[3][0]].dx,
						centerX + layout[3][1] + legSet.frames[layout[3][0]].dy,
						baseY - layout[3][2] + legSet.frames[layout[3][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						animSet.frames[layout[0][0]].dx,
						centerX + layout[0][1] + animSet.frames[layout[0][0]].dy,
						baseY - layout[0][2] + animSet.frames[layout[0][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						torsoSet.frames[layout[1][0]].dx,
						centerX + layout[1][1] + torsoSet.frames[layout[1][0]].dy,
						baseY - layout[1][2] + torsoSet.frames[layout[1][0]].spriteIndex,
						0, 0);
				FrameTable.drawFrame(graphics,
						armSet.frames[layout[2][0]].dx,
						centerX + layout[2][1] + armSet.frames[layout[2][0]].dy,
						baseY - layout[2][2] + armSet.frames[layout[2][0]].spriteIndex,
						0, 0);
				// In touch mode every named slot shows its name and level under its figure; the
				// description is added only on screens wider than 200.
				Fonts.largeFont.drawString(graphics, names[i], centerX,
						originY + itemHeight / 2 + 5, 2);
				Fonts.smallFont.drawString(graphics,
						new StringBuffer(String.valueOf(Strings.infoLabels[1]))
								.append(texts[1]).append(levels[i]).toString(),
						centerX, originY + itemHeight / 2 + 22, 2);
				if (GameState.screenWidth > 200) {
					Fonts.smallFont.drawString(graphics, descriptions[i], centerX,
							originY + itemHeight / 2 + 34, 2);
				}
			}
		}
		// Drawn last so the commands appear over the slots.
		super.paint(graphics);
	}

	public final void onEvent(int i, Object o) {
		Application app;
		switch (i) {
		case 1000:
			sendSelected();
			return;
		case 1001:
			// Resets the application before going back.
			app = Application.getInstance();
			app.reset();
			GameState.globalListener.goBack();
			break;
		default:
			break;
		}
	}

}
