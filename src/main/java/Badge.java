/**
 * Holds a positioned, labelled badge whose frame is picked from its type: types 0 through 6 each
 * map to a fixed frame number, and any other type leaves frame at 0.
 */
public final class Badge {

   public int frame;
   public int x;
   public int y;
   public String text;
   public boolean enabled;
   public int width;
   public int height;
   
   /**
    * The height field is not set here, so it stays 0 until assigned elsewhere.
    */
   public Badge(int type, int x, int y, String text, int width, boolean enabled) {
      switch (type) {
         case 0:
            this.frame = 647;
            break;
         case 1:
            this.frame = 1182;
            break;
         case 2:
            this.frame = 1181;
            break;
         case 3:
            this.frame = 643;
            break;
         case 4:
            this.frame = 645;
            break;
         case 5:
            this.frame = 676;
            break;
         case 6:
            this.frame = 1119;
      }

      this.x = x;
      this.y = y;
      this.text = text;
      this.width = width;
      this.enabled = enabled;
   }
}
