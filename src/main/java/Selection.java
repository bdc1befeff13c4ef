/**
 * Plain holder of selected text, a cursor position, a range and its message.
 */
public final class Selection {
    public String text = "";
    public int cursor;
    public ChatMessage message;
    public int start;
    public int end;
}
