/** The definition of an item kind, registered in ItemRegistry by id. */
public final class ItemDef {
    /**
     * Stored as short, so id and type range from -32768 to 32767.
     */
    public short id;
    public short type;
    public int typeId;
    public int level;
    public int category;
    public String name;
    public String title;
}
