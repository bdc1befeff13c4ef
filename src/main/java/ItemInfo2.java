/**
 * Holds an id, a title and an array of Record parts.
 */
public final class ItemInfo2 {

   public int id;
   public Record[] parts;
   public String title;
}
