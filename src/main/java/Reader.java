/** Reads the server's packets from the connection and hands each to the client's handler. */
final class Reader implements Runnable {
    private final Application client;

    Reader(Application client) {
        this.client = client;
    }

    public final void run() {
        try {
            while (client.running) {
                byte command = client.input.readByte();
                // Reads one frame in the format that send writes: the length sizes the buffer, and
                // readFully blocks until the whole payload arrives.
                byte[] payload = new byte[client.input.readInt()];
                client.input.readFully(payload);
                // Incoming data counts as activity, which postpones the keep-alive.
                client.lastActivity = System.currentTimeMillis();
                client.handle(new Packet(command, payload));
            }
        } catch (Exception e) {
            // After cleanup or reset, the read error that ends the loop is expected and ignored,
            // and only unexpected failures clean up.
            if (client.running && !Application.stopped) {
                client.cleanup();
            }
        }
    }
}
