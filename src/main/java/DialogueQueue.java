/*
 * A static message ticker along the bottom of the screen. Messages go into a queue capped at
 * eleven entries. One current message slides in from the right edge, holds for its duration,
 * scrolls off to the left, pauses, and then the next one is dequeued. update must run once per
 * frame to step this state machine (states 0, 2, 3, 4 and 5, with 5 as idle), and draw paints the
 * current text in a clipped strip. Incoming text that repeats the current or last queued message
 * is dropped, and text sharing its first 8 characters with either is merged into it.
 */
import java.util.Vector;

public final class DialogueQueue {

    /* ── queue storage ── */

    private static Vector messages;
    private static StyledText current;

    /* ── scroll / reveal state ── */

    private static int state;
    /**
     * Frame counter for the hold (state 2) and pause (state 4) states.
     */
    private static int elapsed;
    /**
     * x position of the current text's left edge.
     */
    private static int scrollPos;
    /**
     * Pixel width of the current text, recomputed on dequeue and after a merge into current.
     */
    private static int textWidth;

    /* ── text-box geometry ── */

    private static int originX;
    private static int boxHeight;

    /* ── separator inserted when merging messages with a shared prefix ── */

    private static final String separator = "";

    /*
     *  draw
     */
    public static void draw(ScaledGraphics g) {
        int boxX = originX;
        int boxY = GameState.screenHeight - 23;
        int boxW = GameState.screenWidth;

        int boxH = boxHeight;
        // In touch mode the box is inset and originX moves to boxX+2, which changes where update
        // slides text to. Example: width 480 gives boxX 130, boxW 220, originX 132.
        if (GameState.touchMode) {
            if (GameState.screenWidth >= 450) {
                boxX = 130;
                boxW = GameState.screenWidth - 260;
            } else {
                boxX = 80;
                boxW = GameState.screenWidth - 170;
            }
            boxY = GameState.screenHeight - 60;
            originX = boxX + 2;
        }

        // Geometry is computed before this check, so originX is updated even while nothing is
        // shown.
        if (current == null)
        	return;

        // The ticker is hidden while the active scene has a center command, as the input scenes
        // set one.
        if (GameState.activeScene != null && GameState.activeScene.centerCommand != null)
            return;

        g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        if (GameState.touchMode) {
            PanelRenderer.drawFramedPanel(boxX, boxY - 4, boxW + 10, boxH + 8, g);
        } else {
        	g.setColor(0);
            g.fillRect(boxX - 2, boxY, boxW + 2, boxH);
        }

        // Clipping to the box cuts off text that is partly outside it while scrolling.
        g.setClipRect(boxX, boxY, boxW, boxH);
        current.font.drawString(g, current.text, scrollPos, boxY + 3, 0);
    }

    /*
     *  update – animate scrolling / revealing, and dequeue next message
     */
    public static void update() {
        if (state == 0) {
            // Each frame moves a third of the remaining distance, truncated. Example: originX 2,
            // scrollPos 240 moves by -79 to 161. Once within 3 pixels, the text snaps to originX+2
            // and starts holding.
            scrollPos += (originX - scrollPos) / 3;
            if (scrollPos - originX >= 3)
                return;
            scrollPos = originX + 2;
            state = 2;
            elapsed = 0;
            return;
        }

        if (state == 2) {
            elapsed++;
            // The hold lasts duration+1 frames because the test is strictly greater.
            if (elapsed > current.duration) {
                state = 3;
                elapsed = 0;
            }
            return;
        }

        if (state == 3) {
            // Text moves 2 pixels per frame until its right end is 20 pixels inside the screen,
            // then 6, so long text crawls until its tail is shown.
            if (scrollPos + textWidth < originX + GameState.screenWidth - 20)
                scrollPos -= 6;
            else
                scrollPos -= 2;

            // Scroll-out ends once the text's right edge passes originX.
            if (scrollPos + textWidth < originX) {
                state = 4;
                elapsed = 0;
            }
            return;
        }

        if (state == 4) {
            elapsed++;
            // Pause of 11 frames before the next dequeue.
            if (elapsed > 10) {
                state = 5;
                elapsed = 0;
            }
            return;
        }

        /* ── state 5: dequeue next message ── */
        if (state != 5)
            return;

        // With an empty queue, current is cleared and state stays 5, so draw stops and isIdle is
        // true.
        if (messages.size() <= 0) {
            current = null;
            return;
        }

        StyledText next = (StyledText) messages.firstElement();
        messages.removeElementAt(0);

        // A next message with the same text as current is thrown away; state stays 5, so the
        // following frame tries the next one.
        if (current != null && next.text.equals(current.text))
            return;
        current = next;

        textWidth = current.font.stringWidth(current.text);

        state = 0;
        elapsed = 0;
        // A new message starts just off the right edge.
        scrollPos = GameState.screenWidth;
    }

