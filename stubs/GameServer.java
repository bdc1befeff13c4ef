// Stand-in for the game's server, which is not rebuilt: a plain program that listens on a
// loopback port (argument, or the setting game.port; 19128 by default), reads the client's packets
// in the client's own wire format (command byte, payload length as an int, payload), prints each
// one, and answers only what the client needs to go on: the handshake (-27), the character list
// after the client info and after a character is made (-28/-127), and a small blank image for
// each frame the client asks for (-28/-115).

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

public class GameServer implements Runnable {
    /** A packet as it arrived: its command and payload. */
    public static class Received {
        public final byte command;
        public final byte[] payload;

        Received(byte command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }

        public DataInputStream read() {
            return new DataInputStream(new java.io.ByteArrayInputStream(payload));
        }
    }

    private final ServerSocket socket;
    /** The characters made during this run: name, type, variant. */
    private final List<Object[]> characters = new ArrayList<Object[]>();
    /** Every packet read, in order. */
    public final LinkedBlockingQueue<Received> received = new LinkedBlockingQueue<Received>();

    public GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("game.port", "19128"));
        GameServer server = new GameServer(port);
        System.out.println("game server stand-in on port " + server.getPort());
        server.run();
    }

    public GameServer start() {
        Thread thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                });
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            while (true) {
                byte command = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload) {
                    hex.append(String.format(" %02x", b));
                }
                System.out.println("packet " + command + " (" + payload.length + " bytes):" + hex);
                Received packet = new Received(command, payload);
                received.add(packet);
                answer(packet, out);
            }
        } catch (IOException e) {
            System.out.println("client gone");
        }
    }

    private void answer(Received packet, DataOutputStream out) throws IOException {
        DataInputStream in = packet.read();
        if (packet.command == -27) {
            send(out, (byte) -27, new byte[0]);
        } else if (packet.command == -29) {
            sendCharacters(out);
        } else if (packet.command == -28) {
            byte sub = in.readByte();
            if (sub == -126) {
                System.out.println("select character " + in.readUTF());
            } else if (sub == -125) {
                characters.add(new Object[] { in.readUTF(), in.readByte(), in.readByte() });
                sendCharacters(out);
            } else if (sub == -115) {
                int frame = in.readInt();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(body);
                data.writeByte(-115);
                data.writeInt(frame);
                data.writeInt(png.size());
                data.write(png.toByteArray());
                send(out, (byte) -28, body.toByteArray());
            }
        }
    }

    /** The three character slots: each present one with name, level, description, style, parts. */
    private void sendCharacters(DataOutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        data.writeByte(-127);
        for (int i = 0; i < 3; i++) {
            data.writeBoolean(i < characters.size());
            if (i < characters.size()) {
                Object[] character = characters.get(i);
                byte type = (Byte) character[1];
                data.writeUTF((String) character[0]);
                data.writeInt(1);
                data.writeUTF("");
                data.writeByte(type);
                data.writeShort((Byte) character[2]);
                data.writeShort(type == 0 ? 9 : 0);
                data.writeShort(type == 0 ? 9 : 0);
                data.writeShort(type == 0 ? 10 : 1);
            }
        }
        send(out, (byte) -28, body.toByteArray());
    }

    private static synchronized void send(DataOutputStream out, byte command, byte[] payload) throws IOException {
        out.writeByte(command);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }
}
