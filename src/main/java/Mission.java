/** The player's mission: its step and the building type its target is. */
public final class Mission {
    public int step;
    /**
     * -1 while there is no target; GameData.updateTarget copies this value.
     */
    public int targetType = -1;
}
