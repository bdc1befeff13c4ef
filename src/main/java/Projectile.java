/**
 * Moves a projectile one step per call to move. In states 1 to 3 it follows a falling arc, then
 * aims at its target at speed 11. In every later call it re-aims at the first actor, gains one
 * unit of speed each step, and removes itself from GameData.projectiles once inside that actor's
 * half-size box.
 */
public final class Projectile {

	private int offsetX;
	private int offsetY;
	private int velocityX;
	private int velocityY;
	private int frameIndex;
	private int targetX;
	private int targetY;
	private int speed;
	private int state;
	/**
	 * Only the first entry is read, which cycles frameIndex through 0 to 3.
	 */
	private static int[] cycleLengths = new int[] { 4, 1, 4 };

	public final void move() {
		if (state > 0 && state < 4) {
			// Launch arc: fall until the vertical speed reaches 6, then start homing
			offsetX += velocityX;
			offsetY += velocityY;
			// Gravity adds 2 per step; starting from -4, velocityY reaches 6 after five steps and
			// ends the arc.
			velocityY += 2;

			// Horizontal speed is pulled one unit per step toward the range -2 to 2.
			if (velocityX < -2)
				velocityX++;
			if (velocityX > 2)
				velocityX--;
			if (velocityY != 6)
				return;
			// State 2 switches to 0 and the other arc states switch to 4; both then take the
			// homing branch on later calls.
			if (state == 2)
				state = 0;
			else
				state = 4;
			speed = 11;
			velocityX = Trig.cosScaled(Trig.atan2(targetX - offsetX,
					targetY - offsetY), speed);
			velocityY = Trig.sinScaled(Trig
					.atan2(targetX - offsetX, targetY - offsetY), speed);
			return;
		}
		Actor actor = (Actor) GameData.actors.elementAt(0);
		targetX = actor.x;
		// Aims at a point half the actor's height above actor.y.
		targetY = actor.y - actor.halfHeight;
		offsetX += velocityX;
		offsetY += velocityY;
		speed++;
		velocityX = Trig.cosScaled(Trig
				.atan2(targetX - offsetX, targetY - offsetY), speed);
		velocityY = Trig.sinScaled(Trig
				.atan2(targetX - offsetX, targetY - offsetY), speed);
		frameIndex++;
		if (frameIndex == cycleLengths[0])
			frameIndex = 0;
		// The hit box spans targetX ± halfWidth and targetY ± halfHeight with strict bounds, so
		// touching an edge does not count as a hit.
		if (offsetX >= targetX + actor.halfWidth
				|| offsetX <= targetX - actor.halfWidth
				|| offsetY >= targetY + actor.halfHeight
				|| offsetY <= targetY - actor.halfHeight)
			return;
		// Reached the target's bounds
		GameData.projectiles.removeElement(this);
	}

}
