/**
 * Holds a display entry whose getCount reads the count of the page at index in list's items.
 */
public final class Cell2 {
    public Info info;
    public Actor group;
    public boolean visible;
    public int index;
    public ItemList list;

    public final int getCount() {
        return this.list.items[this.index].count;
    }
}
