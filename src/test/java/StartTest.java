/*
 * Checks that ten frames after the intro shows, with its tick count at 0, the fallback screen is
 * current. Also checks that Strings.find gives the index of the first equal UI text, or -1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void theStartShowsTheIntroThenTheFallbackWhenTheCheckFails() {
        new Phone();
        assertTrue(GameCanvas.instance.game instanceof GameState);
        IntroScreen intro = new IntroScreen();
        intro.show();
        IntroScreen.tickCount = 0;
        Phone.frames(10);
        assertSame(GameState.fallbackScreen, GameState.currentScreen);
    }

    @Test
    public void findReturnsTheFirstEqualEntryOrMinusOne() {
        new Phone();
        UiTexts.put();
        assertEquals(9, Strings.find(UiTexts.ui[9]));
        // ui[18] equals ui[9], so the first match, 9, wins.
        assertEquals(9, Strings.find(UiTexts.ui[18]));
        assertSame(UiTexts.ui[9], Strings.foundText);
        assertEquals(-1, Strings.find(""));
    }
}
