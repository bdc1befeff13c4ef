/*
 * Pairs a system font with a colour and converts between device pixels and the logical units of
 * ScaledGraphics: measurements are divided by scale and drawing positions are multiplied by it.
 * splitLines does greedy word wrapping on logical widths, and wrapText returns the same lines as
 * an array.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing on the phone's fonts. The anchor of drawString is 0 for left, 1 for right and 2
 * for centred text, each with its top at y.
 */
public final class Fonts {
    public static int infoColor = 0xFFCC66;
    public static int labelColor = 0xFFFF00;

    public static Fonts font = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts defaultFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts plainFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts smallFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts itemFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts styledBarFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF00);
    public static Fonts largeFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts bubbleFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0);
    public static Fonts wrapFont = bubbleFont;
    public static Fonts labelFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts counterFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts referenceFont = labelFont;

    private final Font face;
    private final int color;

    public Fonts(int style, int size, int color) {
        face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public int stringWidth(String text) {
        // Integer division truncates, so a 25-pixel string at scale 2 measures 12.
        return face.stringWidth(text) / ScaledGraphics.scale;
    }

    public int getHeight() {
        return face.getHeight() / ScaledGraphics.scale;
    }

    public int lineHeight() {
        // Adds one unit of spacing between lines.
        return getHeight() + 1;
    }

    public void drawString(ScaledGraphics g, String text, int x, int y, int anchor) {
        drawColoredString(g, text, x, y, anchor, color);
    }

    public void drawColoredString(ScaledGraphics g, String text, int x, int y, int anchor, int textColor) {
        // anchor indexes this array, so it must be 0, 1 or 2, and text is always placed by its
        // top.
        int[] anchors = { Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER };
        g.setColor(textColor);
        g.graphics.setFont(face);
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, Graphics.TOP | anchors[anchor]);
    }

    /** The text broken into lines no wider than width, at spaces and line breaks. */
    public Vector splitLines(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Running until start equals the length lets a trailing space or newline yield a final
        // empty word, and an empty text yields one empty line.
        while (start <= text.length()) {
            int end = start;
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            // A word is moved down only when the line already holds text, so a word wider than
            // width stays whole on its own line. For example, "ab cd" where only "ab" fits gives
            // "ab" and "cd".
            if (line.length() > 0 && stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() > 0 ? line + " " + word : word;
            }
            // A newline flushes the line even when it is empty, so "a\n\nb" yields a blank middle
            // line.
            if (end < text.length() && text.charAt(end) == '\n') {
                lines.addElement(line);
                line = "";
            }
            start = end + 1;
        }
        lines.addElement(line);
        return lines;
    }

    public String[] wrapText(String text, int width) {
        Vector lines = splitLines(text, width);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
