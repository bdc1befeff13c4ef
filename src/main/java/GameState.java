/*
 * Central canvas controller held in static fields: the platform's key and pointer callbacks set
 * flags. Each frame, update runs the open scene, the current screen, the camera and every world
 * list, then the banners and dialogue. paint draws the screen, the active entities shifted by the
 * camera, the notices and finally the scene on top. Screens read keysPressed and the pointer
 * flags, and clearInput resets them. initialize prepares tables and building templates and queues
 * the language menu, and refresh later queues character select.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game: screen size, input, the current screen and the open scene. Its one instance is the
 * game that GameCanvas hands paint, keys and pointer to, and the global listener of the widgets.
 */
public class GameState extends BaseCanvas implements Listener {
    /**
     * Defaults that hold until resize reads the canvas size.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int centerX = 120;
    public static int centerY = 160;

    // indices: 2 up, 4 left, 5 fire, 6 right, 8 down, 12 left soft key, 13 right soft key
    public static boolean[] keysPressed = new boolean[14];
    /**
     * Stays true from press to release, while keysPressed is cleared by clearKeys.
     */
    public static boolean[] keysHeld = new boolean[14];
    public static int pointerX;
    public static int pointerY;
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static boolean pointerTapped;
    public static boolean pointerDown;

    public static boolean touchMode;
    public static boolean fullscreen;
    public static boolean largeLayout;
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static boolean useEditor;
    public static boolean waiting;
    public static Vector inputBuffer = new Vector();

    public static int currentScene;
    public static Screen currentScreen;
    public static Scene activeScene;
    public static Screen nextScreen;
    public static Screen fallbackScreen = new Screen();
    private static Screen menuScreen;
    public static GameState globalListener;

    /**
     * Row i lists the device codes of one key, mapped to keyIndices[i]. For example, -5 or 10
     * gives index 5, which is fire.
     */
    private static final int[][] keyCodes = { { -1, -38 }, { -2, -39 }, { -3 }, { -4 }, { -5, 10 }, { -6, -21 }, { -7, -22 } };
    private static final int[] keyIndices = { 2, 8, 4, 6, 5, 12, 13 };
    /**
     * Indexed by currentScene, which must stay below nine.
     */
    private static final int[] skyColors = { 0x3366CC, 0x224488, 0x553366, 0x993311, 0x115544, 0, 0, 0x445566, 0x112233 };

    public GameState() {
        // The most recently built GameState becomes the listener that widgets and showMessage use.
        globalListener = this;
    }

    /** Sets up what nothing else starts, and makes the language menu the next screen. */
    public static void initialize() {
        Trig.initTables();
        UiTexts.put();
        FrameTable.init();
        FrameTable.loadImages();
        // Each of the four building types gets a template with an empty label and the same three
        // sprite sets.
        int[] types = { 9, 13, 27, 31 };
        Building.templates = new BuildingTemplate[types.length];
        for (int i = 0; i < types.length; i++) {
            Building.templates[i] = new BuildingTemplate();
            Building.templates[i].label = "";
            Building.templates[i].typeCode = types[i];
            Building.templates[i].spriteSetOne = 2;
            Building.templates[i].spriteSetTwo = 9;
            Building.templates[i].spriteSetThree = 10;
        }
        // Kept so that goBack can return to this menu.
        nextScreen = menuScreen = new MainMenuScreen();
    }

    /** After the language is chosen: takes the canvas size, and character select comes next. */
    public static void refresh() {
        resize();
        nextScreen = GameMenuScreen.getInstance();
    }

