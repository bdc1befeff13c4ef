/** How far outside the view weather particles may go before they are respawned. */
public final class Platform {
    /**
     * 20 units past each side of the view before a particle is respawned.
     */
    public static int marginX = 20;
    public static int marginY = 20;
}
