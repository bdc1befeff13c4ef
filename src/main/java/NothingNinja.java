import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows the game canvas and runs the frame loop while it is not paused. */
public final class NothingNinja extends MIDlet implements Runnable {
    public static NothingNinja instance;
    private Thread loop;

    public NothingNinja() {
        instance = this;
    }

    protected void startApp() {
        // Built only on the first start; a resume after a pause reuses the canvas and the current
        // screen.
        if (GameCanvas.instance == null) {
            GameCanvas.instance = new GameCanvas();
            GameCanvas.instance.game = new GameState();
            MultiTapTextField.canvas = GameCanvas.instance;
            MultiTapTextField.midlet = this;
            GameState.resize();
            UiTexts.put();
            new IntroScreen().show();
        }
        Display.getDisplay(this).setCurrent(GameCanvas.instance);
        // A new thread on each start. An older loop ends because loop no longer refers to it.
        loop = new Thread(this);
        loop.start();
    }

    protected void pauseApp() {
        loop = null;
    }

    protected void destroyApp(boolean unconditional) {
        loop = null;
    }

    /** The frame loop: about 20 updates and repaints a second. */
    public void run() {
        Thread self = Thread.currentThread();
        // pauseApp and destroyApp null loop, so the thread stops after its current frame.
        while (loop == self) {
            GameState.globalListener.update();
            GameCanvas.instance.repaint();
            GameCanvas.instance.serviceRepaints();
            try {
                // A 50 ms sleep plus the frame's own time gives at most 20 frames a second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Sends an SMS on its own thread. */
    public static void startWorker(String address, String body, Widget sent, Widget failed) {
        new Thread(new SmsSender(address, body, "", sent, failed)).start();
    }
}
