import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ConnectionTest {

    /** The handshake, then the client info with its fields in order, on each connection made. */
    @Test
    public void theClientShakesHandsAndSendsItsInfoOnEachConnection() throws Exception {
        new Phone();
        GameServer server = Phone.server;
        // The server is dropped so that Application.getInstance makes the connection under test.
        Phone.disconnect();
        // a slot that the key-gated part of sendLogin would answer first: with no key it must not
        ChatMessage slot = new ChatMessage();
        slot.owner = new ItemDef();
        slot.owner.typeId = 953;
        Actor.getPlayer().slots = new ChatMessage[] { slot };
        Actor.getPlayer().slotCount = 1;
        // Read back as the third-from-last byte of the client info.
        Strings.languageIndex = 3;
        try {
            for (int connection = 0; connection < 2; connection++) {
                if (connection > 0) {
                    // reset drops the first connection, so the second pass makes a new one.
                    Application.getInstance().reset();
                }
                // Cleared so that the await below sees the character list's screen arrive anew.
                GameState.currentScreen = null;
                Application.getInstance();
                assertEquals(-27, server.received.poll(5, TimeUnit.SECONDS).command);
                GameServer.Received info = server.received.poll(5, TimeUnit.SECONDS);
                assertEquals(-29, info.command);
                DataInputStream in = info.read();
                assertEquals(-125, in.readByte());
                assertEquals(1, in.readByte());
                assertEquals(ScaledGraphics.scale, in.readByte());
                assertEquals(GameState.soundEnabled, in.readBoolean());
                assertEquals(GameState.screenWidth, in.readInt());
                assertEquals(GameState.screenHeight, in.readInt());
                assertEquals(MultiTapTextField.qwertyKeyboard, in.readBoolean());
                assertEquals(GameState.vibrationEnabled, in.readBoolean());
                assertEquals("", in.readUTF());
                assertEquals(0, in.readByte());
                assertEquals(0, in.readInt());
                assertEquals(3, in.readByte());
                assertEquals(13, in.readByte());
                assertEquals("", in.readUTF());
                // Nothing follows the last field: the fields and their order are fixed.
                assertEquals(0, in.available());
                // the answer, the character list, is handled before the connection is dropped
                assertTrue(Phone.await(() -> GameState.currentScreen instanceof GameMenuScreen));
            }
        } finally {
            Application.getInstance().reset();
            // Puts back the statics changed above, for the tests after this one.
            Strings.languageIndex = 0;
            Actor.getPlayer().slots = new ChatMessage[0];
            Actor.getPlayer().slotCount = 0;
        }
    }

    /**
     * Nothing listening: ConnectTask cleans up and ends the program. In the headless phone
     * notifyDestroyed does not exit the JVM (no --quit): it destroys the MIDlet's context, which
     * is what is seen here, and the test gives the MIDlet back for the tests after it.
     */
    @Test
    public void aRefusedConnectionCleansUpAndEndsTheProgram() throws Exception {
        new Phone();
        Phone.disconnect();
        // A port just released by a socket bound to port 0 has nothing listening on it.
        ServerSocket free = new ServerSocket(0);
        free.close();
        System.setProperty("game.server", "socket://localhost:" + free.getLocalPort());
        final Application client = Application.getInstance();
        try {
            assertTrue(Phone.await(() -> MIDletBridge.getMIDletContext(NothingNinja.instance) == null));
            assertFalse(client.running || client.connecting);
        } finally {
            Phone.restore();
            client.reset();
            // Points later connections back at the test server.
            System.setProperty("game.server", "socket://localhost:" + Phone.server.getPort());
        }
    }
}
