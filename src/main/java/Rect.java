/**
 * Mutable holder of four edges, an index and an offset; unset fields stay zero.
 */
public final class Rect
{
  public int top;
  public int right;
  public int bottom;
  public int left;
  public int index;
  public int offset = 0;

  public Rect()
  {
    this.top = 0;
    this.left = 0;
  }

  public Rect(int top, int left)
  {
    this.top = top;
    this.left = left;
  }
}
