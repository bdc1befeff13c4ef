/**
 * Short sprite animations, drawn either at a fixed point or over an actor they follow, that play
 * the frames of one entry from GameData.sequences. Each spawn method sets the sequence and either
 * a repeat count or an end time, then adds the effect to the shared active list. update advances
 * one frame per call and removes the effect from that list when it ends, and paint draws the
 * current frame.
 */
public final class Effect extends Entity {
	private long endTime;
	private int frameIndex;
	private Actor track;
	ItemList sequence;
	short repeats;
	int drawX;
	int drawY;
	int facing = 1;

	public static void spawnAt(int sequenceIndex, int x, int y, int repeats) {
		Effect effectView = new Effect();
		effectView.sequence = GameData.sequences[sequenceIndex];
		effectView.drawX = x;
		effectView.drawY = y;
		effectView.repeats = (short)repeats;
		active.addElement(effectView);
	}

	public static void spawnOnTarget(int sequenceIndex, Actor target, int repeats) {
		Effect effectView = new Effect();
		effectView.sequence = GameData.sequences[sequenceIndex];
		effectView.track = target;
		effectView.repeats = (short)repeats;
		active.addElement(effectView);
	}

	public static void spawnTimed(int sequenceIndex, Actor target, int seconds) {
		Effect effectView = new Effect();
		effectView.sequence = GameData.sequences[sequenceIndex];
		effectView.track = target;
		// A nonzero endTime switches update into timed mode, where the frames loop until the clock
		// passes this moment.
		effectView.endTime = System.currentTimeMillis() + seconds * 1000;
		active.addElement(effectView);
	}


	public Effect() {
		repeats = 0;
		endTime = 0L;
	}


	public final void paint(ScaledGraphics g) {
		if (this.track != null) {
			this.drawX = this.track.x;
			this.drawY = this.track.y;
		}
		int drawOffsetX;
		int drawOffsetY;
		// Anchor 1 draws the frame as is, otherwise mirrored
		if (this.facing == 1) {
			drawOffsetX = this.drawX + this.sequence.items[this.frameIndex].offsetX;
			drawOffsetY = this.drawY + this.sequence.items[this.frameIndex].offsetY;
		} else {
			drawOffsetX = this.drawX - this.sequence.items[this.frameIndex].offsetX;
			drawOffsetY = this.drawY - this.sequence.items[this.frameIndex].offsetY;
		}
		// Effects whose anchored point is off screen are skipped, but update still advances their
		// frames.
		if (!GameState.isOnScreen(drawOffsetX, drawOffsetY))
			return;
		if (this.facing == 1)
			FrameTable.drawFrame(g, this.sequence.items[this.frameIndex].frameId, drawOffsetX, drawOffsetY, 0, Anchors.center);
		else
			FrameTable.drawFrame(g, this.sequence.items[this.frameIndex].frameId, drawOffsetX, drawOffsetY, 2, Anchors.center);
	}

	public final void update() {
		if (endTime != 0L) {
			frameIndex++;
			if (this.frameIndex >= this.sequence.items.length)
				this.frameIndex = 0;
			if (System.currentTimeMillis() - this.endTime > 0L)
				active.removeElement(this);
		} else {
			frameIndex++;
			// Repeat mode checks the count only after decrementing it at the end of a pass, so
			// repeats 2 plays the sequence twice while 0 and 1 both end after a single pass.
			if (frameIndex >= sequence.items.length) {
				repeats--;
				if (repeats <= 0)
					active.removeElement(this);
				else
					frameIndex = 0;
			}
		}
		// Every 11 ticks, drop effects whose tracked actor is no longer around
		if (BaseCanvas.frameCount % 11 == 0 && this.track != null && this.track != Actor.getPlayer()
				&& !GameData.activeTargets.contains(this.track))
			active.removeElement(this);
	}
}
