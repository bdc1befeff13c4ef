/*
 * Full-screen MIDP Canvas that passes painting and key events straight to the BaseCanvas in game.
 * Pointer events are passed on after their coordinates are divided by scale. The static instance
 * lets other classes, such as ChatInput, read the screen size through getScreenWidth and
 * getScreenHeight.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    public static GameCanvas instance;
    /**
     * Must be assigned before the first paint or input event, because every callback uses it.
     */
    BaseCanvas game;

    /**
     * Only set here, so within this class it stays 1; with a scale of 2, a tap at (50, 80) would
     * reach game as (25, 40).
     */
    private int scale = 1;

    public GameCanvas() {
        setFullScreenMode(true);
    }

    protected final void paint(Graphics gfx) {
        game.paint(gfx);
    }

    protected final void keyPressed(int keyCode) {
        game.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        game.keyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        int dx = x / scale;
        int dy = y / scale;
        game.pointerDragged(dx, dy);
    }

    protected final void pointerPressed(int x, int y) {
        int px = x / scale;
        int py = y / scale;
        game.pointerPressed(px, py);
    }

    protected final void pointerReleased(int x, int y) {
        int lx = x / scale;
        int ly = y / scale;
        game.pointerReleased(lx, ly);
    }

    public final int getScreenHeight() {
        // Returns the real canvas height only when pendingState is 0 and scale is 1; any other
        // scale gives 0.
        if (BaseCanvas.pendingState != 0) return scale;
        if (scale == 1) {
            return getHeight();
        }
        return 0;
    }

    public final int getScreenWidth() {
        if (BaseCanvas.pendingState != 0) return scale;
        if (scale == 1) {
            return getWidth();
        }
        return 0;
    }
}
