/*
 * Holds one lazily created connection to the game server: getInstance reads the address, points
 * PacketSender at it and starts a connect thread. Outgoing packets pass through send, which frames
 * them and stamps lastActivity, and a keep-alive runnable pings after 30 idle seconds. Received
 * packets reach handle. cleanup tears the socket down and stops both loops through running, while
 * reset also forgets the instance so that the next getInstance reconnects.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Image;

/**
 * The connection to the game's server. Its address is the setting game.server (a system
 * property), which points at this machine.
 */
public final class Application {
    private static Application instance;
    /**
     * Set by reset and read by Reader, so the read error that closing the socket causes does not
     * trigger a second cleanup.
     */
    static boolean stopped;

    public String statusText = "";
    String failure = "";
    boolean connecting;
    boolean running;
    /**
     * Time of the last send or receive, which the keep-alive runnable compares against.
     */
    long lastActivity;
    DataInputStream input;
    Thread readerThread;
    private DataOutputStream output;
    private SocketConnection socket;

    /** The connection, opened on first use. */
    public static Application getInstance() {
        if (instance == null) {
            instance = new Application();
            instance.statusText = System.getProperty("game.server", "socket://localhost:19128");
            // The sender points here before connecting starts, and anything sent in the meantime
            // is dropped by send while output is still null.
            PacketSender.getInstance().connection = instance;
            new Thread(new ConnectTask(instance, instance.statusText)).start();
        }
        return instance;
    }

    static SocketConnection getSocket(Application client) {
        return client.socket;
    }

    static void setSocket(Application client, SocketConnection socket) {
        client.socket = socket;
    }

    static void setOutput(Application client, DataOutputStream output) {
        client.output = output;
    }

    /** Keeps the connection alive while it is idle. */
    static Runnable readerTask(final Application client) {
        return new Runnable() {
            public void run() {
                while (client.running) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // Rechecks running after the sleep so that no ping goes out once cleanup has
                    // run. For example, with the last activity at 0 ms the first ping goes on the
                    // first wake past 30000 ms, and a successful ping stamps lastActivity again.
                    if (client.running && System.currentTimeMillis() - client.lastActivity > 30000) {
                        PacketSender.getInstance().sendKeepAlive();
                    }
                }
            }
        };
    }

    /**
     * Synchronized because the keep-alive thread and the game thread both send, and it keeps one
     * packet's command byte, length and payload together on the stream.
     */
    public synchronized void send(Packet packet) {
        if (output == null) {
            return;
        }
        try {
            byte[] payload = packet.getPayload();
            output.writeByte(packet.command);
            output.writeInt(payload.length);
            output.write(payload);
            output.flush();
            lastActivity = System.currentTimeMillis();
        } catch (Exception e) {
            // Any write failure closes the connection, and the packet is lost.
            cleanup();
        }
    }

    /** Closes the socket and stops the threads. */
    public void cleanup() {
        running = false;
        connecting = false;
        output = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
        }
    }

    /** Drops the connection; the next getInstance() connects again, and the sender follows it. */
    public void reset() {
        stopped = true;
        cleanup();
        instance = null;
    }

    /** The client's handler of the server's packets. */
    void handle(Packet packet) throws Exception {
        if (packet.command == -27) {
            PacketSender.getInstance().sendLogin();
        } else if (packet.command == -28) {
            byte sub = packet.input.readByte();
            if (sub == -127) {
                GameMenuScreen menu = GameMenuScreen.getInstance();
                // There are three character slots, each a presence flag followed by its fields. An
                // empty slot nulls only the name and keeps older values in the other arrays.
                for (int i = 0; i < 3; i++) {
                    menu.names[i] = packet.input.readBoolean() ? packet.input.readUTF() : null;
                    if (menu.names[i] != null) {
                        menu.levels[i] = packet.input.readInt();
                        menu.descriptions[i] = packet.input.readUTF();
                        menu.styles[i] = packet.input.readByte();
                        menu.headIds[i] = packet.input.readShort();
                        menu.torsoIds[i] = packet.input.readShort();
                        menu.armIds[i] = packet.input.readShort();
                        menu.legIds[i] = packet.input.readShort();
                    }
                }
                menu.show();
            } else if (sub == -115) {
                int frame = packet.input.readInt();
                byte[] png = Utils.readByteArray(packet);
                FrameTable.imageCache.put("" + frame, Image.createImage(png, 0, png.length));
            }
        }
        packet.release();
    }
}
