/**
 * Groups multiple AnimFrame entries for an animation cycle.
 */
public final class AnimationSet {
  public AnimFrame[] frames;

  /**
   * Only hints 0 to 3 allocate frames (8, 18, 10 and 2 slots); any other hint leaves frames null.
   */
  public AnimationSet(int typeHint) {
    if (typeHint == 0) {
      this.frames = new AnimFrame[8];
    }
    if (typeHint == 1) {
      this.frames = new AnimFrame[18];
    }
    if (typeHint == 2) {
      this.frames = new AnimFrame[10];
    }
    if (typeHint == 3) {
      this.frames = new AnimFrame[2];
    }
  }
}
