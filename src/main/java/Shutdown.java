/** Ends the program. */
public final class Shutdown {
    /**
     * notifyDestroyed tells the MIDP runtime the MIDlet has ended; it does not call destroyApp
     * first.
     */
    public static void exit() {
        NothingNinja.instance.notifyDestroyed();
    }
}
