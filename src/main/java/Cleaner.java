/** What a game session leaves behind, released on the way back to character select. */
public final class Cleaner {
    public static int count;
    public static byte token;

    public static void releaseAll() {
        // Empties every world list, so nothing from the session is updated or painted again; count
        // restarts at 0.
        Entity.active.removeAllElements();
        Entity.inactive.removeAllElements();
        Entity.removed.removeAllElements();
        Entity.queued.removeAllElements();
        GameData.effects.removeAllElements();
        GameData.projectiles.removeAllElements();
        count = 0;
    }
}
