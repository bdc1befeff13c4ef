import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the program once in MicroEmulator's headless phone (in this JVM's class loader, record
 * stores in memory) and pauses its frame loop, so that a test runs frames itself.
 */
public final class Phone {
    static {
        Headless.main(new String[] { "--usesystemclassloader", "--quiet", "NothingNinja" });
        NothingNinja.instance.pauseApp();
        sleep(200);
    }

    /** Behind the intro's check: what the program sets up, the language menu next. */
    public static void initialize() {
        GameState.initialize();
        GameState.activeScene = null;
        GameState.clearInput();
    }

    /** Runs frames of the game as the frame loop does. */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            GameState.globalListener.update();
        }
    }

    /** Paints one frame of the game on an image of the screen's size. */
    public static Image paint() {
        Image image = Image.createImage(GameState.screenWidth, GameState.screenHeight);
        GameState.globalListener.paint(image.getGraphics());
        return image;
    }

    public static void key(int keyCode) {
        GameState.globalListener.keyPressed(keyCode);
        GameState.globalListener.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        GameState.globalListener.pointerPressed(x, y);
        GameState.globalListener.pointerReleased(x, y);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Waits up to five seconds for a condition that another thread makes true. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            sleep(50);
        }
        return condition.call();
    }
}
