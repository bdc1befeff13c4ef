/**
 * Plain holder of a start point, per-step x and y increments and a step count.
 */
public final class SegmentBounds {

	public int startX;

	public int startY;

	public int stepX;

	public int stepY;

	public int steps;

}
