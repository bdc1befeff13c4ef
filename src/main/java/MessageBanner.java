/*
 * Shows queued messages one at a time in a banner along the top of the screen, driven by advance
 * once per tick and draw for painting. advance runs a state machine: 5 takes the next message from
 * history, 0 slides it in from the right edge, 2 holds it for its duration in ticks, 3 scrolls it
 * out to the left and 4 pauses ten ticks before returning to 5. enqueue drops exact repeats of the
 * shown or last queued message, and merges a message sharing its first eight characters into one
 * of them instead of queueing it.
 */
import java.util.Vector;

public final class MessageBanner {
    private static Vector history;
    private static StyledText current;
    private static int state;
    private static int stateCounter;
    private static int offset;
    private static int textWidth;
    private static int target;
    public static int bannerHeight;
    private static final String separator;

    public static void draw(final ScaledGraphics g) {
        final int width = GameState.screenWidth;

        if (current == null) {
            return;
        }
        // The full-screen clip lets the frame, drawn at negative coordinates, be painted before
        // the clip is narrowed to the banner so scrolling text cannot spill below it.
        g.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        if (!GameState.largeLayout) {
            PanelRenderer.drawFramedPanel(-6, -4, width + 10, bannerHeight + 8, g);
        } else {
            g.setColor(0x00000000);
            g.fillRect(0, 0, width, bannerHeight);
        }

        g.setClipRect(0, 0, width, bannerHeight + 5);

        current.font.drawString(g, current.text, offset, 5, 0);
    }

    public static void advance() {
        if (GameState.largeLayout) {
            // In the large layout, every call restores the height of 20, so a height of 0 set when
            // the queue empties lasts only until the next call.
            bannerHeight = 20;
        }

        // Slide the text in towards the target position
        if (state == 0) {
            // Each tick covers a third of the remaining distance; with target 2 and offset 128 the
            // first step gives 128 + (2 - 128) / 3 = 86.
            offset += (target - offset) / 3;

            // Integer division stops moving once the gap is 2 or less, since (2 - 4) / 3 is 0, so
            // this snap is what ends the slide.
            if (offset - target < 3) {
                offset = target + 2;
                state = 2;
                stateCounter = 0;
            }
            return;
        }

        // Hold the text before scrolling
        if (state == 2) {
            stateCounter++;
            if (stateCounter <= current.duration) {
                return;
            }
            state = 3;
            stateCounter = 0;
            return;
        }

        // Scroll the text out to the left
        if (state == 3) {
            // Moves 2 pixels a tick while the text's right edge is at or past this point and 6
            // once it is left of it; with target 2 and a width of 240 the point is 82.
            int endOffset = target + GameState.screenWidth - 160;
            if (offset + textWidth < endOffset) {
                offset -= 6;
            } else {
                offset -= 2;
            }

            // The message is finished once its right edge passes left of the target position.
            if (offset + textWidth < target) {
                state = 4;
                stateCounter = 0;
            }
            return;
        }

        // Short pause before the next message
        if (state == 4) {
            stateCounter++;
            if (stateCounter <= 10) {
                return;
            }
            state = 5;
            stateCounter = 0;
            return;
        }

        if (state != 5) {
            return;
        }

        if (history.size() > 0) {
            final StyledText nextText = (StyledText) history.firstElement();
            history.removeElementAt(0);

            // A message equal to the one shown is dropped
            if (current != null && nextText.text.equals(current.text)) {
                return;
            }
            current = nextText;

            textWidth = current.font.stringWidth(current.text);
            stateCounter = 0;
            state = 0;
            // Starting at the screen width puts the new text just off the right edge for the slide
            // in.
            offset = GameState.screenWidth;
            return;
        }

        current = null;
        if (GameState.largeLayout) {
            bannerHeight = 0;
        }
    }

    public static void enqueue(final String newText, final int duration, final Fonts font) {
        if (current != null && current.text != null && newText.equals(current.text)) {
            return;
        }
        if (history.size() > 0 && newText.equals(((StyledText) history.lastElement()).text)) {
            return;
        }

        // Messages sharing their first 8 characters are merged instead of queued
        if (newText.length() >= 8) {
            // Merging into the shown message happens only while it slides in or holds (states 0
            // and 2), not once it scrolls out.
            if (current != null && current.text != null && state < 3
                    && current.text.length() >= 8
                    && newText.substring(0, 8).equals(current.text.substring(0, 8))) {
                // The scan finds the first differing character; merging "You got: shield" into
                // "You got: sword" stops at index 10, so "hield" is appended after the separator.
                int i = 7;
                while (i < newText.length() && i < current.text.length()
                        && newText.charAt(i) == current.text.charAt(i)) {
                    i++;
                }

                String addition = newText.substring(i, newText.length());
                current.text = current.text
                        + (separator)
                        + addition;
                textWidth = current.font.stringWidth(current.text);

                // The hold restarts from zero so the lengthened text stays up for its full
                // duration, and a message still sliding in jumps straight to the hold.
                state = 2;
                stateCounter = 0;
                return;
            }

            if (history.size() > 0) {
                final StyledText lastMsg = (StyledText) history.lastElement();
                if (lastMsg.text.length() >= 8
                        && newText.substring(0, 8).equals(lastMsg.text.substring(0, 8))) {
                    int i = 7;
                    while (i < newText.length() && i < lastMsg.text.length()
                            && newText.charAt(i) == lastMsg.text.charAt(i)) {
                        i++;
                    }

                    // No width is recomputed here, since advance measures a message when it takes
                    // it from the queue.
                    final String addition = newText.substring(i, newText.length());
                    lastMsg.text = lastMsg.text
                            + (separator)
                            + addition;
                    return;
                }
            }
        }

        if (GameState.screenWidth == 128) {
            // Once seen, a width of 128 moves the rest position to 1 for all later messages.
            target = 1;
        }
        // When more than ten are queued the oldest is dropped first, so the queue holds at most
        // eleven after the add.
        if (history.size() > 10) {
            history.removeElementAt(0);
        }
        history.addElement(new StyledText(newText, font, duration));
    }

    static {
        separator = "";
        MessageBanner.history = new Vector();
        // Starting in state 5 makes the first advance take the first queued message.
        MessageBanner.state = 5;
        MessageBanner.stateCounter = 0;
        MessageBanner.offset = 0;
        MessageBanner.target = 2;
        MessageBanner.bannerHeight = 15;
    }
}
