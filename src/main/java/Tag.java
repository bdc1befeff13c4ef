/**
 * Immutable wrapper around one string value, set once in the constructor.
 */
public final class Tag {

   public final String value;
   
   public Tag(String value) {
      this.value = value;
   }
}
