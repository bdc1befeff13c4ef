import javax.microedition.lcdui.Image;

/**
 * A full screen of the program: the frame loop updates and paints the current one. Its three
 * soft-key widgets sit on the bar at the bottom: leftCommand (left soft key), centerCommand (fire
 * key) and rightCommand (right soft key).
 */
public class Screen {
    public static boolean styled;
    public static Image[] frameImages;
    public static int frameImageWidth;
    public static int frameImageHeight;
    public static int barHeight = 20;
    public static int bottomInset = 24;
    /**
     * Read once when the class loads, so these use the fonts and scale as they are at that moment.
     */
    public static int fontHeight = Fonts.font.getHeight();
    public static int lineHeight = Fonts.defaultFont.lineHeight();
    public static int itemWidth = 50;
    public static int itemHeight = 36;
    public static int focusIndex = -1;

    Widget leftCommand;
    Widget centerCommand;
    Widget rightCommand;

    /** Makes this the current screen. */
    public void show() {
        GameState.currentScreen = this;
        onShow();
    }

    public void onShow() {
        // Clears input so that presses made before the switch are not read by the new screen.
        GameState.clearInput();
    }

    public void paint(ScaledGraphics g) {
        drawLevelSelect(g);
    }

    /** Draws the soft-key bar. */
    public void drawLevelSelect(ScaledGraphics g) {
        g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        PanelRenderer.drawDivider(g);
        PanelRenderer.drawToolbar(g, leftCommand, centerCommand, rightCommand);
    }

    /** One frame. */
    public void update() {
        tick();
        updateTimer();
        handleInput();
    }

    public void tick() {
    }

    public void updateTimer() {
    }

    /** Activates the soft-key widgets; leaves the keys for the screen to read. */
    public void handleInput() {
        // At most one command fires per frame, checked in the order fire, left, right.
        if (centerCommand != null && (GameState.keysPressed[5] || isWidgetTapped(centerCommand))) {
            centerCommand.activate();
        } else if (leftCommand != null && (GameState.keysPressed[12] || isWidgetTapped(leftCommand))) {
            leftCommand.activate();
        } else if (rightCommand != null && (GameState.keysPressed[13] || isWidgetTapped(rightCommand))) {
            rightCommand.activate();
        }
    }

    /** A raw key, for text fields. */
    public void handleKey(int keyCode) {
    }

    /** Whether a tap landed on the widget's place on the soft-key bar. */
    public static boolean isWidgetTapped(Widget widget) {
        if (!GameState.pointerTapped) {
            return false;
        }
        // With a scene open, the tap is matched against the scene's commands instead of the
        // screen's.
        boolean scene = GameState.activeScene != null;
        // Any widget that is neither left nor centre takes the right slot.
        int slot = 2;
        if (widget == (scene ? GameState.activeScene.leftCommand : GameState.currentScreen.leftCommand)) {
            slot = 0;
        } else if (widget == (scene ? GameState.activeScene.centerCommand : GameState.currentScreen.centerCommand)) {
            slot = 1;
        }
        // The bar is split into three equal parts; a 240-wide screen gives x 0-79, 80-159 and
        // 160-239, each barHeight tall at the bottom.
        return GameState.isPointerInside(slot * GameState.screenWidth / 3, GameState.screenHeight - barHeight,
                GameState.screenWidth / 3, barHeight);
    }
}
