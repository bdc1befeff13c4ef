/*
 * Checks the Utils, StringTable and Trig helpers against worked values and edge cases, with no
 * server. Trig is tested after Phone.initialize, which builds its tables.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class HelpersTest {

    @Test
    public void utilsRulesAndEdges() {
        new Phone();
        // separators and the sign are hidden literals (""): the digits stay in order
        assertEquals("1234567", Utils.formatThousands("1234567"));
        // An empty string formats to an empty string.
        assertEquals("", Utils.formatThousands(""));
        // days and hours, hours and minutes, else minutes and seconds
        assertEquals("12", Utils.formatDuration(86400 + 2 * 3600 + 59));
        assertEquals("12", Utils.formatDuration(3600 + 2 * 60 + 5));
        assertEquals("25", Utils.formatDuration(125));
        // Adjacent separators yield an empty element, and a trailing separator yields a trailing
        // empty element.
        assertArrayEquals(new String[] { "a", "", "b", "" }, Utils.splitString("a::::b::", "::"));
        // Every occurrence is replaced, not only the first.
        assertEquals("1.5 of 1.5", Utils.replaceAll("# of #", "#", "1.5"));
        // The first four bytes are a big-endian length, 3 here, followed by that many bytes.
        assertArrayEquals(new byte[] { 1, 2, 3 }, Utils.readByteArray(new Packet((byte) 0, new byte[] { 0, 0, 0, 3, 1, 2, 3 })));
        // A length of -1 gives null, and so does a length of 2 with only one byte after it.
        assertNull(Utils.readByteArray(new DataInputStream(new ByteArrayInputStream(new byte[] { -1, -1, -1, -1 }))));
        assertNull(Utils.readByteArray(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 2, 1 }))));
        for (int i = 0; i < 200; i++) {
            // Over 200 draws, randomBelow(3) stays in 0..2 and randomJitter stays in -7..6.
            assertTrue(Utils.randomBelow(3) >= 0 && Utils.randomBelow(3) < 3);
            assertTrue(Utils.randomJitter() >= -7 && Utils.randomJitter() <= 6);
        }
        // /logo.png ships as ten empty entries; sendLogin reads the last
        assertEquals("", StringTable.get(9));
    }

    @Test
    public void trigRulesAndEdgesAfterInitTables() {
        new Phone();
        Phone.initialize();
        int[] angles = { 0, 30, 90, 120, 180, 210, 270, 300, -90, 450 };
        // Results are scaled by 1024: sin 30 is 512 and sin 120 is 887 (0.866 × 1024). The angles
        // -90 and 450 wrap to 270 and 90.
        int[] sines = { 0, 512, 1024, 887, 0, -512, -1024, -887, -1024, 1024 };
        int[] cosines = { 1024, 887, 0, -512, -1024, -887, 0, 512, 0, 0 };
        for (int i = 0; i < angles.length; i++) {
            assertEquals("sin " + angles[i], sines[i], Trig.sin(angles[i]));
            assertEquals("cos " + angles[i], cosines[i], Trig.cos(angles[i]));
        }
        // atan2 takes x before y and returns whole degrees in 0..359. Both (0, 0) and (0, -5) give
        // 270.
        int[][] points = { { 10, 10, 45 }, { -10, 10, 135 }, { -10, -10, 225 }, { 10, -10, 315 }, { 10, 0, 0 },
                { -10, 0, 180 }, { 0, 5, 90 }, { 0, 0, 270 }, { 0, -5, 270 }, { 1, 1000, 90 } };
        for (int i = 0; i < points.length; i++) {
            assertEquals("atan2 " + i, points[i][2], Trig.atan2(points[i][0], points[i][1]));
        }
        // normalizeAngle maps into 0..359: -360 becomes 0, and 719 - 360 = 359.
        assertEquals(0, Trig.normalizeAngle(-360));
        assertEquals(359, Trig.normalizeAngle(719));
        // cosScaled(60, 100) is 100 × cos 60 = 50, and sinScaled(-30, 100) is -50.
        assertEquals(50, Trig.cosScaled(60, 100));
        assertEquals(-50, Trig.sinScaled(-30, 100));
        // A 3-4 offset gives a distance of 5, and equal points give 0.
        assertEquals(5, Trig.distance(1, 1, 4, 5));
        assertEquals(0, Trig.distance(7, 7, 7, 7));
        assertEquals(5, Trig.abs(-5));
        // abs of Integer.MIN_VALUE stays negative, since its negation overflows.
        assertEquals(Integer.MIN_VALUE, Trig.abs(Integer.MIN_VALUE));
        // The trailing empty field after the last comma is kept.
        assertArrayEquals(new String[] { "a", "b", "" }, Trig.split("a,b,", ",", 0));
        for (int i = 0; i < 200; i++) {
            assertTrue(Trig.randomRange(3, 5) >= 3 && Trig.randomRange(3, 5) < 5);
            assertTrue(Trig.randomInt(4) >= 0 && Trig.randomInt(4) < 4);
        }
    }
}
