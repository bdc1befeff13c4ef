/*
 * A single-line text input drawn on a MIDP canvas that builds its string from key codes, either as
 * typed characters from a full keyboard or by multi-tap cycling through a per-digit character
 * table. handleKey edits text and cursorPos, then rebuildMask and adjustScroll bring the masked
 * string and the horizontal scroll offset in line with the edit, and paint draws the result. tick
 * must run once per frame: it counts down the multi-tap timer that ends a pending character and
 * the cursor pause, and a pointer tap inside the field opens a native TextBox editor. A letter key
 * code switches the shared qwertyKeyboard flag on for good and saves it as a setting.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public final class MultiTapTextField implements Listener
{
    /**
     * Field bounds in screen pixels; paint draws inside them and adjustScroll keeps the cursor
     * within width.
     */
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean active;
    public String label;
    /**
     * text is the real content, maskedText is what inputMode 2 shows, and displayText is whichever
     * of the two paint and adjustScroll measure.
     */
    private String text;
    private String maskedText;
    private String displayText;
    /**
     * Insertion index into text, kept between 0 and text.length() by every edit and cursor move.
     */
    private int cursorPos;
    private int tickCount;
    private int maxLength;
    private int scrollX;
    /**
     * -1984 means no pending multi-tap key; while a key is pending, pressing it again replaces the
     * character before the cursor instead of inserting a new one.
     */
    private int lastKey;
    /**
     * Ticks left before the pending character is final; while it is nonzero the cursor is hidden
     * and, in inputMode 2, the last character stays unmasked.
     */
    private int multiTapTimer;
    private int multiTapIndex;
    /**
     * Ticks during which the cursor is drawn steadily instead of blinking, reset to 10 after each
     * cursor move.
     */
    private int pauseTicks;
    /**
     * Going by openEditor and handleKey: 0 takes any text from table A, 1 takes digits only
     * (NUMERIC), 2 takes letters and digits from table B and is masked (PASSWORD), and 3 is like 2
     * without masking.
     */
    private int inputMode;
    /**
     * Shared by all fields; once set, keys with codes of 32 or more go straight into the text.
     */
    public static boolean qwertyKeyboard;
    // 0 = lower case, 1 = next letter upper case, 2 = upper case, 3 = last character of the key's sequence
    private int caseState;
    /**
     * Key code (11, set in the static block) that steps caseState instead of typing.
     */
    private static int toggleKey;
    private static int timeoutIndex;
    /**
     * Multi-tap timeout choices in ticks; timeoutIndex 2 selects 20.
     */
    private static final int[] timeouts;
    public static Canvas canvas;
    public static MIDlet midlet;
    /**
     * Cursor bar height, the font height plus one, set by each constructor.
     */
    private static int lineHeight;
    public boolean visible;
    public String title;
    /**
     * Erase widget whose event id 1000 comes back through onEvent and deletes one character.
     */
    public Widget eraseCommand;
    private static final String[] labels;
    /**
     * Multi-tap character sequences indexed by key code minus 48, so indices 10 and 11 hold the
     * entries for star and pound after handleKey remaps them to 58 and 59.
     */
    private static String[] multiTapTableA;
    private static String[] multiTapTableB;
    
    public MultiTapTextField() {
        this.label = "";
        this.text = "";
        this.maskedText = "";
        this.displayText = "";
        this.cursorPos = 0;
        this.tickCount = 0;
        this.maxLength = 500;
        this.scrollX = 0;
        this.lastKey = -1984;
        this.multiTapTimer = 0;
        this.multiTapIndex = 0;
        this.pauseTicks = 10;
        this.inputMode = 0;
        this.caseState = 0;
        this.title = "";
        this.text = "";
        MultiTapTextField.lineHeight = Fonts.font.getHeight() + 1;
        this.eraseCommand = new Widget(Strings.eraseLabel, this, 1000, null);
        // A stored value of 1 turns the full-keyboard mode on; the constructor never turns it off.
        if (Strings.loadSetting(MultiTapTextField.labels[0]) == 1) {
            MultiTapTextField.qwertyKeyboard = true;
        }
    }
    
    /**
     * Hands editing to a native TextBox prefilled with the current text; TextBoxCommandListener
     * gets the OK command (type 4) and the CANCEL command (type 3).
     */
    public final void openEditor() {
        final TextBox textBox = new TextBox(this.title, "", this.maxLength, 0);
        textBox.addCommand(new Command(Strings.okLabel, 4, 0));
        textBox.addCommand(new Command(MultiTapTextField.labels[1], 3, 0));
        textBox.setCommandListener(new TextBoxCommandListener(this, textBox));
        // Constraints are set while the box is still empty; an exception is only printed, and the
        // box keeps the ANY constraint it was created with.
        try {
            if (this.inputMode == 2) {
                textBox.setConstraints(65536);
            }
            else if (this.inputMode == 1) {
                textBox.setConstraints(2);
            }
            else {
                textBox.setConstraints(0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        textBox.setString(this.text);
        textBox.setMaxSize(this.maxLength);
        Display.getDisplay(MultiTapTextField.midlet).setCurrent(textBox);
    }
    
    /**
     * Removes the character before the cursor, for example "abc" with the cursor at 2 becomes "ac"
     * with the cursor at 1, and clears lastKey so the next tap starts a new character.
     */
    public final void deleteChar() {
        if (this.cursorPos <= 0) {
            return;
        }
        if (this.text.length() <= 0) {
            return;
        }
        this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursorPos - 1))).append(this.text.substring(this.cursorPos, this.text.length())).toString();
        --this.cursorPos;
        this.lastKey = -1984;
        this.adjustScroll();
        this.rebuildMask();
    }
    
    /**
     * Inserts one character at the cursor and advances it; input at maxLength is dropped without
     * notice.
     */
    private void insertChar(final int n) {
        // modes 2 and 3 only accept letters and digits
        if ((this.inputMode == 2 || this.inputMode == 3) && (n < 48 || n > 57) && (n < 65 || n > 90) && (n < 97 || n > 122)) {
            return;
        }
        if (this.text.length() >= this.maxLength) {
            return;
        }
        String text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursorPos))).append((char)n).toString();
        if (this.cursorPos < this.text.length()) {
            text = new StringBuffer(String.valueOf(text)).append(this.text.substring(this.cursorPos, this.text.length())).toString();
        }
        this.text = text;
        ++this.cursorPos;
        this.rebuildMask();
        this.adjustScroll();
    }
    
    /**
     * Keeps scrollX at zero or below so the cursor stays visible, measuring pixel widths with the
     * shared font.
     */
    private void adjustScroll() {
        if (this.inputMode == 2) {
            this.displayText = this.maskedText;
        }
        else {
            this.displayText = this.text;
        }
        int n;
        // After deletions, if the text's right end lies left of width minus 17, the text is pulled
        // right so its end sits at width minus 10, closing the empty gap.
        if (this.scrollX < 0) {
            n = this.scrollX + Fonts.font.stringWidth(this.displayText);
            if (n < this.width - 4 - 13) {
                this.scrollX = this.width - 10 - Fonts.font.stringWidth(this.displayText);
            }
            n = this.scrollX + Fonts.font.stringWidth(this.displayText.substring(0, Math.min(this.cursorPos, this.displayText.length())));
        }
        else {
            n = this.scrollX + Fonts.font.stringWidth(this.displayText.substring(0, Math.min(this.cursorPos, this.displayText.length())));
        }
        // A cursor at or left of the edge is scrolled to sit 40 px in; a cursor near the right
        // edge is placed at width minus 18. Example: width 100, prefix width 150, scrollX 0 gives
        // n = 150 ≥ 88, so scrollX = 100 - 10 - 150 - 8 = -68 and the cursor sits at 82.
        if (n <= 0) {
            this.scrollX = -Fonts.font.stringWidth(this.displayText.substring(0, Math.min(this.cursorPos, this.displayText.length())));
            this.scrollX += 40;
        }
        else if (n >= this.width - 12) {
            this.scrollX = this.width - 10 - Fonts.font.stringWidth(this.displayText.substring(0, Math.min(this.cursorPos, this.displayText.length()))) - 8;
        }
        if (this.scrollX > 0) {
            this.scrollX = 0;
        }
    }
    
    /**
     * Returns false after a full-keyboard insert, a case toggle, a cursor move or a delete through
     * key 19, and true for every other path, including keys it ignores.
     */
    public final boolean handleKey(final int n) {
        // Codes 8, -8 and 204 delete whatever the keyboard mode is.
        if (n == 8 || n == -8 || n == 204) {
            this.deleteChar();
            return true;
        }
        if (n >= 65 && n <= 122) {
            if (!MultiTapTextField.qwertyKeyboard) {
                MultiTapTextField.qwertyKeyboard = true;
                Strings.saveSetting(MultiTapTextField.labels[0], 1);
            }
        }
        if (MultiTapTextField.qwertyKeyboard) {
            if (n == 45) {
                // a quickly repeated '-' turns into '_'
                if (n == this.lastKey && this.multiTapTimer > 0) {
                    // cursorPos is at least 1 here, because lastKey holds 45 only right after a
                    // '-' went in before the cursor and before its timer ran out.
                    String text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursorPos - 1))).append('_').toString();
                    if (this.cursorPos < this.text.length()) {
                        text = new StringBuffer(String.valueOf(text)).append(this.text.substring(this.cursorPos, this.text.length())).toString();
                    }
                    this.text = text;
                    this.displayText = this.text;
                    this.rebuildMask();
                    this.adjustScroll();
                    this.lastKey = -1984;
                    return false;
                }
            }
            // Codes below 32 fall through to the case-toggle, multi-tap and cursor-key handling
            // below.
            if (n >= 32) {
                final int length = this.text.length();
                this.insertChar(n);
                // only a '-' that went in pairs with the next one, while its timeout runs
                this.lastKey = this.text.length() > length ? n : -1984;
                if (this.lastKey == 45) {
                    this.multiTapTimer = MultiTapTextField.timeouts[MultiTapTextField.timeoutIndex];
                }
                return false;
            }
        }
        // Cycles caseState 0→1→2→3→0; a timer of 1 lets the next tick clear lastKey while still
        // keeping a one-shot upper case, since lastKey is still the toggle key at that tick.
        if (n == MultiTapTextField.toggleKey) {
            ++this.caseState;
            if (this.caseState > 3) {
                this.caseState = 0;
            }
            this.multiTapTimer = 1;
            this.lastKey = n;
            return false;
        }
        int key = n;
        // Star and pound are remapped just past '9' so they index entries 10 and 11 of the tables.
        if (key == Canvas.KEY_STAR) {
            key = 58;
        }
        else if (key == Canvas.KEY_POUND) {
            key = 59;
        }
        if (key >= 48 && key <= 59) {
            // Mode 1 inserts digits 0 to 9 directly and ignores star and pound; modes not numbered
            // 0 to 3 ignore all of these keys.
            if (this.inputMode != 0 && this.inputMode != 2 && this.inputMode != 3) {
                if (this.inputMode == 1 && key <= 57) {
                    this.insertChar(key);
                    this.multiTapTimer = 1;
                }
                return true;
            }
            final String[] array = (this.inputMode == 2 || this.inputMode == 3) ? MultiTapTextField.multiTapTableB : MultiTapTextField.multiTapTableA;
            if (array[key - 48].length() == 0) {
                return true;
            }
            // The repeat check comes before the maxLength check, so cycling still works when the
            // text is full. Example: pressing key 50 twice picks charAt(0) and then charAt(1) of
            // entry 2, wrapping through the modulo.
            if (key == this.lastKey) {
                // same key again: cycle through the key's characters
                this.multiTapIndex = (this.multiTapIndex + 1) % array[key - 48].length();
                char c = array[key - 48].charAt(this.multiTapIndex);
                if (this.caseState == 0) {
                    c = Character.toLowerCase(c);
                }
                else if (this.caseState == 1) {
                    c = Character.toUpperCase(c);
                }
                else if (this.caseState == 2) {
                    c = Character.toUpperCase(c);
                }
                else {
                    // Case 3 always gives the last character of the key's sequence, whatever
                    // multiTapIndex is.
                    c = array[key - 48].charAt(array[key - 48].length() - 1);
                }
                String text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursorPos - 1))).append(c).toString();
                if (this.cursorPos < this.text.length()) {
                    text = new StringBuffer(String.valueOf(text)).append(this.text.substring(this.cursorPos, this.text.length())).toString();
                }
                this.text = text;
                this.multiTapTimer = MultiTapTextField.timeouts[MultiTapTextField.timeoutIndex];
                this.rebuildMask();
                this.lastKey = key;
                return true;
            }
            if (this.text.length() >= this.maxLength) {
                this.lastKey = -1984;
                return true;
            }
            // A one-shot upper case ends when a new letter starts while the previous key is still
            // pending.
            if (this.caseState == 1 && this.lastKey != -1984) {
                this.caseState = 0;
            }
            this.multiTapIndex = 0;
            char c = array[key - 48].charAt(this.multiTapIndex);
            if (this.caseState == 0) {
                c = Character.toLowerCase(c);
            }
            else if (this.caseState == 1) {
                c = Character.toUpperCase(c);
            }
            else if (this.caseState == 2) {
                c = Character.toUpperCase(c);
            }
            else {
                c = array[key - 48].charAt(array[key - 48].length() - 1);
            }
            String text = new StringBuffer(String.valueOf(this.text.substring(0, this.cursorPos))).append(c).toString();
            if (this.cursorPos < this.text.length()) {
                text = new StringBuffer(String.valueOf(text)).append(this.text.substring(this.cursorPos, this.text.length())).toString();
            }
            this.text = text;
            this.multiTapTimer = MultiTapTextField.timeouts[MultiTapTextField.timeoutIndex];
            ++this.cursorPos;
            this.rebuildMask();
            this.adjustScroll();
            this.lastKey = key;
            return true;
        }
        // Any key outside the multi-tap range ends a pending character.
        this.multiTapIndex = 0;
        this.lastKey = -1984;
        // Key 14 moves the cursor left and key 15 moves it right; at either end nothing changes
        // and true is returned.
        if (key == 14) {
            if (this.cursorPos > 0) {
                --this.cursorPos;
                this.adjustScroll();
                this.pauseTicks = 10;
                return false;
            }
            return true;
        }
        if (key == 15) {
            if (this.cursorPos < this.text.length()) {
                ++this.cursorPos;
                this.adjustScroll();
                this.pauseTicks = 10;
                return false;
            }
            return true;
        }
        // Key 19 deletes; every other code is only recorded in lastKey.
        if (key != 19) {
            this.lastKey = key;
            return true;
        }
        this.deleteChar();
        return false;
    }
    
    /**
     * Draws the box and its text offset by scrollX and centred vertically, then narrows the clip
     * to the inner area for the cursor.
     */
    public final void paint(final ScaledGraphics scaledGraphics) {
        scaledGraphics.setClipRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        if (this.inputMode == 2) {
            this.displayText = this.maskedText;
        }
        else {
            this.displayText = this.text;
        }
        PanelRenderer.drawTextBox(scaledGraphics, this.active, this.posX, this.posY, this.width, this.height, this.posX + 4 + this.scrollX, this.posY + (this.height - Fonts.font.getHeight()) / 2, this.displayText);
        scaledGraphics.setClipRect(this.posX + 3, this.posY + 1, this.width - 4, this.height - 4);
        scaledGraphics.setColor(0);
        if (!this.active || this.multiTapTimer != 0) {
            return;
        }
        // the cursor stays visible right after it moved, otherwise it blinks
        if (this.pauseTicks <= 0 && this.tickCount / 5 % 2 != 0) {
            return;
        }
        // 0xAAAAAA grey bar, one pixel wide, placed after the pixel width of the text before the
        // cursor.
        scaledGraphics.setColor(11184810);
        scaledGraphics.fillRect(5 + this.scrollX + this.posX + Fonts.font.stringWidth(this.displayText.substring(0, Math.min(this.cursorPos, this.displayText.length()))) - 1, this.posY + (this.height - MultiTapTextField.lineHeight) / 2 + 1, 1, MultiTapTextField.lineHeight);
    }
    
    private void rebuildMask() {
        if (this.inputMode != 2) {
            return;
        }
        this.maskedText = "";
        for (int i = 0; i < this.text.length(); ++i) {
            this.maskedText = new StringBuffer(String.valueOf(this.maskedText)).append("").toString();
        }
        // the last typed character stays readable while the multi-tap timer runs
        if (this.multiTapTimer > 0 && this.cursorPos > 0) {
            // Both substring bounds are clamped to maskedText's length, so the splice cannot index
            // past a mask shorter than text.
            this.maskedText = new StringBuffer(String.valueOf(this.maskedText.substring(0, Math.min(this.cursorPos - 1, this.maskedText.length())))).append(this.text.charAt(this.cursorPos - 1)).append(this.maskedText.substring(Math.min(this.cursorPos, this.maskedText.length()), this.maskedText.length())).toString();
        }
    }
    
    /**
     * Call once per frame; when the timer reaches zero the pending character becomes final, so the
     * next tap of the same key inserts a new one.
     */
    public final void tick() {
        ++this.tickCount;
        if (this.multiTapTimer > 0) {
            --this.multiTapTimer;
            if (this.multiTapTimer == 0) {
                this.multiTapIndex = 0;
                // A one-shot upper case set by the toggle key survives the timer run out, while
                // one used by a letter drops back to lower case.
                if (this.caseState == 1) {
                    if (this.lastKey != MultiTapTextField.toggleKey) {
                        this.caseState = 0;
                    }
                }
                this.lastKey = -1984;
                this.rebuildMask();
            }
        }
        if (this.pauseTicks > 0) {
            --this.pauseTicks;
        }
        // A tap outside the field deactivates it; a tap inside opens the native editor but does
        // not set active.
        if (!GameState.pointerTapped) {
            return;
        }
        if (!GameState.isPointerInside(this.posX, this.posY, this.width, this.height)) {
            this.active = false;
            return;
        }
        this.openEditor();
    }
    
    public final String getText() {
        return this.text;
    }
    
    /**
     * null is ignored; any pending multi-tap state is cleared before masking, so no character
     * stays readable, and the cursor goes to the end so adjustScroll scrolls to show it.
     */
    public final void setText(final String text) {
        if (text == null) {
            return;
        }
        this.multiTapTimer = 0;
        this.multiTapIndex = 0;
        this.lastKey = -1984;
        this.text = text;
        this.displayText = text;
        this.rebuildMask();
        this.cursorPos = text.length();
        this.adjustScroll();
    }
    
    /**
     * Text already longer is kept; only further inserts are refused.
     */
    public final void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }
    
    /**
     * Applies to the next key, paint and openEditor; maskedText changes only at the next
     * rebuildMask call.
     */
    public final void setInputMode(final int inputMode) {
        this.inputMode = inputMode;
    }
    
    /**
     * Only event 1000, the id given to eraseCommand, is handled.
     */
    public final void onEvent(final int n, final Object o) {
        switch (n) {
            case 1000: {
                this.deleteChar();
                break;
            }
            default: {}
        }
    }
    
    /**
     * ASCII letters and digits only, the same ranges that insertChar accepts in modes 2 and 3.
     */
    public static boolean isAlnum(final char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
    
    /**
     * Only a one-character string is changed, with its low two bits flipped; longer strings come
     * back as plain char arrays.
     */
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 3;
        }
        return charArray;
    }
    
    /**
     * XORs each char in place with a key that repeats every 5 positions, choosing the key by i %
     * 5; the output has the same length as the input.
     */
    private static String xorDecode(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            int n = 0;
            switch (i % 5) {
                case 0: {
                    n = 115;
                    break;
                }
                case 1: {
                    n = 24;
                    break;
                }
                case 2: {
                    n = 34;
                    break;
                }
                case 3: {
                    n = 107;
                    break;
                }
                default: {
                    n = 3;
                    break;
                }
            }
            array[i] ^= (char)n;
        }
        return new String(array);
    }
    
    // second XOR layer applied to every string of the static tables
    private static String unmask(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            int n = 0;
            switch (i % 5) {
                case 0: {
                    n = 121;
                    break;
                }
                case 1: {
                    n = 121;
                    break;
                }
                case 2: {
                    n = 83;
                    break;
                }
                case 3: {
                    n = 76;
                    break;
                }
                default: {
                    n = 57;
                    break;
                }
            }
            array[i] ^= (char)n;
        }
        return new String(array);
    }
    
    static {
        // labels[0] is the setting name for the keyboard flag and labels[1] is the cancel command
        // label.
        String[] array = new String[2];
        array[0] = unmask(xorDecode(toXorChars("")));
        array[1] = unmask(xorDecode(toXorChars("")));
        labels = array;
        timeoutIndex = 2;
        timeouts = new int[] { 10, 15, 20 };
        // Stays 0 until the first constructor measures the font.
        MultiTapTextField.lineHeight = 0;
        // Table A serves modes 0 and 1, table B serves modes 2 and 3; each has 12 slots, for key
        // codes 48 to 59.
        array = new String[12];
        array[0] = unmask(xorDecode(toXorChars("")));
        array[1] = unmask(xorDecode(toXorChars("")));
        array[2] = unmask(xorDecode(toXorChars("")));
        array[3] = unmask(xorDecode(toXorChars("")));
        array[4] = unmask(xorDecode(toXorChars("")));
        array[5] = unmask(xorDecode(toXorChars("")));
        array[6] = unmask(xorDecode(toXorChars("")));
        array[7] = unmask(xorDecode(toXorChars("")));
        array[8] = unmask(xorDecode(toXorChars("")));
        array[9] = unmask(xorDecode(toXorChars("")));
        array[10] = "";
        array[11] = "";
        multiTapTableA = array;
        array = new String[12];
        array[0] = "";
        array[1] = "";
        array[2] = unmask(xorDecode(toXorChars("")));
        array[3] = unmask(xorDecode(toXorChars("")));
        array[4] = unmask(xorDecode(toXorChars("")));
        array[5] = unmask(xorDecode(toXorChars("")));
        array[6] = unmask(xorDecode(toXorChars("")));
        array[7] = unmask(xorDecode(toXorChars("")));
        array[8] = unmask(xorDecode(toXorChars("")));
        array[9] = unmask(xorDecode(toXorChars("")));
        array[10] = "";
        array[11] = "";
        multiTapTableB = array;
        array = new String[4];
        array[0] = unmask(xorDecode(toXorChars("")));
        array[1] = unmask(xorDecode(toXorChars("")));
        array[2] = unmask(xorDecode(toXorChars("")));
        array[3] = unmask(xorDecode(toXorChars("")));
        // Key code 11 steps caseState in handleKey.
        MultiTapTextField.toggleKey = 11;
    }
}
