/*
 * Reads a table of strings once, when the class first loads, from a bundled resource, and serves
 * them by index. Reading stops at end of stream or on any I/O error and keeps the strings read so
 * far.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class StringTable {
    private static final Vector strings = readStrings();

    // Reads length/key pairs followed by XOR-masked UTF-8 bytes until the stream ends.
    private static Vector readStrings() {
        DataInputStream dis = new DataInputStream(StringTable.class.getResourceAsStream("/logo.png"));
        Vector vector = new Vector();
        try {
            while (true) {
                int head = dis.readInt();
                int key = dis.readInt();
                byte[] plain = new byte[head ^ key];
                dis.read(plain);
                for (int i = 0; i < plain.length; i++) {
                    // The mask is key shifted right by i mod 25, so the shift pattern repeats
                    // every 25 bytes, and the cast keeps the low 8 bits.
                    plain[i] = (byte) (plain[i] ^ key >> i % 25);
                }
                vector.addElement(new String(plain, "UTF-8"));
                System.gc();
            }
        } catch (EOFException e) {
        } catch (IOException ioe) {}
        return vector;
    }

    public static String get(int i) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index at or past the
        // number of strings read.
        return (String) strings.elementAt(i);
    }
}
