/** The player's current task: the index of the tag it is on, and its tags. */
public final class Task {
    /**
     * Indexes tags.
     */
    public int kind;
    public Tag[] tags;
}
