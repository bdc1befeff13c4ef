/*
 * Opens the client's socket connection on its own thread, then sets up its streams and starts its
 * reader threads. A Watchdog started first gives the attempt 20 seconds. The connecting flag,
 * cleared only after the first packet is sent, tells the watchdog whether to abort. On failure the
 * task waits half a second and then, unless the watchdog has already stopped everything, cleans up
 * and exits if the client has a failure set.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
    final Application client;
    private final String url;
    private static final String tag = "";

    ConnectTask(Application client, String url) {
        this.client = client;
        this.url = url;
    }

    public final void run() {
        // Reset before the watchdog starts, so a stop from an earlier attempt does not suppress
        // this attempt's failure handling.
        Application.stopped = false;
        new Thread(new Watchdog(this)).start();
        this.client.connecting = true;
        // Priority 1 equals Thread.MIN_PRIORITY, so the blocking open yields to other threads.
        Thread.currentThread().setPriority(1);
        this.client.running = true;
        try {
            Application.setSocket(this.client, (SocketConnection) Connector.open(this.url));
            Application.setOutput(this.client, Application.getSocket(this.client).openDataOutputStream());
            this.client.input = Application.getSocket(this.client).openDataInputStream();
            new Thread(Application.readerTask(this.client)).start();
            this.client.readerThread = new Thread(new Reader(this.client));
            this.client.readerThread.start();
            this.client.lastActivity = System.currentTimeMillis();
            this.client.send(new Packet((byte) -27));
            // Cleared only after the handshake packet is sent, so a hang anywhere above still
            // trips the watchdog.
            this.client.connecting = false;
            System.out.println(tag);
            return;
        } catch (Exception e) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }
        // stopped is set by Watchdog after it has closed the socket and exited, so this path does
        // not run cleanup and exit a second time.
        if (!Application.stopped) {
            if (this.client.failure != null) {
                this.client.cleanup();
                Shutdown.exit();
            }
        }
    }
}
