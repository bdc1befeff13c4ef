/**
 * Holds a labelled item's short x and y position and an active flag, initially false.
 */
public final class ItemInfo {
    public short x, y;
    public boolean active = false;
    public String label;

    public ItemInfo(String label, short x, short y) {
        super();
        this.x = x;
        this.y = y;
        this.label=label;
    }
}
