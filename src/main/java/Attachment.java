/**
 * Plain holder of an attachment's kind, name and size values.
 */
public final class Attachment {
	public int kind;
    public String name;
    public int size;
}
