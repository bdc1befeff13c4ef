/**
 * Shows a centred menu panel whose item, picked by key or pointer, sets the text language before
 * moving on to the next screen. onShow sizes and places the panel and sets up the commands. paint,
 * tick and handleInput then use that layout and selectedIndex every frame. Choosing an item runs
 * onEvent(1000), which saves the language, reloads texts and resources, and shows
 * GameState.nextScreen.
 */
public final class MainMenuScreen extends Screen
 implements Listener
{
	public MainMenuScreen()
	{
		menuWidth = 0;
		menuHeight = 0;
		// A value of -1 means no item is highlighted; onShow resets it to suit the input mode.
		selectedIndex = -1;
	}

	public final void onShow()
	{
		GameData.savedHeight = GameState.screenHeight;
		// This uses the token left by the previous onShow, because the token is rerolled only
		// further down.
		if(GameState.currentScene == 2)
			GameState.setScene(0);
		else
			GameState.setScene(Cleaner.token);
		super.onShow();
		if(GameData.cache != null)
			GameData.cache = null;
		// random value 0..8, with 5 and 6 replaced by 4
		byte token = (byte)(System.currentTimeMillis() % 9L);
		Cleaner.token = token;
		Cleaner.token = token != 5 ? (Cleaner.token != 6 ? token : 4) : 4;
		GameData.setBusy(true);
		GameData.animTick = 100;
		menuWidth = 170;
		menuHeight = 175;
		// Small screens get the smaller 126x160 panel. For example, a 240x320 screen keeps
		// 170x175, which gives menuX 120-85=35 and menuY 160-87=73.
		if(GameState.screenWidth == 128)
		{
			menuWidth = 126;
			menuHeight = 160;
		} else
		if(GameState.screenHeight <= 208)
		{
			menuWidth = 126;
			menuHeight = 160;
		}
		menuX = GameState.screenWidth / 2 - menuWidth / 2;
		menuY = GameState.screenHeight / 2 - menuHeight / 2;
		if(GameState.screenHeight <= 250)
			menuY -= 10;
		centerCommand = new Widget(!GameState.touchMode ? Strings.okLabel : "", this, 1000, null);
		rightCommand = new Widget(Strings.exitLabel, GameState.globalListener, 8885, null);
		// Key mode starts with the first item highlighted, and touch mode starts with none.
		selectedIndex = GameState.touchMode ? -1 : 0;
	}

	public final void paint(ScaledGraphics scaledgraphics)
	{
		scaledgraphics.setColor(0);
		scaledgraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
		GameState.drawBackground(scaledgraphics);
		PanelRenderer.drawFramedPanel(menuX, menuY, menuWidth, menuHeight, scaledgraphics);
		scaledgraphics.setColor(PanelRenderer.darkColor);
		scaledgraphics.fillRoundRect((GameState.centerX - Fonts.titleFont.stringWidth(Strings.titleText) / 2) - 12, menuY + 7, Fonts.titleFont.stringWidth(Strings.titleText) + 22, 24, 6, 6);
		scaledgraphics.setColor(PanelRenderer.altPanelColor);
		scaledgraphics.drawRoundRect((GameState.centerX - Fonts.titleFont.stringWidth(Strings.titleText) / 2) - 12, menuY + 7, Fonts.titleFont.stringWidth(Strings.titleText) + 22, 24, 6, 6);
		Fonts.titleFont.drawString(scaledgraphics, Strings.titleText, GameState.centerX, menuY + 12, 2);
		// Rows start 50 pixels below the panel top, 35 apart and 28 high, so row j covers
		// menuY+50+35j to menuY+78+35j.
		int i = menuY + 50;
		for(int j = 0; j < Strings.menuItems.length; j++)
		{
			scaledgraphics.setColor(PanelRenderer.darkColor);
			scaledgraphics.fillRect(menuX + 10, i + j * 35, menuWidth - 20, 28);
			scaledgraphics.setColor(0x574949);
			scaledgraphics.drawRect(menuX + 10, i + j * 35, menuWidth - 20, 28);
			if(j == selectedIndex)
			{
				scaledgraphics.setColor(PanelRenderer.altPanelColor);
				scaledgraphics.fillRect(menuX + 10, i + j * 35, menuWidth - 20, 28);
				scaledgraphics.setColor(0xa8a8a8);
				scaledgraphics.drawRect(menuX + 10, i + j * 35, menuWidth - 20, 28);
			}
			Fonts.itemFont.drawString(scaledgraphics, Strings.menuItems[j], menuX + menuWidth / 2, (i + j * 35) + 8, 2);
		}

		super.paint(scaledgraphics);
		PanelRenderer.drawToolbar(scaledgraphics, leftCommand, centerCommand, rightCommand);
	}

	public final void tick()
	{
		GameData.animTick++;
		// This wraps the counter back to 100; on a 240-wide screen it cycles through 100..820.
		if(GameData.animTick > GameState.screenWidth * 3 + 100)
			GameData.animTick = 100;
		super.tick();
	}

	public final void handleInput()
	{
		// Any of these four keys toggles between items 0 and 1, and from -1 it moves to 0.
		if(GameState.keysPressed[2] || GameState.keysPressed[4] || GameState.keysPressed[6] || GameState.keysPressed[8])
			selectedIndex = selectedIndex != 0 ? 0 : 1;
		// A selection is acted on only when the pointer is released; otherwise input is passed on
		// and cleared.
		if(!GameState.pointerReleased)
		{
			super.handleInput();
			GameState.clearInput();
			return;
		}
		// The hit area covers two 35-pixel rows from menuY+45, so pointerY at menuY+80 gives row
		// (80-45)/35 = 1.
		if(GameState.isPointerInside(menuX + 10, menuY + 45, menuWidth - 10, 70))
		{
			if(GameState.pointerPressed)
				selectedIndex = (GameState.pointerY - (menuY + 45)) / 35;
			onEvent(1000, null);
		}
		super.handleInput();
		GameState.clearInput();
	}

	public final void onEvent(int i, Object obj)
	{
		switch(i)
		{
		default:
			break;

		case 1000:
			GameState.activeScene = null;
			// Item 0 gives language 0, and any other index, including -1, gives 1.
			int language = selectedIndex != 0 ? 1 : 0;
			Strings.language = language;
			Strings.saveSetting(labels[5], language);
			Strings.reloadTexts();
			Strings.loadResource(labels[0]);
			Strings.loadResource(labels[1]);
			Strings.loadResource(labels[7]);
			Strings.loadResource(labels[6]);
			Strings.loadResource(labels[2]);
			Strings.loadResource(labels[4]);
			Strings.loadResource(labels[8]);
			Strings.loadResource(labels[3]);
			GameState.refresh();
			GameState.nextScreen.show();
			break;
		}
	}

	private int menuWidth;
	private int menuHeight;
	private int menuX;
	private int menuY;
	private int selectedIndex;
	private static final String labels[] = {
		"", "", "", "", "", "", "", "", ""
	};

}
