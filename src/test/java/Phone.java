import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * Starts the program once in MicroEmulator's headless phone (in this JVM's class loader, record
 * stores in memory) and pauses its frame loop, so that a test runs frames itself. The program
 * connects to a server stand-in started here.
 */
public final class Phone {
    /** The server stand-in that the program connects to in the tests. */
    public static final GameServer server;
    /** The program's MIDlet context, as the phone first gave it. */
    private static final MIDletContext context;

    static {
        try {
            // Port 0 lets the system pick a free loopback port, which is read back below.
            server = new GameServer(0).start();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("game.server", "socket://localhost:" + server.getPort());
        // The system class loader makes the MIDlet's classes and statics the same ones the tests
        // use.
        Headless.main(new String[] { "--usesystemclassloader", "--quiet", "NothingNinja" });
        // Pausing stops the frame loop, so only frames() advances the game.
        NothingNinja.instance.pauseApp();
        // Kept so that restore() can register it again once the program has ended the MIDlet.
        context = MIDletBridge.getMIDletContext(NothingNinja.instance);
        sleep(200);
    }

    /** The phone, with its MIDlet and the program connected to the stand-in and idle. */
    public Phone() {
        try {
            restore();
            connect();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Behind the intro's check: what the program sets up, the language menu next. */
    public static void initialize() {
        new Phone();
        GameState.initialize();
        GameState.activeScene = null;
        GameState.clearInput();
    }

    /** The program's connection, once it is up and idle (the list has arrived). */
    public static Application connect() throws Exception {
        final Application client = Application.getInstance();
        // Idle means some activity has happened and none for 300 ms; await's result is ignored, so
        // this returns after about five seconds even when the connection never settles.
        await(() -> client.lastActivity > 0 && System.currentTimeMillis() - client.lastActivity > 300);
        return client;
    }

    /** Drops the program's connection once it is up and idle, and what the stand-in read on it. */
    public static void disconnect() throws Exception {
        connect().reset();
        // Cleared after the reset, so a test's next poll starts after the packets of the dropped
        // connection.
        server.received.clear();
    }

    /**
     * Gives the phone its MIDlet back where the program ended it (Shutdown.exit, Utils.openUrl),
     * once the threads of the connection that may be ending it are done: the phone starts its
     * launcher and drops the MIDlet's context last.
     */
    public static void restore() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // The current thread is skipped because joining itself would only wait out the
                // timeout.
                if (frame.getClassName().equals("ConnectTask") && thread != Thread.currentThread()) {
                    // Each connection thread gets at most five seconds to finish.
                    thread.join(5000);
                    break;
                }
            }
        }
        // A null context means the program ended the MIDlet; a running MIDlet is left alone.
        if (MIDletBridge.getMIDletContext(NothingNinja.instance) == null) {
            MIDletBridge.registerMIDletContext(context);
            MIDletBridge.setCurrentMIDlet(NothingNinja.instance);
            // Puts the game canvas back on the display, so taps and display checks reach the game
            // again.
            Display.getDisplay(NothingNinja.instance).setCurrent(GameCanvas.instance);
        }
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

    /** A tap on the phone's screen, through the game canvas. */
    public static void tap(int x, int y) {
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.instance.pointerReleased(x, y);
    }

    public static void sleep(long millis) {
        try {
            // An interrupt is swallowed and clears the flag, so the sleep may end early.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Waits up to five seconds for a condition that another thread makes true. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 100 tries of 50 ms make about five seconds. The condition is checked once more after the
        // loop, so a late change still counts.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            sleep(50);
        }
        return condition.call();
    }
}
