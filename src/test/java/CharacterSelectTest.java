import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CharacterSelectTest {
    private static GameServer server;
    private static GameMenuScreen menu;

    /** Behind the intro: the language menu's OK opens character select, which connects and gets the list. */
    private static void openCharacterSelect() throws Exception {
        // The server is kept, then dropped, so that the screen's own OK makes the connection under
        // test.
        Phone.initialize();
        server = Phone.server;
        Phone.disconnect();
        GameState.resize();
        menu = GameMenuScreen.getInstance();
        // Set non-null so that the await below passes only once the list has rewritten this slot
        // as empty.
        menu.names[2] = ""; // until the stand-in's list (three empty slots) arrives
        menu.selectedIndex = 0; // as the program first shows it
        GameState.nextScreen.show();
        Phone.key(-5);
        Phone.frames(1);
        assertTrue(Phone.await(() -> menu.names[2] == null));
        // Time for the rest of the list's handling after the slot changes.
        Phone.sleep(100);
    }

    /** What follows the sub-command of the next packet -28 with that sub-command that the stand-in read. */
    private static DataInputStream next(int sub) throws Exception {
        // Each poll waits up to five seconds. Packets that do not match are taken off the queue
        // and lost to later calls.
        for (GameServer.Received r; (r = server.received.poll(5, TimeUnit.SECONDS)) != null;) {
            if (r.command == -28 && r.payload[0] == sub) {
                DataInputStream in = r.read();
                // Skips the sub-command byte, which is payload[0].
                in.readByte();
                return in;
            }
        }
        fail("no -28/" + sub);
        return null;
    }

    @Test
    public void createSendsTheCharacterTheListComesBackWithItAndSelectSendsItsName() throws Exception {
        openCharacterSelect();
        BaseCanvas.frameCount = 4; // creation opens on type 5 % 2 and variant column 5 % 4
        Phone.key(-5); // the empty first slot
        Phone.frames(1);
        assertSame(LevelSelectScreen.getInstance(), GameState.currentScreen);
        Phone.key('A');
        Phone.key('n');
        Phone.key('n');
        Phone.frames(1);
        int[] bar = new int[1];
        Phone.paint().getRGB(bar, 0, 1, 0, GameState.screenHeight - PanelRenderer.borderWidth + 1, 1, 1);
        assertEquals(0x888888, bar[0] & 0xFFFFFF); // the soft-key bar's line, painted after the name field
        Phone.key(-7); // confirm
        Phone.frames(1);
        DataInputStream created = next(-125);
        assertEquals("Ann", created.readUTF());
        // The type creation opened on: 5 % 2 = 1.
        assertEquals(1, created.readByte());
        assertEquals(7, created.readByte()); // headSetIds[1][1]
        assertTrue(Phone.await(() -> GameState.currentScreen == menu));
        Phone.sleep(100);
        assertEquals("Ann", menu.names[0]);
        assertEquals(1, menu.styles[0]);
        assertEquals(7, menu.headIds[0]);
        assertNull(menu.names[1]);
        Phone.paint();
        Phone.key(-4); // the empty second slot highlighted
        Phone.frames(1);
        // Slots sit at centreX - 57, centreX and centreX + 57, all at centreY + 10.
        Phone.tap(GameState.centerX - 57, GameState.centerY + 10); // select by a tap on Ann's slot
        // A tap selects after five ticks and acts on the sixth.
        Phone.frames(6);
        assertEquals("Ann", next(-126).readUTF());
        assertTrue(GameState.waiting && GameState.activeScene instanceof MessageDialog);
        Phone.paint();
        // Fire, then the left soft key: neither closes the wait message.
        Phone.key(-5);
        Phone.frames(1);
        Phone.key(-6);
        Phone.frames(1);
        assertTrue(GameState.activeScene instanceof MessageDialog);
        Phone.key(-7); // the wait message closes on the right soft key
        Phone.frames(1);
        assertNull(GameState.activeScene);
        assertSame(menu, GameState.currentScreen);
        // Drops the connection so later tests start without one.
        Application.getInstance().reset();
    }

    @Test
    public void aTapSelectsFiveTicksLaterLeftRightWrapAndBackResetsToTheLanguageMenu() throws Exception {
        openCharacterSelect();
        Phone.tap(GameState.centerX + 57, GameState.centerY + 10); // the third slot
        // After five ticks the slot is selected but not yet acted on.
        Phone.frames(5);
        assertEquals(2, menu.selectedIndex);
        assertSame(menu, GameState.currentScreen);
        Phone.frames(1);
        assertSame(LevelSelectScreen.getInstance(), GameState.currentScreen); // an empty slot: creation
        Phone.key(-5); // creation's back
        Phone.frames(1);
        assertSame(menu, GameState.currentScreen);
        // Selection wraps at both ends.
        Phone.key(-4); // right from the last slot
        Phone.frames(1);
        assertEquals(0, menu.selectedIndex);
        Phone.key(-3); // left from the first
        Phone.frames(1);
        assertEquals(2, menu.selectedIndex);
        Phone.tap(5, 5); // outside the slots: nothing selected, and fire or the left soft key do nothing
        Phone.frames(1);
        assertEquals(-1, menu.selectedIndex);
        Phone.key(-5);
        Phone.frames(1);
        Phone.key(-6);
        Phone.frames(1);
        assertSame(menu, GameState.currentScreen);
        assertNull(GameState.activeScene);
        Application connection = Application.getInstance();
        Phone.key(-7); // back
        Phone.frames(1);
        // Back ends the connection.
        assertFalse(connection.running);
        assertTrue(GameState.currentScreen instanceof MainMenuScreen);
        server.received.clear();
        Phone.key(-5); // the language again: a new connection sends the client info again
        Phone.frames(1);
        // The handshake (-27), then the client info (-29), as on every connection.
        assertEquals(-27, server.received.poll(5, TimeUnit.SECONDS).command);
        assertEquals(-29, server.received.poll(5, TimeUnit.SECONDS).command);
        Application.getInstance().reset();
    }
}
