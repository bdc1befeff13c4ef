/*
 * Drives MessageBanner and DialogueQueue frame by frame and reads their private static fields by
 * reflection: current, state, the waiting vector and textWidth. Through these it checks how
 * notices slide, merge and follow one another. A last test checks that a TextBubble expires and
 * that event 8000 steps through a sequence of bubbles.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

public class NoticesTest {
    /**
     * Both queues go through the same checks in turn.
     */
    private static final Class[] QUEUES = { MessageBanner.class, DialogueQueue.class };

    /**
     * The field is static, so it is read with a null target.
     */
    private static Object get(Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static String shown(Class queue) throws Exception {
        StyledText current = (StyledText) get(queue, "current");
        return current == null ? null : current.text;
    }

    /**
     * The vector of waiting texts is named differently in the two queues.
     */
    private static Vector waiting(Class queue) throws Exception {
        return (Vector) get(queue, queue == MessageBanner.class ? "history" : "messages");
    }

    /**
     * Both queues are given the same duration, 5, and the same font, each through its own entry
     * point.
     */
    private static void enqueue(Class queue, String text) {
        if (queue == MessageBanner.class) {
            MessageBanner.enqueue(text, 5, Fonts.font);
        } else {
            DialogueQueue.enqueueWithFace(text, 5, Fonts.font);
        }
    }

    /** Runs frames until the queue shows nothing; returns the states each shown text went through. */
    private static String drain(Class queue) throws Exception {
        // The loop runs up to 500 frames and stops once nothing is shown; i == 0 forces at least
        // one frame. A new text is detected by identity, and each state change is appended, so "
        // Welcome:02345" means Welcome passed through states 0, 2, 3, 4 and 5.
        String seen = "";
        Object state = null;
        Object text = null;
        for (int i = 0; i < 500 && (i == 0 || shown(queue) != null); i++) {
            Phone.frames(1);
            Phone.paint();
            if (shown(queue) != null && shown(queue) != text) {
                text = shown(queue);
                seen += " " + text + ":";
                state = null;
            }
            if (!get(queue, "state").equals(state)) {
                state = get(queue, "state");
                seen += state;
            }
        }
        return seen;
    }

    /**
     * Both queues are drained on a fresh phone with no scene, so notices left by earlier tests
     * cannot shift the states seen.
     */
    private static void start() throws Exception {
        new Phone();
        GameState.fallbackScreen.show();
        GameState.activeScene = null;
        drain(MessageBanner.class);
        drain(DialogueQueue.class);
    }

    @Test
    public void aQueuedNoticeSlidesInHoldsScrollsOutAndTheNextFollows() throws Exception {
        start();
        for (int q = 0; q < QUEUES.length; q++) {
            enqueue(QUEUES[q], "Welcome");
            enqueue(QUEUES[q], "Level up");
            // Level up enters state 0 only after Welcome has reached 5 and left.
            assertEquals(" Welcome:02345 Level up:02345", drain(QUEUES[q]));
        }
        assertTrue(DialogueQueue.isIdle());
    }

    @Test
    public void duplicatesAreDroppedAndSamePrefixTextsMergedInBothQueues() throws Exception {
        start();
        for (int q = 0; q < QUEUES.length; q++) {
            // The duplicate is dropped, and "You found a key" begins with the waiting "You found"
            // and replaces it, so one text waits.
            enqueue(QUEUES[q], "You found");
            enqueue(QUEUES[q], "You found");
            enqueue(QUEUES[q], "You found a key");
            assertEquals(1, waiting(QUEUES[q]).size());
            assertEquals("You found a key", ((StyledText) waiting(QUEUES[q]).lastElement()).text);
            // Three frames move the waiting text to the screen, after which a duplicate of it is
            // dropped, and a longer text with the same prefix replaces the shown one directly.
            Phone.frames(3);
            enqueue(QUEUES[q], "You found a key");
            enqueue(QUEUES[q], "You found a key, a map");
            assertEquals(0, waiting(QUEUES[q]).size());
            assertEquals("You found a key, a map", shown(QUEUES[q]));
            assertEquals(Fonts.font.stringWidth(shown(QUEUES[q])), get(QUEUES[q], "textWidth")); // it scrolls out whole
            drain(QUEUES[q]);
        }
    }

    @Test
    public void aBubbleExpiresAndASequenceAdvancesOn8000AndEnds() throws Exception {
        start();
        Actor actor = new Actor();
        // A bubble with duration 2 is still active after one frame and gone after the second.
        TextBubble bubble = TextBubble.create("Hi!", 2, actor);
        Phone.frames(1);
        assertTrue(Entity.active.contains(bubble));
        Phone.frames(1);
        assertFalse(Entity.active.contains(bubble));

        // With two source lines, event 8000 on the current bubble makes a bubble for index 1,
        // which becomes current and the actor's bubble; the first bubble leaves on the next frame.
        TextBubble first = TextBubble.create("One", 50, actor);
        first.sourceLines = new String[] { "One", "Two" };
        TextBubble.current = first;
        first.onEvent(8000, null);
        TextBubble second = TextBubble.current;
        assertEquals(1, second.index);
        assertSame(second, actor.bubble);
        Phone.frames(1);
        assertFalse(Entity.active.contains(first));
        // On the last line, event 8000 ends the sequence and clears both the current bubble and
        // the actor's bubble.
        second.onEvent(8000, null);
        assertNull(TextBubble.current);
        assertNull(actor.bubble);
        Phone.frames(1);
        assertFalse(Entity.active.contains(second));
    }
}
