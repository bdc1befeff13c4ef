/*
 * Types into the game's text fields with key codes, taps and frames. It checks the resulting text,
 * the white pixels painted in a field's box, the platform TextBox editor and the order of widget
 * events. Each field test starts through open from the fallback screen and ends by clearing the
 * active scene, so the next test finds none.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class TextEntryTest {
    /**
     * Event codes are appended as digits, so "1124" reads as events 1, 1, 2 and 4 in that order.
     */
    private final StringBuffer fired = new StringBuffer();
    private final Listener listener = new Listener() {
        public void onEvent(int event, Object payload) {
            fired.append(event);
        }
    };

    /**
     * The keyboard flag is static: it holds for every field until the next open sets it.
     */
    private static MessageScreen open(int mode, Widget ok, boolean qwerty) {
        new Phone();
        GameState.fallbackScreen.show();
        MessageScreen screen = new MessageScreen();
        screen.show("Your name", ok, mode);
        MultiTapTextField.qwertyKeyboard = qwerty;
        return screen;
    }

    private static void keys(String typed) {
        for (int i = 0; i < typed.length(); i++) {
            Phone.key(typed.charAt(i));
        }
    }

    /** White (text) pixels in the field's box on a painted frame. */
    private static int textPixels(MultiTapTextField field) {
        Image image = Phone.paint();
        int[] rgb = new int[field.width * field.height];
        image.getRGB(rgb, 0, field.width, field.posX, field.posY, field.width, field.height);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Alpha is masked off, so only pure white counts; a result of zero means the field
            // drew no white text.
            count += (rgb[i] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        return count;
    }

    @Test
    public void typedKeysDeleteKeysAndCursorMovesEditTheText() {
        MessageScreen screen = open(0, null, true);
        // Two '-' in a row become '_', while a '-' that follows another key stays a '-', as "-x-"
        // shows.
        keys("ab--");
        assertEquals("ab_", screen.textBox.getText());
        keys("-x-");
        assertEquals("ab_-x-", screen.textBox.getText());
        // Codes 14, 15, -8 and 8 move the cursor and delete, taking out two characters to leave
        // "ab_-".
        Phone.key(14);
        Phone.key(14);
        Phone.key(-8);
        Phone.key(15);
        Phone.key(8);
        assertEquals("ab_-", screen.textBox.getText());
        Phone.key(15);
        keys("-");
        // Taken together, this sequence adds one '-' to "ab_-".
        Phone.key(-8);
        keys("-");
        assertEquals("ab_--", screen.textBox.getText());
        Phone.frames(2);
        // Two frames on, the field paints its text in white.
        assertTrue(textPixels(screen.textBox) > 0);
        Phone.frames(25); // a '-' long after the last one is a '-'
        keys("-");
        assertEquals("ab_---", screen.textBox.getText());
        GameState.activeScene = null;
    }

    @Test
    public void modeTwoMasksLettersAndDigitsModeOneTakesKeypadDigitsAndKeysWithNoCharactersInsertNothing() {
        MessageScreen screen = open(2, null, true);
        keys("a1!--"); // '!' and '-' are refused, and a refused '-' pairs with no next one
        // In mode 2 only 'a' and '1' are kept, and the field paints no white pixels, so its text
        // is masked.
        Phone.key(14);
        Phone.frames(1);
        assertEquals("a1", screen.textBox.getText());
        assertEquals(0, textPixels(screen.textBox));
        screen = open(1, null, false);
        keys("1 *#2");
        // In mode 1 without the qwerty flag, the space, '*' and '#' add nothing.
        assertEquals("12", screen.textBox.getText());
        screen = open(0, null, false); // multi-tap: '*', '#' and the digits, whose characters are hidden
        keys("*#2");
        Phone.frames(1);
        assertEquals("", screen.textBox.getText());
        GameState.activeScene = null;
    }

    @Test
    public void aTapOnTheFieldOpensTheEditorAndOkTakesItsText() throws Exception {
        final MessageScreen screen = open(0, null, true);
        keys("hi");
        Phone.tap(screen.textBox.posX + 2, screen.textBox.posY + 2);
        Phone.frames(1);
        final DisplayAccess display = MIDletBridge.getMIDletAccess(NothingNinja.instance).getDisplayAccess();
        // The tap opens the platform editor, which the display shows from another thread, hence
        // the wait.
        assertTrue(Phone.await(() -> display.getCurrent() instanceof TextBox));
        TextBox box = (TextBox) display.getCurrent();
        assertEquals("hi", box.getString());
        box.setString("hello");
        // Displayable returns its commands only from a non-public method, so reflection reads
        // them. The first command is run as the phone would run it, and the field takes the edited
        // text.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        display.commandAction((Command) ((Vector) commands.invoke(box)).elementAt(0), box);
        assertTrue(Phone.await(() -> display.getCurrent() == GameCanvas.instance));
        assertEquals("hello", screen.textBox.getText());
        GameState.activeScene = null;
    }

    @Test
    public void softKeysFireAndTapsActivateTheSceneWidgetsAndACountdownDismisses() {
        MessageScreen screen = open(0, new Widget("", listener, 1, null), true);
        // Key -5 and a tap at the bottom centre each fire the ok widget's event 1; key -6 then
        // closes the screen without firing an event.
        Phone.key(-5);
        Phone.frames(1);
        Phone.tap(GameState.centerX, GameState.screenHeight - 2);
        Phone.frames(1);
        assertEquals("11", fired.toString());
        Phone.key(-6);
        Phone.frames(1);
        assertNull(GameState.activeScene);

        MessageDialog dialog = new MessageDialog();
        dialog.setMessage("Saved", new Widget("", listener, 2, null), new Widget("", listener, 3, null),
                new Widget("", listener, 4, null));
        GameState.activeScene = dialog;
        // In the dialog, -6 fires the first widget's 2 and -7 fires the third widget's 4; the
        // middle widget's 3 is never fired.
        Phone.key(-6);
        Phone.frames(1);
        Phone.key(-7);
        Phone.frames(1);
        Phone.paint();
        assertEquals("1124", fired.toString());
        dialog.show();
        // With countdown 3, the dialog is still active after one frame and gone after the next.
        dialog.countdown = 3;
        Phone.frames(1);
        assertSame(dialog, GameState.activeScene);
        Phone.frames(1);
        assertNull(GameState.activeScene);

        ChoiceScreen choice = new ChoiceScreen();
        choice.setOptions("", "");
        choice.open("Log in", null, null, 0, 1);
        keys("a");
        // 'a' goes to the top box, then -2 moves entry to the bottom box for '7'. A tap on the top
        // box in touch mode then brings 'b' back there.
        Phone.key(-2);
        Phone.frames(1);
        keys("7");
        GameState.touchMode = true;
        Phone.tap(choice.topBox.posX + 1, choice.topBox.posY + 1);
        Phone.frames(1);
        GameState.touchMode = false;
        keys("b");
        Phone.paint();
        assertEquals("ab", choice.topBox.getText());
        assertEquals("7", choice.bottomBox.getText());
        GameState.activeScene = null;
    }
}
