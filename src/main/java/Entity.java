/*
 * Base for objects with update and paint steps; its four static Vectors are lists shared by all
 * subclasses.
 */
import java.util.Vector;

public abstract class Entity {
    public static Vector active = new Vector();
    public static Vector inactive = new Vector();
    public static Vector removed = new Vector();
    public static Vector queued = new Vector();

    public abstract void update();

    public abstract void paint(ScaledGraphics gfx);
}
