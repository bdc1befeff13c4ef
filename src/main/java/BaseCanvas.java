/*
 * Declares the abstract paint, key and pointer callbacks a canvas subclass must supply, plus two
 * static counters, pendingState and frameCount, shared across the game.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas {
  public static int pendingState;
  public static int frameCount;

  protected abstract void paint(Graphics g);

  protected abstract void keyPressed(int keyCode);

  protected abstract void keyReleased(int keyCode);

  protected abstract void pointerPressed(int x, int y);

  protected abstract void pointerDragged(int x, int y);

  protected abstract void pointerReleased(int x, int y);
}
