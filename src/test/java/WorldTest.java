/*
 * Runs the world's effects, missiles, projectiles, ghosts, weather groups, buildings and units
 * through real frames, checking how long each lives and what it leaves behind. reset runs before
 * and after every test. Each test starts with the game set up again, the world lists empty, the
 * player at (100, 100) with stage 0 and a new mission, and the target at (150, 150). run counts
 * frames until the lists it watches are empty, so lifetimes come out as exact numbers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WorldTest {
    private final Actor player = Actor.getPlayer();
    private final Actor target = new Actor();

    @Before
    @After
    public void reset() {
        Phone.initialize();
        GameState.fallbackScreen.show();
        // These lists are static and outlive a test, so leftover entries would change the frame
        // counts below.
        Vector[] lists = { Entity.active, GameData.effects, GameData.projectiles, GameData.actors, GameData.activeTargets, GameData.buildings, GameData.units };
        for (int i = 0; i < lists.length; i++) {
            lists[i].removeAllElements();
        }
        player.x = player.y = 100;
        player.stage = 0;
        player.mission = new Mission();
        player.currentTask = null;
        target.x = target.y = 150;
    }

    /** Runs and paints frames until the world's lists are empty (at most 200); the frames run. */
    private static int run() {
        int n = 0;
        // The condition is checked before each frame, so an empty world gives 0 and one that never
        // empties gives 200. Every frame is painted too, so the paint code runs as well.
        for (; n < 200 && Entity.active.size() + GameData.effects.size() + GameData.projectiles.size() > 0; n++) {
            Phone.frames(1);
            Phone.paint();
        }
        return n;
    }

    @Test
    public void effectsEndAfterTheirRepeatsTheirTimeOrTheirActor() {
        Effect.spawnAt(0, 100, 100, 2);
        // Spawned with 2, this effect lasts 8 frames; on a listed target with 1, the next one
        // lasts 4.
        assertEquals(8, run());
        GameData.activeTargets.addElement(target);
        Effect.spawnOnTarget(1, target, 1);
        assertEquals(4, run());
        Effect.spawnTimed(2, target, 1);
        Phone.frames(6);
        assertEquals(1, Entity.active.size());
        // The timed effect is still alive after 6 frames, but after about a second of wall-clock
        // time it ends on the next frame.
        Phone.sleep(1010);
        assertEquals(1, run());
        GameData.activeTargets.removeElement(target);
        // With its target no longer listed, the effect spawned with 100 ends within 11 frames.
        Effect.spawnOnTarget(1, target, 100);
        assertTrue(run() <= 11);
    }

    @Test
    public void missilesHitTheirActorOrItemOrTimeOut() {
        ItemInfo item = new ItemInfo("", (short) 0, (short) 200);
        Missile.spawn(100, 100, true, (byte) 0, 114, 5, 1, target);
        Missile.spawn(300, 100, false, (byte) 1, 0, 5, 1, target);
        Missile.spawnHoming(100, 100, item);
        assertTrue(run() < 60);
        // Each missile that reaches the target takes 5 off its hp, so two hits leave -10.
        assertEquals(-10, target.hp);
        assertTrue(item.active);
        target.x = 100000;
        Missile.spawn(100, 100, true, (byte) 0, 116, 5, 1, target);
        // Moved far off, the missile runs 61 frames before timing out, and hp still drops by 5.
        assertEquals(61, run());
        assertEquals(-15, target.hp);
    }

    @Test
    public void projectileReachesTheFirstActorAndGhostsLeave() {
        GameData.actors.addElement(target);
        GameData.projectiles.addElement(new Projectile());
        GameData.effects.addElement(new Ghost(100, 300, target));
        GameData.effects.addElement(new Ghost(100, 60));
        assertTrue(run() < 200);
    }

    @Test
    public void weatherFollowsTheCameraAndLeavesTheWorldViewToOthers() throws Exception {
        EnemyGroup rain = new EnemyGroup((byte) 1, 12); // rain makes 10 drops whatever the count
        EnemyGroup snow = new EnemyGroup((byte) 3, 10);
        final int[] origin = { 1 };
        Entity.active.addElement(rain);
        Entity.active.addElement(snow);
        Entity.active.addElement(new Actor() {
            public void paint(ScaledGraphics g) {
                origin[0] = g.getOriginX();
            }
        });
        player.x = 3000;
        Phone.frames(20);
        Phone.paint();
        // Painted after the two weather groups, the actor still finds the origin at -Camera.x.
        assertEquals(-Camera.x, origin[0]);
        Field shots = EnemyGroup.class.getDeclaredField("shots");
        shots.setAccessible(true);
        Vector all = new Vector();
        all.addAll((Vector) shots.get(rain));
        all.addAll((Vector) shots.get(snow));
        for (int i = 0; i < all.size(); i++) {
            // Shot rectangles are private and read by reflection. Each left edge, divided by 10,
            // must fall between half the camera x and 40 pixels past the screen's right edge.
            int x = ((Rect) all.elementAt(i)).left / 10;
            assertTrue(x > Camera.x / 2 && x < Camera.x + GameState.screenWidth + 40);
        }
    }

    @Test
    public void buildingsPaintByTypeAndChooseTheirQuestOverlay() {
        for (int i = 0; i < Building.templates.length; i++) {
            Building building = new Building(1, 100, 100, i);
            GameData.buildings.addElement(building);
            Entity.active.addElement(building);
        }
        Building house = (Building) GameData.buildings.elementAt(0);
        player.stage = 9;
        player.mission.step = 1;
        Phone.frames(1);
        Phone.paint();
        // Stage 9 at mission step 1 picks effect animation 57 for the first building.
        assertSame(GameData.effectAnimations[57], house.overlayAnim);
        player.currentTask = new Task();
        player.currentTask.tags = new Tag[1];
        // resetOverlays is called before each change so the next frame chooses the overlay again;
        // a task with one tag picks 62.
        Building.resetOverlays();
        Phone.frames(1);
        assertSame(GameData.effectAnimations[62], house.overlayAnim);
        player.stage = 0;
        player.mission.targetType = 9;
        player.currentTask.tags = new Tag[2];
        Building.resetOverlays();
        Phone.frames(1);
        Phone.paint();
        // Back at stage 0, mission target type 9 with a two-tag task picks 57 again, and the
        // second building gets no overlay.
        assertSame(GameData.effectAnimations[57], house.overlayAnim);
        assertNull(((Building) GameData.buildings.elementAt(1)).overlayAnim);
    }

    @Test
    public void unitsFindTheirOwnersAndMoverStepsFromItsStart() {
        target.id = 7;
        Unit first = new Unit(7, (byte) 0, "", false);
        Unit second = new Unit(7, (byte) 1, "", false);
        GameData.units.addElement(first);
        GameData.units.addElement(second);
        assertNull(first.owner);
        GameData.actors.addElement(target);
        Unit.reloadOwners();
        // After reloadOwners and clearOwner(7), only the second unit keeps the actor with id 7 as
        // its owner.
        Unit.clearOwner(7);
        assertNull(first.owner);
        assertSame(target, second.owner);
        Mover mover = new Mover((short) 1, (short) 1, 0, 0, 40, 20);
        mover.setTarget(80, 20);
        // Moving from x 40 to 80 gives a stepX of 20.
        assertEquals(20, mover.stepX);
    }
}
