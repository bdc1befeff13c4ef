/**
 * Holds a numeric code and a text, which TimedText formats.
 */
public final class Message2 {
    public int code;
    public String text;

    public Message2() {}
}
