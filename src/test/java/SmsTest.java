/*
 * Covers two platform paths on the headless phone. One is an SMS purchase through
 * Utils.showConfirm, checked against the messages MicroEmulator's SMS Connection lists as sent.
 * The other is Utils.openUrl, which hands a URL to the platform and ends the MIDlet. Both outcomes
 * arrive on other threads, so the tests wait with Phone.await.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.cldc.sms.Connection;

public class SmsTest {

    @Test
    public void aPurchaseFailsUnpaidAndIsSentOnceTheTestAllowsIt() throws Exception {
        new Phone();
        GameState game = GameState.globalListener;
        final Vector events = new Vector();
        // the global listener, recording the outcomes it is given before it shows them
        new GameState() {
            public void onEvent(int event, Object payload) {
                super.onEvent(event, payload);
                events.addElement(new Integer(event));
            }
        };
        try {
            // With no scene open, any dialog seen afterwards comes from the purchase.
            GameState.activeScene = null;
            Utils.showConfirm("sms://5550100", (short) 42);
            assertTrue(Phone.await(() -> events.size() == 1));
            // While unpaid, the attempt reports 88828, sends nothing and still shows a
            // MessageDialog; once setPaid(true) is called, it reports 88827 and the message is
            // sent.
            assertEquals(new Integer(88828), events.elementAt(0));
            assertTrue(GameState.activeScene instanceof MessageDialog);
            assertTrue(Connection.sent.isEmpty());

            GameState.activeScene = null;
            Connection.setPaid(true);
            Utils.showConfirm("sms://5550100", (short) 42);
            assertTrue(Phone.await(() -> events.size() == 2));
            assertEquals(new Integer(88827), events.elementAt(1));
            assertTrue(GameState.activeScene instanceof MessageDialog);
            TextMessage sms = (TextMessage) Connection.sent.lastElement();
            assertEquals("sms://5550100", sms.getAddress());
            // The short 42 travels as its decimal text.
            assertEquals("42", sms.getPayloadText());
        } finally {
            Connection.setPaid(false);
            GameState.globalListener = game;
            GameState.activeScene = null;
        }
    }

    @Test
    public void openUrlHandsTheUrlToThePlatformThenEndsTheMidlet() throws Exception {
        new Phone();
        final Vector shown = new Vector();
        // Collects the text of every message the phone's UI reports.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shown.addElement(text);
            }
        });
        try {
            Utils.openUrl("http://localhost/shop");
            // the headless phone reports the request as a message, on its own thread
            assertTrue(Phone.await(() -> shown.contains(
                    "MIDlet requests that the device handle the following URL: http://localhost/shop")));
            // The MIDlet's context is dropped, and the phone's current MIDlet is another one.
            assertNull(MIDletBridge.getMIDletContext(NothingNinja.instance));
            assertNotSame(NothingNinja.instance, MIDletBridge.getCurrentMIDlet());
        } finally {
            Phone.restore(); // the phone is started once per JVM: the next tests need the MIDlet
        }
    }
}
