/*
 * Builds items by hand, as a ChatMessage with an ItemDef owner and Cell options, to check
 * upgrades, tier and flags, date and age formatting, the id registries, and the painting of a
 * spinner's cooldown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ItemsTest {

    @Test
    public void anUpgradeChangesEachOptionByItsRateAndLeavesTheOriginal() {
        new Phone();
        ChatMessage item = new ChatMessage();
        item.owner = new ItemDef();
        item.owner.level = 25;
        item.owner.category = 3;
        item.level = 2;
        item.children = new Vector();
        // Each option id is paired with its expected increase per level. Id 1 has rate 0, so its
        // value must stay 100.
        int[] ids = { 6, 8, 10, 21, 16, 1 };
        int[] rates = { 15, 10, 5, 150, 3, 0 };
        for (int i = 0; i < ids.length; i++) {
            Cell option = new Cell();
            option.attribute = new Info();
            option.attribute.id = ids[i];
            option.value = 100;
            item.children.addElement(option);
        }
        // setLevel(5) returns a separate item, and the original stays at level 2. Each option
        // grows by (5 - 2) × rate, so id 21 goes from 100 to 100 + 3 × 150 = 550.
        ChatMessage upgraded = item.setLevel(5);
        assertEquals(5, upgraded.level);
        assertEquals(2, item.level);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(100 + 3 * rates[i], ((Cell) upgraded.children.elementAt(i)).value);
            assertEquals(100, ((Cell) item.children.elementAt(i)).value);
        }
        assertEquals(8, item.getTier());
        assertTrue(item.isUrgent() && !item.isMinor() && !item.isFirst() && item.isEnabled());
    }

    @Test
    public void datesAndAgesFormat() {
        new Phone();
        ChatMessage item = new ChatMessage();
        // With no timestamp, both formats return the notAvailable string object itself.
        assertSame(Strings.notAvailable, item.formatDate());
        assertSame(Strings.notAvailable, item.formatAge());
        // The largest whole unit is used: 40 days gives 1 month, 15 days gives 2 weeks, 3 days 5
        // hours gives 3 days, 150 seconds gives 2 minutes, and 59 seconds, under a minute, gives
        // "".
        long[] seconds = { 40 * 86400, 15 * 86400, 3 * 86400 + 5 * 3600, 5 * 3600, 150, 59 };
        String[] ages = { "1 " + Strings.months, "2 " + Strings.weeks, "3 " + Strings.days, "5 " + Strings.hours,
                "2 " + Strings.minutes, "" };
        for (int i = 0; i < seconds.length; i++) {
            item.timestamp = seconds[i] * 1000;
            assertEquals(ages[i], item.formatAge());
        }
        // its time zone is hidden (""), which is GMT: 4 January 1970, 05:00, with hidden separators
        item.timestamp = (3 * 86400 + 5 * 3600) * 1000L;
        assertEquals("411970 50", item.formatDate());
    }

    @Test
    public void registriesFindByIdAndASpinnerPaintsItsShrinkingCooldown() {
        new Phone();
        Phone.initialize();
        ItemDef def = new ItemDef();
        def.id = 501;
        def.type = 7;
        // After registration, id 501 resolves to the def, both for a Mover built with that id and
        // for typeOf. The unregistered id 502 gives null.
        ItemRegistry.register(def);
        assertSame(def, new Mover((short) 1, (short) 501, 10, 20).model);
        assertEquals(7, ItemRegistry.typeOf((short) 501));
        assertEquals(null, ItemRegistry.get((short) 502));

        SpinnerWidget spinner = new SpinnerWidget();
        // The spinner is registered under its delay, 33. A start time 500 ms ago with a period of
        // 1000 ms leaves half the cooldown to run.
        spinner.delay = 33;
        spinner.frame = new Record();
        spinner.frame.spriteId = Short.MAX_VALUE; // a frame outside the local table: a blank placeholder
        spinner.period = 1000;
        spinner.startTime = System.currentTimeMillis() - 500;
        spinner.hidden = true;
        PartRegistry.register(spinner);
        assertSame(spinner, PartRegistry.get((short) 33));
        Image image = Image.createImage(40, 40);
        spinner.paint(20, 20, new ScaledGraphics(image.getGraphics()));
        int[] top = new int[1];
        int[] bottom = new int[1];
        // Halfway through the cooldown, the pixel 8 above the centre is white and the pixel 8
        // below is one of two dark greys.
        image.getRGB(top, 0, 1, 20, 12, 1, 1);
        image.getRGB(bottom, 0, 1, 20, 28, 1, 1);
        assertEquals(0xFFFFFF, top[0] & 0xFFFFFF);
        assertTrue((bottom[0] & 0xFFFFFF) == 0x333333 || (bottom[0] & 0xFFFFFF) == 0x444444);
        // Moving the start back one more period puts the elapsed time past the period, and
        // painting then clears hidden.
        spinner.startTime -= 1000;
        spinner.paint(20, 20, new ScaledGraphics(image.getGraphics()));
        assertFalse(spinner.hidden);
    }
}
