/*
 * Maps item ids to ItemDef objects in a static Hashtable keyed by a boxed Short; registering an
 * existing id replaces the earlier entry.
 */
import java.util.Hashtable;

public final class ItemRegistry {

	private static Hashtable items = new Hashtable();

	public static void register(ItemDef item) {
		items.put(new Short(item.id), item);
	}

	public static ItemDef get(short id) {
		return (ItemDef) items.get(new Short(id));
	}

	public static short typeOf(short id) {
		// An unregistered id makes get return null, so this throws NullPointerException.
		return get(id).type;
	}

}
