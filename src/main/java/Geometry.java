/**
 * Holds two short coordinate arrays and a byte code array, with no logic.
 */
public final class Geometry {
    public short[] xCoords;
    public byte[] codes;
    public short[] yCoords;

    public Geometry() {}
}
