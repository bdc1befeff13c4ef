/**
 * Plain rectangle record: a position plus width and height, all public and mutable.
 */
public final class Bounds {

   public int x;
   public int y;
   public int width;
   public int height;
}
