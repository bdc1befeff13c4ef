/*
 * Speech bubble drawn above an Actor. create wraps the text, links the bubble to its owner through
 * owner.bubble and adds it to Entity.active. update keeps the bubble over the owner, counts
 * lifetime down, slides it up, and removes it when it expires or the owner points to another
 * bubble. onEvent moves the static current bubble through sourceLines, one line per event 8000.
 * Each step calls create, which repoints owner.bubble, so the previous bubble removes itself on
 * its next update.
 */
import javax.microedition.lcdui.Graphics;

public final class TextBubble extends Entity implements Listener {

    /**
     * Pixel width of the box; text is wrapped to this width minus 10.
     */
    private int width = 100;
    /**
     * Counts down once per update while pendingState is 0; the bubble is removed on the update
     * that sees 0, so a lifetime of 0 is gone after the first update.
     */
    private int lifetime;
    /**
     * Starts at 7 and drops to 1, so a new bubble starts 6 px low and rises into place.
     */
    private int yOffset;
    private String[] lines;
    private int anchorX;
    private int anchorY;
    /**
     * Owner height plus 10, set in update; it stays 0 until the first update.
     */
    private int anchorHeight;
    private Actor owner;

    /**
     * Position in sourceLines of the line this bubble shows; onEvent reads it to choose the next
     * line.
     */
    int index;
    String[] sourceLines;
    public Widget target;

    /**
     * The bubble that onEvent advances; it must hold a non-null owner and sourceLines before an
     * event arrives.
     */
    public static TextBubble current;

    /**
     * Sets owner.bubble to the new bubble, which makes any earlier bubble of that owner remove
     * itself on its next update.
     */
    public static TextBubble create(String aText, int aLifetime, Actor aOwner) {
        TextBubble bubble = new TextBubble();
        int length = aText.length();
        int threshold = 10;
        if (BaseCanvas.pendingState == 0) {
            if (length < threshold) {
                bubble.width = 64;
            }
            // With pendingState 0, short text first gets width 64, and then a 128 px screen forces
            // 128: a 5-character text gives 128 on a 128 px screen and 64 on a 176 px screen.
            length = GameState.screenWidth;
            threshold = 128;
        }
        if (length == threshold) {
            bubble.width = 128;
        }
        bubble.lines = Fonts.wrapFont.wrapText(aText, bubble.width - 10);
        bubble.lifetime = aLifetime;
        bubble.owner = aOwner;
        bubble.anchorX = aOwner.x;
        bubble.anchorY = aOwner.y;
        // The bubble's identity check in update depends on this back link.
        aOwner.bubble = bubble;
        bubble.yOffset = 7;
        active.addElement(bubble);
        return bubble;
    }

    public final void update() {
        int flag = BaseCanvas.pendingState;
        if (flag == 0 && owner != null) {
            anchorX = owner.x;
            anchorY = owner.y;
            // Follows the owner every update, so the bubble moves with it.
            anchorHeight = owner.height + 10;
        }
        if (flag == 0) {
            if (lifetime > 0) lifetime--;
            if (yOffset > 1) yOffset--;
        } else if (lifetime > 1) {
            yOffset--;
        }
        TextBubble checked = this;
        if (flag == 0) {
            // the owner now shows another bubble or none at all
            if (owner != null && owner.bubble != this) {
                removed.removeElement(this);
                active.removeElement(this);
                return;
            }
        } else if (owner != null) {
            checked = owner.bubble;
        }
        // checked is this bubble when pendingState is 0, so expiry depends on its own lifetime.
        int remaining = checked.lifetime;
        if (flag != 0 || remaining != 0) {
            return;
        }
        // Expiry removes the bubble from both lists but leaves owner.bubble pointing to it.
        removed.removeElement(this);
        active.removeElement(this);
    }

    /**
     * The box, tail frame and text are all placed from one base y: anchorY - anchorHeight - 15 +
     * yOffset.
     */
    public final void paint(ScaledGraphics gfx) {
        int flag = BaseCanvas.pendingState;
        int left = anchorX;
        int textTop = anchorY;
        gfx.setColor(0xFFFFFF);
        // Box top is the base minus 12 px per line minus 10, and the height is 12 × (lines + 1);
        // with base 56 and 2 lines, the top is 22 and the outline ends at 58.
        gfx.fillRoundRect(left - width / 2 - 1, textTop - anchorHeight - 15 + yOffset - 12 * lines.length - 10, width + 2, 12 * (lines.length + 1) + 1, 12, 12);
        gfx.setColor(0);
        gfx.drawRoundRect(left - width / 2 - 1, textTop - anchorHeight - 15 + yOffset - 12 * lines.length - 10, width + 1, 12 * (lines.length + 1), 12, 12);
        // The tail frame's top is base + 2, which is the same y as the box outline's bottom (58 in
        // the example above), so the tail hangs from the box.
        FrameTable.drawFrame(gfx, 941, left - 3, textTop - anchorHeight - 15 + yOffset + 2, 0, Graphics.TOP | Graphics.HCENTER);
        int idx = 0;
        boolean checkEnd = flag == 0;
        while (true) {
            if (checkEnd && idx >= lines.length) {
                return;
            }
            // Lines are 12 px apart starting at base - 12 × lines - 4, which is y = 28 for the
            // first of 2 lines in the example, 6 px inside the box top.
            Fonts.bubbleFont.drawString(gfx, lines[idx], left, textTop - anchorHeight - 15 + yOffset + 12 * idx - 12 * lines.length - 4, 2);
            idx++;
            checkEnd = true;
        }
    }

    /**
     * Acts on the static current bubble, not on this; with pendingState 0, every event other than
     * 8000 is ignored.
     */
    public final void onEvent(int event, Object data) {
        int flag = BaseCanvas.pendingState;
        int next = event;
        int limit = 8000;
        if (flag == 0) {
            if (event != 8000) {
                return;
            }
            // With 3 source lines and current.index 2, next is 3, which reaches limit, so the
            // sequence ends.
            next = TextBubble.current.index + 1;
            limit = TextBubble.current.sourceLines.length;
        }
        // all lines shown: release the owner
        if (next >= limit) {
            // Releasing the owner here means the last bubble removes itself on its next update,
            // because owner.bubble no longer matches it.
            TextBubble.current.owner.bubble = null;
            TextBubble.current = null;
            return;
        }
        // The new bubble keeps the same lifetime, owner, sourceLines and target, so each line gets
        // the same display time.
        TextBubble created = create(TextBubble.current.sourceLines[next], TextBubble.current.lifetime,
                TextBubble.current.owner);
        created.index = next;
        created.sourceLines = TextBubble.current.sourceLines;
        created.target = TextBubble.current.target;
        TextBubble.current = created;
    }
}
