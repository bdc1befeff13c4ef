/**
 * Draws a frame sprite centered on the given point, then overlays an 18-by-18 box that shrinks
 * from the top as the time since startTime nears period. For example, with period 1000 and 500 ms
 * elapsed, activeHeight is 9 and only the lower nine rows are filled. While hidden is set the
 * colour alternates every three frames, and once period has passed hidden is cleared and no box is
 * drawn.
 */
public final class SpinnerWidget {
    public int width;
    public int spacing;
    public short delay;
    public long startTime;
    public int phase;
    public int period;
    public Record frame;
    public TimedText[] tiles;
    public int startX;
    public int startY;
    public boolean hidden = false;
    public int height;

    public final void paint(int x, int y, ScaledGraphics g) {
        FrameTable.drawFrame(g, frame.spriteId, x, y, 0, Anchors.center);
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        if (elapsed >= period) {
            hidden = false;
            return;
        }
        g.setColor(3355443);
        // blink while the flag is set
        if (hidden && BaseCanvas.frameCount % 6 > 2) {
            g.setColor(4473924);
        }
        int left = x - 9;
        int top = y - 9;
        int activeHeight = (int)(elapsed * 18L / period);
        g.fillRect(left, top + activeHeight, 18, 18 - activeHeight);
    }
}
