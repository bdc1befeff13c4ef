/**
 * Holds a text with the font and duration to show it with; the one-argument form uses
 * Fonts.defaultFont and 20.
 */
public final class StyledText {

    public String text;
    Fonts font;

    public int duration;

    public StyledText(String aText) {
        font = Fonts.defaultFont;
        text = aText;
        duration = 20;
    }

    public StyledText(String aText, Fonts aFont, int aDuration) {
        font = aFont;
        text = aText;
        duration = aDuration;
    }
}