    /*
     *  enqueue – add a message, with de-duplication logic
     */
    public static void enqueue(String text) {
        if (Range.isExcluded(text))
            return;
        if (isRepeat(text))
            return;

        if (GameState.screenWidth == 128)
            originX = 1;
        // Removing one entry when size exceeds 10 before adding keeps the queue at most 11 long.
        if (messages.size() > 10)
            messages.removeElementAt(0);

        messages.addElement(new StyledText(text));
    }

    /* ── private helper: duplicate / shared-prefix merge check ── */
    private static boolean isRepeat(String s) {

    	// true means the caller drops s: it is an exact repeat, or it has been merged into
    	// existing text.
    	if (current != null && current.text != null && s.equals(current.text))
            return true;

        if (messages.size() > 0 && s.equals(((StyledText) messages.lastElement()).text))
            return true;

        // Only strings of at least 8 characters can be merged.
        if (s.length() < 8)
            return false;

        // Merging into current happens only while it slides in or holds (state<3). Example:
        // current "Picked up 3", s "Picked up 5": j walks from 7 past the matching non-digits to
        // the digit at 10, so "5" is appended after the separator, and the hold restarts in state
        // 2.
        if (current != null && current.text != null && state < 3
                && current.text.length() >= 8
                && s.substring(0, 8).equals(current.text.substring(0, 8))) {
            // skip matching non-digit characters, then append the rest
            int j = 7;
            while (j < s.length() && j < current.text.length()) {
                char v = s.charAt(j);
                if ((v >= '0' && v <= '9') || v != current.text.charAt(j))
                    break;
                j++;
            }

            String suffix = s.substring(j, s.length());
            current.text = current.text + separator + suffix;
            textWidth = current.font.stringWidth(current.text);
            state = 2;
            elapsed = 0;
            return true;
        }

        if (messages.size() > 0) {
            String last = ((StyledText) messages.lastElement()).text;
            // A last queued entry shorter than 8 cannot be compared by prefix, so s is queued as
            // new.
            if (last.length() < 8 )
                return false;

            if (s.substring(0, 8).equals(last.substring(0, 8))) {
                int j = 7;
                while (j < s.length() && j < last.length()) {
                    char v = s.charAt(j);
                    if ((v >= '0' && v <= '9') || v != last.charAt(j))
                        break;
                    j++;
                }

                String suffix = s.substring(j, s.length());
                ((StyledText) messages.lastElement()).text = new StringBuffer(last).append(separator).append(suffix).toString();
                return true;
            }
        }

        return false;
    }

    /*
     *  enqueueWithFace – like enqueue but creates the StyledText with a
     *  given font and value
     */
    public static void enqueueWithFace(String text, int fontId, Fonts font) {
        // Same filtering, de-duplication and cap as enqueue, but the entry is built with the given
        // font and id.
        if (Range.isExcluded(text))
            return;
        if (isRepeat(text))
            return;

        if (GameState.screenWidth == 128)
            originX = 1;
        if (messages.size() > 10)
            messages.removeElementAt(0);

        messages.addElement(new StyledText(text, font, fontId));
    }

    /*
     *  isIdle – true when no message is currently being displayed
     */
    public static boolean isIdle() {
        // Idle only in state 5 with nothing queued.
        return state == 5 && messages.size() == 0;
    }

    /* ── static initialiser ── */
    static {
        // Starts idle in state 5 with an empty queue, originX 2 and a 20-pixel box.
        messages   = new Vector();
        state      = 5;
        originX    = 2;
        boxHeight  = 20;
    }
}
