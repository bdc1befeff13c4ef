import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the game's protocol: a command byte and its payload. On the wire it is the
 * command, the payload's length as an int, then the payload.
 */
public final class Packet {
    public final byte command;
    private ByteArrayOutputStream buffer;
    /** Where a packet to send is written. */
    public DataOutputStream data;
    /** Where a received packet is read. */
    public DataInputStream input;

    public Packet(byte command) {
        this.command = command;
        // A packet to send has only the output buffer; input stays null.
        buffer = new ByteArrayOutputStream();
        data = new DataOutputStream(buffer);
    }

    public Packet(byte command, byte[] payload) {
        this.command = command;
        // A received packet has only input, so getPayload is for packets built with the first
        // constructor.
        input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public byte[] getPayload() {
        return buffer.toByteArray();
    }

    public void release() {
        try {
            // Either stream may be null, depending on the constructor; close errors are ignored.
            if (data != null) {
                data.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
        }
    }
}
