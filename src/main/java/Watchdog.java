/**
 * Sleeps 20 seconds, then, if the task's client is still connecting, closes its socket, sets
 * stopped so ConnectTask skips its own failure exit, clears both client flags and exits.
 */
final class Watchdog implements Runnable {
    private ConnectTask task;

    Watchdog(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
        }
        // Still connecting after the timeout: abort the attempt.
        if (this.task.client.connecting) {
            try {
                Application.getSocket(this.task.client).close();
            } catch (Exception e) {
            }
            Application.stopped = true;
            this.task.client.connecting = false;
            this.task.client.running = false;
            Shutdown.exit();
        }
    }
}
