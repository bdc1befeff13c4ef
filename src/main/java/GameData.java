import java.util.Vector;

import javax.microedition.lcdui.Image;

/** The in-game state: the world's lists, the chat panel, the panel geometry and the data tables. */
public final class GameData {
    private static GameData instance;

    public static int animTick;
    public static Object cache;
    public static int savedHeight;
    public static boolean busy;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static int panelHeight;
    public static int chatPosition;
    public static boolean showChat;
    /**
     * Two 70 by 20 images whose pixels are all zero, so they are fully transparent.
     */
    public static Image buttonImage = Image.createRGBImage(new int[70 * 20], 70, 20, true);
    public static Image focusedButtonImage = Image.createRGBImage(new int[70 * 20], 70, 20, true);
    public static int targetType = -1;

    public static Vector actors = new Vector();
    public static Vector activeTargets = new Vector();
    public static Vector projectiles = new Vector();
    public static Vector effects = new Vector();
    public static Vector buildings = new Vector();
    public static Vector units = new Vector();

    // 0, 1: torso and legs of type 1; 9, 10: of type 0; the rest heads (LevelSelectScreen.headSetIds)
    public static AnimationSet[] animationSets = new AnimationSet[12];
    // the quest overlays of buildings: 57 (to do) and 62 (to hand in)
    public static AnimationSet[] effectAnimations = new AnimationSet[63];
    public static ItemList[] sequences = new ItemList[4];

    static {
        for (int i = 0; i < animationSets.length; i++) {
            animationSets[i] = new AnimationSet(0);
            for (int j = 0; j < animationSets[i].frames.length; j++) {
                animationSets[i].frames[j] = new AnimFrame();
                // Numbers each frame i*8+j, e.g. set 2 frame 3 gets 19. Actor.paint passes dx as
                // the frame to draw.
                animationSets[i].frames[j].dx = (short) (i * 8 + j);
            }
        }
        int[] overlays = { 57, 62 };
        for (int i = 0; i < overlays.length; i++) {
            effectAnimations[overlays[i]] = new AnimationSet(3);
            for (int j = 0; j < 2; j++) {
                effectAnimations[overlays[i]].frames[j] = new AnimFrame();
                // Sprite indexes 57 and 58 for the first overlay and 62 and 63 for the second,
                // each with dy -50.
                effectAnimations[overlays[i]].frames[j].spriteIndex = (byte) (overlays[i] + j);
                effectAnimations[overlays[i]].frames[j].dy = -50;
            }
        }
        for (int i = 0; i < sequences.length; i++) {
            sequences[i] = new ItemList();
            sequences[i].items = new Page[4];
            for (int j = 0; j < 4; j++) {
                sequences[i].items[j] = new Page();
                // Frame ids run from 200 to 215 as 200 + 4i + j, e.g. sequence 1 frame 2 gets 206.
                sequences[i].items[j].frameId = 200 + i * 4 + j;
            }
        }
    }

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    public static void setPanelSize(int width, int height) {
        panelWidth = width;
        panelHeight = height;
    }

    /** Sends a typed chat line to the server: -23, the request whose text goes through Range.encode. */
    public static void submitInput(String text, String prompt) {
        PacketSender.getInstance().sendEncodedString(text);
    }

    /**
     * A linear search. It returns null when no actor has the id, and the first match when ids
     * repeat.
     */
    public static Actor findActor(int id) {
        for (int i = 0; i < actors.size(); i++) {
            if (((Actor) actors.elementAt(i)).id == id) {
                return (Actor) actors.elementAt(i);
            }
        }
        return null;
    }

    /** The building type that the player's mission leads to now. */
    public static void updateTarget() {
        targetType = Actor.getPlayer().mission.targetType;
    }

    public static int targetTypeCode() {
        return targetType;
    }

    public void closeInput() {
        ChatInput.getInstance().awaiting = false;
    }

    public void closeMenus() {
        showChat = false;
        GameState.activeScene = null;
    }

    /** Shows the last line of the open chat tab, as it stands once trimmed to its 50 lines. */
    public void scrollToEnd() {
        chatPosition = Math.min(MenuModel.getInstance().getCurrent().lines.size(), 50) - 1;
    }

    /** A widget's event that has no listener of its own; 12001 opens the chat tab it names. */
    public void handle(int id, Object data) {
        if (id == 12001) {
            // data must be an Integer holding the tab index, or the cast throws.
            MenuModel.getInstance().selected = ((Integer) data).intValue();
            showChat = true;
            scrollToEnd();
        }
    }
}
