import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FrameTest {

    @Test
    public void aFrameNotHeldLocallyIsAskedOfTheServerAndDrawnFromTheCacheOnceItArrives() throws Exception {
        new Phone();
        Phone.initialize();
        GameState.fallbackScreen.show();
        GameServer server = new GameServer(0).start();
        System.setProperty("game.server", "socket://localhost:" + server.getPort());
        Application.getInstance().reset();
        PacketSender.getInstance().connection = Application.getInstance();
        assertTrue(Phone.await(() -> Application.getInstance().lastActivity > 0));
        Entity.active.removeAllElements();
        FrameTable.imageCache.remove("212");
        Effect.spawnAt(3, Actor.getPlayer().x, Actor.getPlayer().y, 1);
        Phone.paint();
        GameServer.Received request;
        do {
            request = server.received.poll(5, TimeUnit.SECONDS);
        } while (request.command != -28 || request.payload[0] != -115);
        DataInputStream in = request.read();
        in.readByte();
        assertEquals(212, in.readInt());
        assertTrue(Phone.await(() -> ((Image) FrameTable.imageCache.get("212")).getWidth() == 8));
        Phone.paint();
        Entity.active.removeAllElements();
        Application.getInstance().reset();
        server.close();
    }
}
