/**
 * Records an item model moving from a start point to a target, with per-step offsets and a phase
 * value that each constructor or setTarget sets.
 */
public final class Mover {

   public int startX;
   public int startY;
   public int targetX;
   public int targetY;
   public byte phase;
   public int stepX;
   public int stepY;
   public int type;
   public ItemDef model;

   public Mover(short itemId, short itemCode, int startX, int startY, int targetX, int targetY) {
      this.type = itemId;
      this.model = ItemRegistry.get(itemCode);
      this.startX = startX;
      this.startY = startY;
      this.targetX = targetX;
      this.targetY = targetY;
      // The arithmetic shift gives a quarter of the gap rounded down, so a gap of -10 yields -3;
      // phase stays 0.
      this.stepX = targetX - startX >> 2;
      this.stepY = 5;
   }

   public Mover(short itemId, short itemCode, int targetX, int targetY) {
      this.type = itemId;
      this.model = ItemRegistry.get(itemCode);
      this.startX = targetX;
      this.targetX = targetX;
      this.startY = targetY;
      this.targetY = targetY;
      // Starts already at its target with no step set.
      this.phase = 1;
   }

   public final void setTarget(int targetX, int targetY) {
      this.targetX = targetX;
      this.targetY = targetY;
      this.stepX = targetX - this.startX >> 2;
      this.stepY = targetY - this.startY >> 2;
      // Steps restart as quarters of the distance from the original start point.
      this.phase = 2;
   }
}
