/*
 * Simulates and draws a field of falling sprites around the camera. The constructor scatters Rect
 * records at random camera-relative positions, update moves them each tick and recycles any that
 * pass a per-layer cutoff, and paint draws them in screen coordinates. Positions are kept in
 * tenths of a pixel. Only modes 1 and 3 are handled; other modes build records but neither move
 * nor draw them. The sprite strips are static and built on first need, so all instances share
 * them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class EnemyGroup extends Entity {
    /**
     * Both images are loaded once in the static initializer and shared by every instance; the
     * constructor cuts the strips below from them when first needed.
     */
    static private Image largeImage;
    static private Image smallImage;
    static private ImageStrip smallSprites;
    static private ImageStrip bigSprites;
    /**
     * Selects the behaviour of paint and update.
     */
    private byte mode = 0;
    /**
     * Number of shots that paint and update walk; it is the constructor's shotCount, which mode 1
     * overrides to 10.
     */
    private int count = 0;
    /**
     * Holds Rect records whose fields are reused: left and top are the position in tenths, bottom
     * is the depth layer, right is horizontal drift, index is the animation period and offset is
     * the phase.
     */
    private Vector shots = new Vector();

    // Image paths are stored scrambled and decoded with two XOR passes each.
    static {
        String scrambledPath = "";
        char[] pathArr = scrambledPath.toCharArray();
        int pathLen = pathArr.length;
        for (int i = 0; i < pathLen; i++) {
            switch (i % 5) {
                case 0:
                    pathArr[i] ^= 0x20;
                    break;
                case 1:
                    pathArr[i] ^= 0x75;
                    break;
                case 2:
                    pathArr[i] ^= 0x1e;
                    break;
                case 3:
                    pathArr[i] ^= 0x52;
                    break;
                default:
                    pathArr[i] ^= 0x72;
                    break;
            }
        }
        for (int i = 0; i < pathLen; i++) {
            switch (i % 5) {
                case 0:
                    pathArr[i] ^= 0x69;
                    break;
                case 1:
                    pathArr[i] ^= 0xe;
                    break;
                case 2:
                    pathArr[i] ^= 0x62;
                    break;
                case 3:
                    pathArr[i] ^= 0x55;
                    break;
                default:
                    pathArr[i] ^= 0x2b;
                    break;
            }
        }
        String enemyOutPath = new String(pathArr);
        // The first decoded path supplies the image for the strip used by mode 3.
        smallImage = GameState.loadImage(enemyOutPath);
        String scrambledPath2 = "";
        char[] pathArr2 = scrambledPath2.toCharArray();
        int pathLen2 = pathArr2.length;
        for (int i = 0; i < pathLen2; i++) {
            switch (i % 5) {
                case 0:
                    pathArr2[i] ^= 0x20;
                    break;
                case 1:
                    pathArr2[i] ^= 0x75;
                    break;
                case 2:
                    pathArr2[i] ^= 0x1e;
                    break;
                case 3:
                    pathArr2[i] ^= 0x52;
                    break;
                default:
                    pathArr2[i] ^= 0x72;
                    break;
            }
        }
        for (int i = 0; i < pathLen2; i++) {
            switch (i % 5) {
                case 0:
                    pathArr2[i] ^= 0x69;
                    break;
                case 1:
                    pathArr2[i] ^= 0xe;
                    break;
                case 2:
                    pathArr2[i] ^= 0x62;
                    break;
                case 3:
                    pathArr2[i] ^= 0x55;
                    break;
                default:
                    pathArr2[i] ^= 0x2b;
                    break;
            }
        }
        String enemyOutPath2 = new String(pathArr2);
        // The second decoded path supplies the image for the strip used by mode 1.
        largeImage = GameState.loadImage(enemyOutPath2);
    }

    public EnemyGroup(byte enemyType, int shotCount) {
        mode = enemyType;
        switch (enemyType) {
            case 1:
                // Mode 1 ignores the caller's count and always creates 10 shots, and that 10 is
                // also passed to ImageStrip. Because the strip is static, only the first mode-1
                // instance decides its layout.
                shotCount = 10;
                if (bigSprites == null) {
                    bigSprites = new ImageStrip(largeImage, 16, shotCount);
                }
                break;
            case 3:
                if (smallSprites == null) {
                    smallSprites = new ImageStrip(smallImage, 5, 5);
                }
                break;
        }
        count = shotCount;
        for (int i = 0; i < shotCount; i++) {
            // Start positions lie on a 5-pixel grid starting 20 pixels left of and above the
            // camera, then are scaled by 10 into tenths. For example, Camera.x 100 and a random 3
            // give (100 - 20 + 15) * 10 = 950.
            Rect enemyShot = new Rect((Camera.x - 20 + Trig.randomInt((GameState.screenWidth + 40) / 5) * 5) * 10, (Camera.y - 20 + Trig.randomInt(GameState.screenHeight / 5) * 5) * 10);
            if (enemyType != 3) {
                // Mode 3 uses three depth layers and other modes four.
                enemyShot.bottom = Trig.randomInt(4);
            } else {
                enemyShot.bottom = Trig.randomInt(3);
            }
            // The period is 16 plus a multiple of 4, and the phase starts at a random point inside
            // it.
            enemyShot.index = 16 + (Trig.randomInt(3) << 2);
            enemyShot.right = Trig.randomRange(-1, 1);
            enemyShot.offset = Trig.randomInt(enemyShot.index);
            shots.addElement(enemyShot);
        }
    }

    public final void paint(ScaledGraphics g) {
        // Drawing works in screen space. The origin is reset, and the clip reaches 200 pixels
        // above the screen so sprites partly above it still show.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClipRect(0, -200, GameState.screenWidth, 200 + GameState.screenHeight);
        switch (mode) {
            case 1:
                for (int i = 0; i < count; i++) {
                    Rect r = (Rect) shots.elementAt(i);
                    // Four frames make up each period. With index 20 and offset 13, the row is 13
                    // / 5 = 2.
                    bigSprites.drawRow(r.offset / (r.index / 4), (r.left) / 10 - Camera.x, (r.top) / 10 - Camera.y, 0, Anchors.center, g);
                }
                return;
            case 3:
                for (int i = 0; i < count; i++) {
                    Rect r = (Rect) shots.elementAt(i);
                    // Layer 0 is never drawn in this mode, though update still moves it.
                    if (r.bottom > 0) {
                        Camera.refresh();
                        // Parallax shift: with Camera.x 120, layer 1 gives 20 - 120 = -100, so it
                        // scrolls 100 pixels while layer 2 scrolls the full 120. Update uses the
                        // same shift in its wrap test.
                        int offsetX = (((20 * (2 - r.bottom)) * Camera.x) / 120) - Camera.x;
                        smallSprites.drawRow(r.bottom, offsetX + (r.left) / 10, (r.top) / 10 - Camera.y, 2, 0, g);
                    }
                }
                return;
            default:
                break;
        }
    }

    public final void update() {
        switch (mode) {
            case 1:
                for (int i = 0; i < count; i++) {
                    Rect shot = (Rect) shots.elementAt(i);
                    // Each shot falls one pixel per tick and drifts right pixels sideways, and the
                    // phase wraps to stay below index.
                    shot.top += 10;
                    shot.left += (shot.right * 10);
                    shot.offset++;
                    if (shot.offset >= shot.index) {
                        shot.offset = 0;
                    }
                    // The vertical cutoff sits (3 - bottom) * 40 pixels above the screen bottom.
                    // Layer 0 is therefore recycled 120 pixels up, and layer 3 at the bottom edge.
                    // Shots beyond the horizontal margin are recycled too.
                    if ((shot.top / 10 > Camera.y + GameState.screenHeight - ((3 - shot.bottom) * 40)) || (shot.left / 10 < Camera.x - Platform.marginX) || (shot.left / 10 > Camera.x + GameState.screenWidth + Platform.marginX)) {
                        // Left the visible area: emit an effect unless near the top, then respawn.
                        if (shot.top / 10 > 24) {
                            new Rect((shot.left / 10) + Camera.x, (shot.top / 10) + Camera.y).index = 200;
                            Trig.randomInt(4);
                            new PlayCanvas();
                        }
                        respawn(shot);
                    }
                }
                return;
            case 3:
                for (int i = 0; i < count; i++) {
                    Rect shot = (Rect) shots.elementAt(i);
                    // Deeper layers fall and drift faster. Layer 0 moves 0.5 pixel down and 0.2
                    // sideways per tick, while layer 2 moves 1.5 and 0.6.
                    shot.top += 5 * (shot.bottom + 1);
                    shot.left += ((shot.bottom + 1) << 1);
                    if (shot.top / 10 > Camera.y + GameState.screenHeight - ((3 - shot.bottom) * 30)) {
                        respawn(shot);
                    }
                    // This is the same shift as in paint but without subtracting Camera.x, so the
                    // result is compared against camera bounds.
                    int offsetX = ((20 * (2 - shot.bottom)) * Camera.x) / 120;
                    // Wrap horizontally around the view.
                    if (((offsetX + shot.left / 10) < (Camera.x - 10))) {
                        // Moving a shot by the screen width plus 20 pixels puts one that left past
                        // one side just inside the band beyond the other.
                        shot.left += (20 + GameState.screenWidth) * 10;
                    } else if ((offsetX + shot.left / 10) > (Camera.x + 10 + GameState.screenWidth)) {
                        shot.left -= (20 + GameState.screenWidth) * 10;
                    }
                }
                return;
            default:
                break;
        }
    }

    private void respawn(Rect shot) {
        // The horizontal grid matches the constructor, but vertically the shot starts
        // Platform.marginY above the camera. Index, offset and right are kept, so animation and
        // drift carry over.
        shot.left = (Camera.x - 20 + Trig.randomInt((GameState.screenWidth + 40) / 5) * 5) * 10;
        shot.top = (Camera.y - Platform.marginY + Trig.randomInt(GameState.screenHeight / 5) * 5) * 10;
        if (mode == 3) {
            shot.bottom = Trig.randomInt(3);
            return;
        }
        shot.bottom = Trig.randomInt(4);
    }
}
