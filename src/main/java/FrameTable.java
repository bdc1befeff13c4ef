/*
 * Maps numbered frames to image regions. A binary table gives each frame a sheet and a region.
 * Frames whose region does not fit their local sheet are requested by number through PacketSender
 * and kept in imageCache under the decimal index string. loadImages must run before isFrameReady
 * or drawFrame, since both read the sheets, and init loads the table. drawFrame stores a blank
 * placeholder when it first requests a remote frame, so isFrameReady reports false until another
 * image is stored under that key.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class FrameTable {
    // Each row: sheet index, then the four region values of the frame on that sheet.
    public static int[][] frames;
    private static final String[] paths = {"", "", "", "", "", ""};
    private static Image blankImage;
    public static Hashtable imageCache = new Hashtable();
    private static Image[] images;

    public static void loadImages() {
        // Dropping the old sheets and collecting before allocating keeps both sets from being held
        // in memory at once.
        images = null;
        System.gc();
        // The order of this array sets the sheet index stored in column 0 of frames, and the paths
        // are not taken in array order.
        images = new Image[]{GameState.loadImage(paths[5]), GameState.loadImage(paths[4]), GameState.loadImage(paths[1]), GameState.loadImage(paths[2]), GameState.loadImage(paths[3])};
        blankImage = Image.createRGBImage(new int[]{-2013265920}, 1, 1, true);
    }

    public static void clearImages() {
        images = null;
        System.gc();
    }

    public FrameTable() {
        loadFrames();
    }

    public static void init() {
        new FrameTable();
    }

    private static void loadFrames() {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Strings.readBytes(paths[0])));
            short numFrames = dis.readShort();
            // Column 0 is read as an unsigned byte; columns 1 to 4 are signed shorts, used as x,
            // y, width and height by drawRegion.
            frames = new int[numFrames][5];
            for (int i = 0; i < frames.length; i++) {
                frames[i][0] = dis.readUnsignedByte();
                frames[i][1] = dis.readShort();
                frames[i][2] = dis.readShort();
                frames[i][3] = dis.readShort();
                frames[i][4] = dis.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any read error the table is empty, so every index takes the cache path.
            frames = new int[0][];
        }
    }

    public static boolean isFrameReady(int idx) {
        // Frames outside the local sheets come from the cache; a blank entry means the request is still pending.
        if (idx >= frames.length || frames[idx][1] >= images[frames[idx][0]].getWidth() || frames[idx][3] >= images[frames[idx][0]].getWidth() || frames[idx][2] >= images[frames[idx][0]].getHeight() || frames[idx][4] >= images[frames[idx][0]].getHeight()) {
            Image img = (Image) imageCache.get("" + idx);
            // Unlike drawFrame, a miss here stores no placeholder, so each call sends another
            // request.
            if (img == null) {
                PacketSender.getInstance().requestFrame(idx);
                return false;
            }
            if (img.equals(blankImage)) {
                PacketSender.getInstance().requestFrame(idx);
                return false;
            }
        }
        return true;
    }

    public static void drawFrame(ScaledGraphics g, int frame, int x, int y, int transform, int anchor) {
        // A frame is remote if its index is past the table or any region value reaches the sheet's
        // width or height; for example, x of 120 on a 120-wide sheet sends it to the cache.
        if (frame >= frames.length || frames[frame][1] >= images[frames[frame][0]].getWidth() || frames[frame][3] >= images[frames[frame][0]].getWidth() || frames[frame][2] >= images[frames[frame][0]].getHeight() || frames[frame][4] >= images[frames[frame][0]].getHeight()) {
            Image img = (Image) imageCache.get("" + frame);
            if (img != null) {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
                return;
            } else {
                // The placeholder marks the request as sent, so later draws of this frame draw the
                // 1x1 image rather than requesting again.
                imageCache.put("" + frame, blankImage);
                PacketSender.getInstance().requestFrame(frame);
                return;
            }
        }
        g.drawRegion(images[frames[frame][0]], frames[frame][1], frames[frame][2], frames[frame][3], frames[frame][4], transform, x, y, anchor);
    }
}