    /** Takes the size of the game canvas. */
    public static void resize() {
        screenWidth = GameCanvas.instance.getScreenWidth();
        screenHeight = GameCanvas.instance.getScreenHeight();
        // Camera.refresh subtracts these values to keep the player in the middle of the view.
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    /** One frame: the open scene gets the keys first, then the screen, the world and the notices. */
    public void update() {
        frameCount++;
        if (activeScene != null) {
            activeScene.update();
        }
        currentScreen.update();
        Camera.refresh();
        Vector[] lists = { Entity.active, GameData.effects, GameData.projectiles };
        for (int list = 0; list < lists.length; list++) {
            // Iterates a snapshot so that entities added or removed during an update do not
            // disturb the pass, and additions wait for the next frame.
            Object[] items = new Object[lists[list].size()];
            lists[list].copyInto(items);
            for (int i = 0; i < items.length; i++) {
                // Anything that is neither an Entity nor a Ghost is cast to Projectile and throws
                // if it is not one.
                if (items[i] instanceof Entity) {
                    ((Entity) items[i]).update();
                } else if (items[i] instanceof Ghost) {
                    ((Ghost) items[i]).update();
                } else {
                    ((Projectile) items[i]).move();
                }
            }
        }
        MessageBanner.advance();
        DialogueQueue.update();
    }

    protected void paint(Graphics graphics) {
        ScaledGraphics g = new ScaledGraphics(graphics);
        g.setClipRect(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        currentScreen.paint(g);
        for (int i = 0; i < Entity.active.size(); i++) {
            // Subtracting the current origin first returns it to zero, so each entity starts at
            // the camera offset whatever translation the previous one left. For example, with
            // Camera.x at 100, world x 150 is drawn at 50.
            g.translate(-g.getOriginX() - Camera.x, -g.getOriginY() - Camera.y);
            ((Entity) Entity.active.elementAt(i)).paint(g);
        }
        // Returns to screen coordinates for the overlays.
        g.translate(-g.getOriginX(), -g.getOriginY());
        MessageBanner.draw(g);
        DialogueQueue.draw(g);
        if (activeScene != null) {
            activeScene.render(g);
        }
    }

    protected void keyPressed(int keyCode) {
        // An open scene swallows keys, so keysPressed stays unset and the screen's soft keys do
        // not fire beneath it.
        if (activeScene != null) {
            activeScene.handleKey(keyCode);
            return;
        }
        // Unmapped codes still reach the screen's handleKey for text entry.
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keysPressed[index] = true;
            keysHeld[index] = true;
        }
        currentScreen.handleKey(keyCode);
    }

    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keysHeld[index] = false;
        }
    }

    private static int keyIndex(int keyCode) {
        for (int i = 0; i < keyCodes.length; i++) {
            for (int j = 0; j < keyCodes[i].length; j++) {
                if (keyCodes[i][j] == keyCode) {
                    return keyIndices[i];
                }
            }
        }
        return -1;
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerPressed = true;
        pointerDown = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        // A release counts as a tap until clearPointer runs.
        pointerReleased = true;
        pointerTapped = true;
        pointerDown = false;
    }

    /** The program-wide widget events: close the open scene, exit, and the purchase outcome. */
    public void onEvent(int event, Object payload) {
        if (event == 8882) {
            activeScene = null;
        } else if (event == 8885) {
            Shutdown.exit();
        } else if (event == 88827 || event == 88828) {
            showMessage(event == 88827 ? Strings.sentText : Strings.failedText);
        }
    }

    /** Back to the language menu. */
    public void goBack() {
        menuScreen.show();
    }

    public static void clearKeys() {
        for (int i = 0; i < keysPressed.length; i++) {
            keysPressed[i] = false;
        }
    }

    /** The press lasts while the pointer is down and into the frame of its release. */
    public static void clearPointer() {
        // For example, a press and a release between two frames leave pointerPressed true for that
        // frame and false after the clear.
        pointerPressed = pointerDown;
        pointerReleased = false;
        pointerTapped = false;
    }

    public static void clearInput() {
        clearKeys();
        clearPointer();
    }

    public static boolean isPointerInside(int x, int y, int width, int height) {
        // The left and top edges are inside the rectangle, and the right and bottom edges are
        // outside.
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    public static boolean isOnScreen(int x, int y) {
        // Uses strict bounds with 40 units of margin on the left, right and top and 80 below. With
        // Camera.x at 0 and a width of 240, x values from -39 to 279 pass.
        return x > Camera.x - 40 && x < Camera.x + screenWidth + 40 && y > Camera.y - 40 && y < Camera.y + screenHeight + 80;
    }

    /** The image, or a blank placeholder where there is none. */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            // Failures are swallowed and a 1x1 transparent image is returned, so callers need no
            // null check.
            return Image.createRGBImage(new int[] { 0 }, 1, 1, true);
        }
    }

    public static void setScene(int scene) {
        currentScene = scene;
    }

    /** The backdrop of the current scene, its ground scrolled by GameData.animTick. */
    public static void drawBackground(ScaledGraphics g) {
        g.setColor(skyColors[currentScene]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x224411);
        // Starting at -(animTick % 80) moves the 60-wide hills left one unit per tick and wraps
        // every 80. For example, animTick 85 starts them at -5.
        for (int x = -(GameData.animTick % 80); x < screenWidth; x += 80) {
            g.fillRoundRect(x, screenHeight * 2 / 3, 60, screenHeight, 40, 40);
        }
    }

    public static void showMessage(String text) {
        MessageDialog dialog = new MessageDialog();
        // The OK widget sends 8882 to the global listener, which closes the dialog.
        dialog.setMessage(text, null, null, new Widget(Strings.okLabel, globalListener, 8882, null));
        // Replaces any scene that is already open.
        activeScene = dialog;
    }

    public static void dismiss() {
        activeScene = null;
    }

    /** The selection marker over a line of text. */
    public static void drawIcon(int x, int y, ScaledGraphics g, boolean mirrored) {
        // The bottom-centre anchor puts the marker just above the point, centred on x.
        FrameTable.drawFrame(g, 988, x, y, mirrored ? 2 : 0, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
