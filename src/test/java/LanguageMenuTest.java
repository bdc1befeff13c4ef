import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LanguageMenuTest {

    @Test
    public void okStoresTheLanguageSwitchesTheTextsAndOpensCharacterSelect() throws Exception {
        Phone.initialize();
        GameServer server = Phone.server;
        Phone.disconnect();
        Strings.saveSetting("", 0); // the language's key in the record store is hidden
        // Resets the language and the two-row menu that earlier tests may have changed.
        Strings.languageIndex = 0;
        Strings.menuItems = new String[] { "", "" };
        GameState.nextScreen.show();
        Phone.frames(2);
        Phone.paint();
        Phone.key(-2); // down: the second language
        Phone.key(-5); // OK
        Phone.frames(1);
        // OK stored the second language's index.
        assertEquals(1, Strings.loadSetting(""));
        assertEquals(1, Strings.languageIndex);
        assertEquals(3, Strings.menuItems.length); // the rows of character creation
        assertSame(GameMenuScreen.getInstance(), GameState.currentScreen);
        assertEquals(-27, server.received.poll(5, TimeUnit.SECONDS).command); // it connects first
        Application.getInstance().reset();
    }

    @Test
    public void aTapOnTheSecondRowChoosesTheSecondLanguage() throws Exception {
        Phone.initialize();
        Phone.disconnect();
        Strings.saveSetting("", 0);
        GameState.nextScreen.show(); // the first row highlighted
        Phone.frames(1);
        // +3 lies in the second row, which spans -7 to +28.
        Phone.tap(GameState.centerX, GameState.centerY + 3); // rows 35 high from 42 above the centre
        Phone.frames(1);
        assertEquals(1, Strings.loadSetting(""));
        assertSame(GameMenuScreen.getInstance(), GameState.currentScreen);
        Application.getInstance().reset();
    }
}
