/*
 * Keeps SpinnerWidget objects in a static Hashtable keyed by each one's delay field boxed as a
 * Short; get returns null for an unknown key.
 */
import java.util.Hashtable;

public final class PartRegistry {

	private static Hashtable parts = new Hashtable();

	public static void register(SpinnerWidget part) {
		parts.put(new Short(part.delay), part);
	}

	public static SpinnerWidget get(short id) {
		return (SpinnerWidget) parts.get(new Short(id));
	}

}
