/*
 * Each constant combines one vertical and one horizontal Graphics flag, which is the form MIDP
 * drawing calls expect. Together they give a centre point, three corners and a bottom-centre
 * point.
 */
import javax.microedition.lcdui.Graphics;

/** Graphics anchor values shared by the drawing code. */
public final class Anchors {
    public static final int center = Graphics.HCENTER | Graphics.VCENTER;
    public static final int topRightAnchor = Graphics.TOP | Graphics.RIGHT;
    public static final int bottomLeftAnchor = Graphics.BOTTOM | Graphics.LEFT;
    public static final int bottomRightAnchor = Graphics.BOTTOM | Graphics.RIGHT;
    public static final int tabAnchor = Graphics.BOTTOM | Graphics.HCENTER;
}
