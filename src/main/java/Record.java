/**
 * Holds a kind, id range, labels, spinner entries, name, sprite id and extra value.
 */
public final class Record {
    public byte kind;
    public int endId;
    public int extra;
    public String[] labels;
    public int startId;
    public SpinnerWidget[] entries;
    public String name;
    public int spriteId;

    public Record() {}
}
