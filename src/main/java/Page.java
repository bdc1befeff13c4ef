/** One frame of an effect sequence: its x and y shift, its frame id, and a count. */
public final class Page {
    public int offsetX;
    public int offsetY;
    /**
     * GameData fills frameId with 200 to 215 and leaves offsets and count at zero.
     */
    public int frameId;
    public int count;
}
