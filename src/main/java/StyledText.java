public final class StyledText {

    public String text;
    Fonts font;

    public int lineHeight;

    public StyledText(String aText) {
        font = Fonts.defaultFont;
        text = aText;
        lineHeight = 20;
    }

    public StyledText(String aText, Fonts aFont, int aLineHeight) {
        font = aFont;
        text = aText;
        lineHeight = aLineHeight;
    }
}
