// Stand-in for an SMS service (billing): the sms:// connection that MicroEmulator's Connector.open
// hands out. Sending an SMS is a purchase, so every send fails as unpaid unless a test's own call
// has allowed it with setPaid(true); no start or setting of the program allows it.
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    private static boolean paid;

    /** Messages sent while sending was allowed, for the test that allowed it. */
    public static final Vector sent = new Vector();

    private String address;

    public static void setPaid(boolean allowed) {
        paid = allowed;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    /**
     * Any type gives a TextMessage in this stub, unlike JSR 120, which throws
     * IllegalArgumentException for an unknown type.
     */
    public Message newMessage(String type) {
        final String[] fields = { address, null };
        return new TextMessage() {
            public void setAddress(String value) { fields[0] = value; }
            public String getAddress() { return fields[0]; }
            public void setPayloadText(String text) { fields[1] = text; }
            public String getPayloadText() { return fields[1]; }
        };
    }

    public void send(Message message) throws IOException {
        if (!paid) {
            throw new IOException("unpaid");
        }
        sent.addElement(message);
    }

    public void close() {
    }
}
