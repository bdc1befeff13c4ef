/**
 * Projectiles that steer toward an actor or an item, turning a limited amount each tick, and are
 * drawn by weapon type. In actor mode a hit calls the target's onHit and removes the missile. In
 * item mode arrival sets the item's active flag. Both modes also end after 60 ticks even if the
 * target is not reached. Friendly missiles take their launch heading from a static counter shared
 * by all instances, and other missiles leave at 240 or 300 degrees depending on which side of the
 * target they start.
 */
public final class Missile extends Entity {
	private ItemInfo homingTarget;
	private Actor target;
	private int ticks;
	private int damage;
	private int radius;
	// 0: flies at an actor, 1: flies at an item
	private int mode;

	// friendly missiles launch in turn at 90, 180 and 270 degrees
	private static int burst = 1;
	/**
	 * Heading in degrees, and each update rebuilds dx and dy from it and from speed.
	 */
	private int angle;
	private int dx;
	private int dy;

	/**
	 * Velocity is speed times the sine or cosine of the angle, shifted right by 10, so it uses the
	 * same fixed-point scale that update later shifts away when moving.
	 */
	private void setAngle(int angle) {
		this.angle = angle;
		dx = (speed * Trig.cos(angle)) >> 10;
		dy = (speed * Trig.sin(angle)) >> 10;
	}


	private boolean friendly;

	private byte level;
	private int weaponType;
	private short speed;
	private int x;
	private int y;

	public static void spawn(int x, int y, boolean friendly, byte level, int weaponType, int damage, int radius, Actor target) {
		active.addElement(new Missile(x, y, friendly, level, weaponType, damage, radius, target));
	}

	public static void spawnHoming(int x, int y, ItemInfo homing) {
		active.addElement(new Missile(x, y, homing));
	}

	private Missile(int x, int y, boolean friendly, byte level, int weaponType, int damage, int radius, Actor target) {
		speed = 12288;
		mode = 0;
		this.x = x;
		this.y = y;
		this.friendly = friendly;
		this.level = level;
		this.weaponType = weaponType;
		this.damage = damage;
		this.radius = radius;
		this.target = target;
		// Successive friendly launches take 90, 180, 270, then 90 again, so a volley fans out
		// before the missiles turn toward the target.
		if (friendly) {
			setAngle(burst * 90);
			burst++;
			if (burst > 3)
				burst = 1;
		} else if (this.x > target.x)
			setAngle(240);
		else
			setAngle(300);
	}

	private Missile(int x, int y, ItemInfo homing) {
		this.speed = 12288;
		this.mode = 1;
		this.x = x;
		this.y = y;
		this.homingTarget = homing;
		if (this.x > homing.x)
			setAngle(240);
		else
			setAngle(300);
	}

	/**
	 * Offsets aim 10 units above the target's y, and the hit test uses that same point.
	 */
	public final void update() {
		int offsetX = 0;
		int offsetY = 0;
		int targetAngle;
		if (mode == 0) {
			offsetX = (this.target.x - this.x);
			offsetY = (this.target.y - 10 - this.y);
			ticks++;
			// Targets of kind 5 and 14 pull the missile halfway in each tick
			if (this.target.kind == 5 || this.target.kind == 14) {
				this.x += ((this.target.x - this.x) / 2);
				this.y += ((this.target.y - this.y) / 2);
			}
			// A hit needs both axes within 16 units. For example, offsets of 15 and -15 count as a
			// hit, while 16 and 0 do not.
			if ((Trig.abs(offsetX) < 16 && Trig.abs(offsetY) < 16) || this.ticks > 60) {
				this.target.onHit(this.damage, this.radius, friendly, weaponType);
				active.removeElement(this);
				return;
			}
			// Mode is only ever 0 or 1 in these constructors, so the final else branch is reached
			// only for other values and then aims with zero offsets.
			targetAngle = Trig.atan2(offsetX, offsetY);
		} else if (mode == 1) {
			offsetX = (this.homingTarget.x - this.x);
			offsetY = (this.homingTarget.y - 10 - this.y);
			this.ticks++;
			if ((Trig.abs(offsetX) < 16 && Trig.abs(offsetY) < 16) || this.ticks > 60) {
				this.homingTarget.active = true;
				active.removeElement(this);
				return;
			}
			targetAngle = Trig.atan2(offsetX, offsetY);
		} else
			targetAngle = Trig.atan2(offsetX, offsetY);
		// Turn by at most 15 degrees a tick the shorter way round; no turning when
		// already close to the target and facing 90 degrees or more away from it
		if (Math.abs(targetAngle - this.angle) < 90 || offsetX * offsetX + offsetY * offsetY > 4096) {
			// Worked case: with the target at 350 and the heading at 10, the difference is 340,
			// which is not below 180, so the heading steps 15 down to -5, which is then passed
			// through normalizeAngle.
			if (Math.abs(targetAngle - this.angle) < 15)
				this.angle = targetAngle;
			else if (targetAngle - this.angle >= 0) {
				if (targetAngle - this.angle < 180)
					this.angle = Trig.normalizeAngle(this.angle + 15);
				else
					this.angle = Trig.normalizeAngle(this.angle - 15);
			} else {
				if (targetAngle - this.angle >= -180)
					this.angle = Trig.normalizeAngle(this.angle - 15);
				else
					this.angle = Trig.normalizeAngle(this.angle + 15);
			}
		}
		if (this.speed < 8192)
			this.speed += 1024;
		// Velocity is refreshed after the turn so that this tick's move already follows the new
		// heading.
		this.dx = (this.speed * Trig.cos(this.angle) >> 10);
		this.dy = (this.speed * Trig.sin(this.angle) >> 10);
		// Both the remaining offset and the velocity are shifted right by 10 together. For
		// example, a summed value of 3072 moves the missile 3 units.
		this.x += ((offsetX + this.dx) >> 10);
		this.y += (offsetY + this.dy) >> 10;
	}


