/**
 * Holds integer start, current and target values with a step speed of 3 and a done flag; the
 * constructor sets the current value to the target y, not to the start x.
 */
public final class Interpolator {

	public int startValue;

	public int value;

	public int speed = 3;

	public int target;

	public boolean done;

	public Interpolator(int x, int y) {
		startValue = x;
		target = y;
		value = y;
		done = false;
	}

}
