/*
 * A positioned button or label that draws itself and passes activation on by id. activate fires
 * only for a positive id that Range.isValid accepts, and goes to GameData's handler when no
 * listener is set. draw picks one look: an icon, bare text for an empty label, or a normal or
 * highlighted button image with the label over it.
 */
import javax.microedition.lcdui.Image;

public final class Widget {
    int itemWidth = 50;
    public int x;
    int itemHeight = 36;
    public int y;
    boolean highlighted = false;
    public int id;
    public String[] options;
    public String[] wrapped;
    public Image icon;
    public String label;
    public Object data;
    public Listener listener;

    public Widget(String label, Listener listener, int id, int x, int y) {
        this.label = label;
        this.id = id;
        this.listener = listener;
        this.data = null;
        this.x = x;
        this.y = y;
        // Only this constructor takes the item size from Screen; the others keep 50 by 36.
        this.itemWidth = Screen.itemWidth;
        this.itemHeight = Screen.itemHeight;
    }

    public Widget(String label, Listener listener, int id, Object data) {
        this.label = label;
        this.id = id;
        this.listener = listener;
        this.data = data;
    }

    public Widget(String label, int id, Object data) {
        this.label = label;
        this.id = id;
        this.data = data;
    }

    public Widget(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public Widget(String label, int x, int y) {
        this.label = label;
        this.id = 0;
        this.x = x;
        this.y = y;
    }

    public final void activate() {
        // A zero id, which the coordinate-only constructor always sets, makes the widget inert.
        if (this.id <= 0 || !Range.isValid(this.id)) {
            return;
        }
        if (this.listener != null) {
            this.listener.onEvent(this.id, this.data);
        } else {
            GameData.getInstance().handle(this.id, this.data);
        }
    }

    public final void draw(ScaledGraphics g) {
        if (this.icon != null) {
            // With a centre anchor, adding half the icon's size puts its top-left corner at x, y.
            g.drawImage(this.icon, (ScaledGraphics.getImageWidth(this.icon) / 2) + this.x, (ScaledGraphics.getImageHeight(this.icon) / 2) + this.y, Anchors.center);
            return;
        } else if ("".equals(this.label)) {
            Fonts.font.drawString(g, this.label, this.x + 36, this.y + 6, 2);
            return;
        } else if (!this.highlighted) {
            // highlighted only picks the background image; the label is drawn the same way on
            // both.
            g.drawImage(GameData.buttonImage, this.x, this.y, 0);
        } else {
            g.drawImage(GameData.focusedButtonImage, this.x, this.y, 0);
        }
        Fonts.font.drawString(g, this.label, this.x + 36, this.y + 6, 2);
    }
}