	/**
	 * Friendly missiles animate by frameCount according to weaponType, and friendly types not
	 * listed here draw nothing. Hostile missiles pick between two frames by level.
	 */
	public final void paint(ScaledGraphics g) {
		if (this.friendly) {
			int phase = BaseCanvas.frameCount % 7;
			if (this.weaponType == 114) {
				if (phase < 4)
					FrameTable.drawFrame(g, 1299, this.x, this.y, 0, Anchors.center);
				else
					FrameTable.drawFrame(g, 1307, this.x, this.y, 0, Anchors.center);
			} else if (this.weaponType == 115) {
				// In this 20-tick cycle, phases 16 to 19 draw no frame, so the missile blinks out
				// briefly. The 17-tick cycle below leaves only phase 16 empty.
				phase = BaseCanvas.frameCount % 20;
				if (phase < 4)
					FrameTable.drawFrame(g, 1379, this.x, this.y, 0, Anchors.center);
				else if (phase < 8)
					FrameTable.drawFrame(g, 1380, this.x, this.y, 0, Anchors.center);
				else if (phase < 12)
					FrameTable.drawFrame(g, 1379, this.x, this.y, 0, Anchors.center);
				else if (phase < 16)
					FrameTable.drawFrame(g, 1382, this.x, this.y, 0, Anchors.center);
			} else if (this.weaponType == 116) {
				phase = BaseCanvas.frameCount % 17;
				if (phase < 4)
					FrameTable.drawFrame(g, 1399, this.x, this.y, 0, Anchors.center);
				else if (phase < 8)
					FrameTable.drawFrame(g, 1400, this.x, this.y, 0, Anchors.center);
				else if (phase < 12)
					FrameTable.drawFrame(g, 1401, this.x, this.y, 0, Anchors.center);
				else if (phase < 16)
					FrameTable.drawFrame(g, 1402, this.x, this.y, 0, Anchors.center);
			} else if (this.weaponType == 139) {
				phase = BaseCanvas.frameCount % 20;
				if (phase < 4)
					FrameTable.drawFrame(g, 1459, this.x, this.y, 0, Anchors.center);
				else if (phase < 8)
					FrameTable.drawFrame(g, 1380, this.x, this.y, 0, Anchors.center);
				else if (phase < 12)
					FrameTable.drawFrame(g, 1461, this.x, this.y, 0, Anchors.center);
				else if (phase < 16)
					FrameTable.drawFrame(g, 1382, this.x, this.y, 0, Anchors.center);
			}
			return;
		}
		if (this.level > 0)
			FrameTable.drawFrame(g, 926, this.x, this.y, 0, Anchors.center);
		else
			FrameTable.drawFrame(g, 1022, this.x, this.y, 0, Anchors.center);
	}
}
