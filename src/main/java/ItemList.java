/**
 * Holds an array of Page entries, which Cell2.getCount indexes into.
 */
public final class ItemList {
    public Page[] items;

    public ItemList() {}
}
