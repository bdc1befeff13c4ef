import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RequestsTest {
    private GameServer server;

    /** Asserts that the next packet the stand-in read is command with these fields, written in order. */
    private void expect(int command, Object... fields) throws Exception {
        // Each field is written by its boxed type: Byte as 1 byte, Short as 2, Integer as 4,
        // Boolean as 1, and anything else as a String in modified UTF-8 with a 2-byte length; so
        // (short) 12, "ab" expects 00 0c 00 02 61 62.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object field : fields) {
            if (field instanceof Byte) out.writeByte((Byte) field);
            else if (field instanceof Short) out.writeShort((Short) field);
            else if (field instanceof Integer) out.writeInt((Integer) field);
            else if (field instanceof Boolean) out.writeBoolean((Boolean) field);
            else out.writeUTF((String) field);
        }
        // If no packet comes within five seconds, packet is null and the test stops with a
        // NullPointerException on the next line.
        GameServer.Received packet = server.received.poll(5, TimeUnit.SECONDS);
        assertEquals(command, packet.command);
        assertArrayEquals(bytes.toByteArray(), packet.payload);
    }

    @Test
    public void requestsArriveWithTheirCommandsAndFieldsInOrder() throws Exception {
        new Phone();
        server = Phone.server;
        Phone.disconnect();
        Application.getInstance();
        // The new connection opens with -27 and an empty payload, then -29, whose payload is not
        // checked.
        expect(-27);
        assertEquals(-29, server.received.poll(5, TimeUnit.SECONDS).command);
        PacketSender sender = PacketSender.getInstance();
        ChatMessage item = new ChatMessage();
        item.rating = 7;
        item.owner = new ItemDef();
        item.owner.category = 24;
        // The null slot is skipped: expect(45, ...) wants the id 99, a count of 2 and rating 7
        // twice.
        ChatMessage[] items = { item, null, item };
        Info info = new Info();
        info.id = 9;
        Actor actor = new Actor();
        actor.id = 77;
        Vector infos = new Vector();
        infos.addElement(info);
        Vector actors = new Vector();
        actors.addElement(actor);
        Actor player = Actor.getPlayer();
        try {
            sender.sendByteShort(3, 400);
            sender.sendByteInt(1, 1);
            sender.sendThreeBytes(1, 2, 300);
            sender.sendShortString((short) 12, "ab");
            sender.sendIdEntities(99, items);
            sender.sendBatch(infos, actors, 2);
            sender.sendEncodedString("x");
            sender.sendStringBytes("g", new byte[] { 1, 2 });
            sender.sendStringByte("i", 3);
            // Some senders share a command and put a sub-command byte first, as -30 does both here
            // and for sendStringBytes.
            expect(-30, (byte) -109, (byte) 3, (short) 400);
            expect(14, (byte) 1);
            expect(13, (byte) 1, (byte) 2, (short) 300);
            expect(92, (short) 12, "ab");
            expect(45, 99, (byte) 2, (byte) 7, (byte) 7);
            expect(73, (byte) 1, (byte) 9, 77);
            expect(-23, "x");
            expect(-30, (byte) -67, "g", 2, (byte) 1, (byte) 2);
            expect(-28, (byte) -94, "i", (byte) 3);

            // the position goes only when the player moved, and y only when it changed
            player.sentX = player.x;
            player.sentY = player.y;
            // With the sent position equal to the current one, this call writes nothing. After x
            // moves, one packet goes and the third call writes nothing again, so command 1
            // carrying only x is the next packet.
            sender.sendPosition();
            player.x += 5;
            sender.sendPosition();
            sender.sendPosition();
            sender.sendKeepAlive();
            expect(1, (short) player.x);
            expect(-17);

            // selecting an item of category 24 closes the menus and shows a notice
            player.slots = items;
            // A stub scene, so that its clearing can be seen.
            GameState.activeScene = new Scene() {};
            GameData.showChat = true;
            // Each flag starts opposite to what selectEntity leaves, so every assertion below
            // shows a change.
            MenuModel.active = false;
            sender.selectEntity(0);
            expect(11, (byte) 0);
            assertNull(GameState.activeScene);
            assertFalse(GameData.showChat);
            assertTrue(MenuModel.active);
        } finally {
            player.slots = new ChatMessage[0];
            MenuModel.reset();
            Application.getInstance().reset();
        }
    }
}
