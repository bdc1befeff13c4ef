/*
 * Checks that a frame missing from the image cache is requested from the server as packet -28 with
 * sub-command -115 and frame id 212, and that it is drawn from the cache once the answer arrives.
 */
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
        GameServer server = Phone.server;
        Phone.disconnect();
        Phone.connect();
        // Clearing the active entities and removing "212" from the cache ensures that the effect
        // spawned next is the only one drawing, and that its frame must be requested.
        Entity.active.removeAllElements();
        FrameTable.imageCache.remove("212");
        Effect.spawnAt(3, Actor.getPlayer().x, Actor.getPlayer().y, 1);
        Camera.refresh();
        Phone.paint();
        GameServer.Received request;
        DataInputStream in;
        do { // other frames (of the screen shown) may be asked first
            request = server.received.poll(5, TimeUnit.SECONDS);
            in = request.read();
        } while (request.command != -28 || in.readByte() != -115 || in.readInt() != 212);
        // The answer's image, 8 pixels wide, replaces the cache entry, and the following paint
        // draws it.
        assertTrue(Phone.await(() -> ((Image) FrameTable.imageCache.get("212")).getWidth() == 8));
        Phone.paint();
        Entity.active.removeAllElements();
        Application.getInstance().reset();
    }
}
