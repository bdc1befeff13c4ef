import javax.microedition.lcdui.Image;

/**
 * Public data holder for a map: byte rows, geometry groups, tile bounds, images and identifying
 * fields.
 */
public final class MapData {

   public byte[][] rows;
   public Geometry[] groups;
   public Bounds[] tiles;
   public Image[] images;
   public int count;
   public byte variant;
   public byte layer;
   public byte[] data;
   public short id;
   public String name;
   public byte typeCode;
}
