/** The view's top-left corner in world coordinates, kept on the player. */
public final class Camera {
    public static int x;
    public static int y;

    public static void refresh() {
        // Keeps the player at the screen centre, e.g. player x 500 on a 240-wide screen gives x
        // 380.
        x = Actor.getPlayer().x - GameState.centerX;
        y = Actor.getPlayer().y - GameState.centerY;
    }
}
