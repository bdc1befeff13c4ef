/** One frame of an effect sequence: x shift (kind), y shift (indices), frame id (names), count. */
public final class Page {
    public int kind;
    public int indices;
    public int names;
    public int count;
}
