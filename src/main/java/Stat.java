/**
 * Holds a kind byte, a level byte and an integer value.
 */
public final class Stat {
    public byte kind;
    public byte level;
    public int value;

    public Stat() {}
}
