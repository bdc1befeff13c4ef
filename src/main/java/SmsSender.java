/*
 * Sends one SMS text message through the Wireless Messaging API and reports the result by
 * activating one of two widgets. run opens a MessageConnection to address, builds a TextMessage
 * carrying body and sends it. It then logs a line built from decoded literals, body and sender,
 * and activates onSent. Any exception in those steps activates onFailed instead, and the
 * connection is closed in every case.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {

    private final String address;
    private final String body;
    private final String sender;
    private final Widget onSent;
    private final Widget onFailed;


    SmsSender(String aAddress, String aBody, String aSender, Widget sent, Widget failed) {
        address = aAddress;
        body = aBody;
        sender = aSender;
        onSent = sent;
        onFailed = failed;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(address);
            // strings[1] gives the message type for newMessage; if the connection returns another
            // message kind, the cast fails and the catch block runs.
            TextMessage msg = (TextMessage) conn.newMessage(strings[ 1 ]);
            msg.setAddress(address);
            msg.setPayloadText(body);
            conn.send(msg);
            // The log call and onSent.activate are inside the try, so an exception from either
            // also activates onFailed after the message has already been sent.
            System.out.println(strings[0] + body + strings[2] + sender);
            onSent.activate();
        } catch (Exception e) {
            onFailed.activate();
        } finally {
            try {
                if (conn != null) {
                    // A failure while closing is ignored, so it cannot change which widget was
                    // activated.
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decoded once at class load; strings[0] and strings[2] frame the body and sender in the log
     * line.
     */
    private static final String[] strings = new String[] { decode(""), decode(""), decode("") };

    // Obfuscated literals are xor-ed twice.
    private static String decode(String encoded) {
        // Each character is xor-ed with firstKey and then with secondKey of its index; both repeat
        // every five positions, so the two passes equal one xor with the two keys combined.
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            chars[idx] = (char) (chars[idx] ^ firstKey(idx));
        }
        chars = new String(chars).toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            chars[pos] = (char) (chars[pos] ^ secondKey(pos));
            pos++;
        }
        return new String(chars);
    }

    private static int firstKey(int pos) {
        switch (pos % 5) {
            case 0:
                return 61;
            case 1:
                return 107;
            case 2:
                return 106;
            case 3:
                return 15;
            default:
                return 68;
        }
    }

    private static int secondKey(int pos) {
        switch (pos % 5) {
            case 0:
                return 101;
            case 1:
                return 63;
            case 2:
                return 43;
            case 3:
                return 13;
            default:
                return 2;
        }
    }
}
