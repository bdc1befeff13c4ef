/*
 * Holds two sprite arrays and a count, with no logic of its own.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Bundle {
    public Sprite[] primary;
    public int count;
    public Sprite[] secondary;

    public Bundle() {}
}
