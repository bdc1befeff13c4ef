/*
 * Draws one horizontal band at a time from an image cut into equal-height rows, each frameWidth
 * wide and starting at x 0.
 */
import javax.microedition.lcdui.Image;

public final class ImageStrip {
    private int imageHeight;
    private Image image;
    private int frameWidth;
    private int rowCount;
    private int frameHeight;
    private int[] rowOffsets;

    public ImageStrip(Image image, int frameSize, int frameHeight) {
        this.image = image;
        this.frameWidth = frameSize;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // Integer division drops any remainder: a 100-pixel image with 30-pixel rows gives 3 rows
        // at offsets 0, 30 and 60, and the last 10 pixels are never drawn. A frameHeight of zero
        // throws ArithmeticException.
        this.rowCount = this.imageHeight / frameHeight;
        this.rowOffsets = new int[this.rowCount];
        for (int i = 0; i < this.rowCount; i++) {
            this.rowOffsets[i] = i * frameHeight;
        }
    }

    public final void drawRow(int row, int dstX, int dstY, int transform, int anchor, ScaledGraphics g2d) {
        // Rows out of range are skipped without drawing or throwing.
        if (row >= 0 && row < this.rowCount) {
            g2d.drawRegion(this.image, 0, this.rowOffsets[row], this.frameWidth, this.frameHeight, transform, dstX, dstY, anchor);
        }
    }
}
