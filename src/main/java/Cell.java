/** One option of an item: which attribute, and its value. */
public final class Cell {
    public Info attribute;
    /**
     * attribute.id names the attribute; value is its amount.
     */
    public int value;
}
