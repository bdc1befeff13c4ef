/*
 * Wraps an MIDP Graphics so callers draw in logical units: each coordinate and size is multiplied
 * by the static scale before it reaches the device, and reads of the translation origin or image
 * size divide by it. scale is shared by all instances, and colors, transforms and anchors pass
 * through unchanged.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
  /**
   * With scale 2, fillRect(10, 5, 20, 8) draws the device rectangle (20, 10, 40, 16).
   */
  public static int scale = 1;
  public Graphics graphics;

  public ScaledGraphics(Graphics graphics) {
    this.graphics = graphics;
  }

  /**
   * This constructor leaves graphics null, so it must be assigned before any draw call.
   */
  public ScaledGraphics() {
  }

  public final void drawImage(Image image, int x, int y, int anchor) {
    graphics.drawImage(image, x * scale, y * scale, anchor);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
  }

  public final void drawRect(int x, int y, int width, int height) {
    graphics.drawRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void drawRegion(Image image, int x, int y, int width, int height, int transform, int destX, int destY,
      int anchor) {
    graphics.drawRegion(image, x * scale, y * scale, width * scale, height * scale, transform, destX * scale,
        destY * scale, anchor);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.drawRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }

  public final void fillRect(int x, int y, int width, int height) {
    graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
  }

  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    graphics.fillRoundRect(x * scale, y * scale, width * scale, height * scale, arcWidth * scale, arcHeight * scale);
  }

  public final int getOriginX() {
    // Integer division truncates: a device translation of 11 at scale 2 reads back as 5, so an odd
    // offset loses a pixel when converted back.
    return graphics.getTranslateX() / scale;
  }

  public final int getOriginY() {
    return graphics.getTranslateY() / scale;
  }

  public final void setClipRect(int x, int y, int width, int height) {
    graphics.setClip(x * scale, y * scale, width * scale, height * scale);
  }

  public final void setColor(int color) {
    graphics.setColor(color);
  }

  public final void translate(int x, int y) {
    graphics.translate(x * scale, y * scale);
  }

  /**
   * Image sizes are reported in logical units, e.g. a 50-pixel-wide image reads as 25 at scale 2.
   */
  public static int getImageWidth(Image image) {
    return image.getWidth() / scale;
  }

  public static int getImageHeight(Image image) {
    return image.getHeight() / scale;
  }
}
