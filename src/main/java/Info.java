/** An id, as the server names an attribute or a selected item. */
public final class Info {
    /**
     * The server's number for the attribute or item; nothing else is held.
     */
    public int id;
}
