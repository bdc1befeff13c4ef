/**
 * Animates a short effect kept in GameData.effects; each update call advances one frame and
 * removes the effect when it is done. With a target (mode 1) it rises to a goal height, then
 * chases the target until within 10 on both axes or until its countdown ends. Without one (mode
 * 2), five points drift within 20 of baseX while climbing.
 */
public final class Ghost {

   private static final int BG_GHOST = 1;
   private static final int BG_BAT = 2;
   int x;
   int y;
   private int baseX;
   private int baseY;
   private int state;
   private int timer;
   int mode;
   private Actor target;
   int[] offsetX;
   int[] offsetY;
   private int[] direction;

   public Ghost(int baseX, int baseY, Actor target) {
      this.mode = BG_GHOST;
      this.x = baseX;
      this.y = baseY;
      this.baseX = baseX;
      // The rise goal sits above the spawn point by 20 plus a random amount.
      this.baseY = baseY - (Trig.randomInt(40) + 20);
      this.state = BG_GHOST;
      this.target = target;
   }

   public Ghost(int baseX, int baseY) {
      this.state = BG_GHOST;
      this.mode = BG_BAT;
      this.baseX = baseX;
      this.baseY = baseY;
      this.offsetX = new int[5];
      this.offsetY = new int[5];
      this.direction = new int[5];
      this.timer = 300;

      for(int i = 0; i < this.offsetX.length; ++i) {
         this.offsetX[i] = Trig.randomRange(this.baseX - 20, this.baseX + 20);
         this.offsetY[i] = this.baseY - 10;
         this.direction[i] = i % 2 == 0?1:-1;
      }

   }

   public final void update() {
      int dx;
      int dy;
      if(this.mode == BG_GHOST) {
         if(this.target == null) {
            GameData.effects.removeElement(this);
            return;
         }

         // rise to the base height before chasing the target
         if(this.state == BG_GHOST) {
            if(this.y > this.baseY) {
               this.y -= 2;
               // Adds 1, 0 or -1 in turn as frameCount counts up, giving a side-to-side wobble
               // while rising.
               this.x += 1 - BaseCanvas.frameCount % 3;
            } else {
               this.state = BG_BAT;
            }

            // Resetting the timer on every rising frame means the chase countdown of 100 starts
            // only once the rise ends.
            this.timer = 100;
            return;
         }

         --this.timer;
         dx = Trig.abs(this.target.x - this.x);
         // Within 50 on either axis it closes a quarter of the gap per frame, otherwise a tenth; a
         // gap of 40 moves 10, and integer division means gaps under 4 no longer close at the
         // quarter rate.
         if(dx < 50) {
            this.x += (this.target.x - this.x) / 4;
            this.y += (this.target.y - this.y) / 4;
         } else if(Trig.abs(this.target.y - this.y) < 50) {
            this.x += (this.target.x - this.x) / 4;
            this.y += (this.target.y - this.y) / 4;
         } else {
            this.x += (this.target.x - this.x) / 10;
            this.y += (this.target.y - this.y) / 10;
         }

         // Once the countdown passes zero it snaps to the target's middle each frame and is
         // removed when timer drops below -5, five updates later.
         if(this.timer < 0) {
            this.x = this.target.x;
            this.y = this.target.y - this.target.height / 2;
            if(this.timer < -5) {
               GameData.effects.removeElement(this);
            }

            return;
         }

         dx = Trig.abs(this.target.x - this.x);
         if(dx < 10) {
            dy = Trig.abs(this.target.y - this.y);
            if(dy < 10) {
               GameData.effects.removeElement(this);
            }
         }
      }

      if(this.mode == BG_BAT) {
         for(int i = 0; i < this.offsetX.length; ++i) {
            this.offsetY[i] -= BaseCanvas.frameCount % 5;
            if(this.direction[i] == -1) {
               --this.offsetX[i];
            } else {
               ++this.offsetX[i];
            }

            if(this.offsetX[i] <= this.baseX - 20 || this.offsetX[i] >= this.baseX + 20) {
               this.direction[i] = -this.direction[i];
            }

            // Any one point climbing past zero ends the whole effect.
            if(this.offsetY[i] < 0) {
               GameData.effects.removeElement(this);
            }
         }
      }

   }

}
