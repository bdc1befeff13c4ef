/**
 * A figure in the world: the player, other players and, through Building, the buildings. The
 * frame loop updates and paints it while it is in Entity.active.
 */
public class Actor extends Entity {
    /**
     * The single player object, made when the class loads; getPlayer() always returns this same
     * instance.
     */
    private static Actor player = new Actor();
    public static boolean positionLocked;
    // [pose][layer: head, torso, legs][frame slot, x shift, y shift]
    public static int[][][] poseOffsets = { { { 0, 0, 30 }, { 1, 0, 16 }, { 2, 0, 0 } } };
    // [pose][part: head, torso, arm, legs][frame slot, x shift, y shift]
    public static int[][][] partLayout = { { { 0, 0, 30 }, { 1, 0, 16 }, { 2, 6, 16 }, { 3, 0, 0 } } };
    private static AnimationSet[] defaultSets;

    public int id;
    public int x;
    public int y;
    public int kind;
    public int height = 40;
    public int halfWidth = 10;
    public int halfHeight = 20;
    public int pose;
    public int facing = 1;
    public int drawState;
    public int hp;
    public int headId;
    public int torsoId;
    public int armId;
    public int legId;
    public AnimationSet overlayAnim;
    public int overlayFrame = -1;
    public TextBubble bubble;

    public int stage;
    public Mission mission = new Mission();
    public Task currentTask;
    public Building selectedBuilding;
    public int sentX;
    public int sentY;
    public byte mapId;
    public int slotCount;
    public ChatMessage[] slots = new ChatMessage[0];

    public static Actor getPlayer() {
        return player;
    }

    /** The default head set of each style, the first head of that style's creation grid. */
    public static void loadDefaults() {
        if (defaultSets == null) {
            // Index 2 for style 0 and 6 for style 1. defaultAnimationSet indexes this array by
            // style, so only styles 0 and 1 work, and loadDefaults must run before the first
            // lookup.
            defaultSets = new AnimationSet[] { GameData.animationSets[2], GameData.animationSets[6] };
        }
    }

    public static AnimationSet defaultAnimationSet(byte style) {
        return defaultSets[style];
    }

    public void onHit(int damage, int radius, boolean friendly, int weaponType) {
        // hp is not clamped and may go below zero.
        hp -= damage;
    }

    public boolean isVisible() {
        return GameState.isOnScreen(x, y);
    }

    /** Lets go of a bubble that has run its course. */
    public void refresh() {
        // A bubble that is no longer in Entity.active has finished, so the reference is dropped.
        if (bubble != null && !active.contains(bubble)) {
            bubble = null;
        }
    }

    public void update() {
        refresh();
    }

    public void paint(ScaledGraphics g) {
        if (!isVisible()) {
            return;
        }
        int[] ids = { headId, torsoId, armId, legId };
        // Drawn legs, arm, torso, then head, so the head lands on top.
        for (int part = 3; part >= 0; part--) {
            int[] slot = partLayout[0][part];
            // Always reads pose 0 of partLayout, whatever pose holds; the y shift is subtracted,
            // e.g. the head sits 30 above y.
            AnimFrame frame = GameData.animationSets[ids[part]].frames[slot[0]];
            FrameTable.drawFrame(g, frame.dx, x + slot[1] + frame.dy, y - slot[2] + frame.spriteIndex, 0, 0);
        }
    }
}
