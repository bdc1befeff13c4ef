/**
 * Lightweight frame definition mapping sprite indices and offsets
 * for animation playback.
 */
public final class AnimFrame
{
  /**
   * Building layers read dx as the frame id, while overlays read spriteIndex.
   */
  public byte spriteIndex;

  public short dx;

  public byte dy;
}
