/*
 * Plays a new Warrior through depths built from fixed seeds with their monsters cleared. It covers
 * walking into floor, walls and doors, the remembered sight of cells out of view, the status icons
 * the dungeon screen draws, melee in both directions, drops, aiming the bow and screen taps.
 * Monsters are placed right of the hero and tuned through their stats, so each outcome turns up
 * within a bounded number of key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 13 to 15 and 26: walking, melee and ranged combat, taps. */
public class DungeonTest extends GameDriver {
    /**
     * Reads one pixel with getRGB and masks off the alpha byte, so the result compares with
     * 0xRRGGBB colours.
     */
    static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theHeroWalksWallsStopHimDoorsOpenAndSightIsRemembered() {
        Hero hero = enterDungeon(1, 11);
        int x = hero.tileX, y = hero.tileY;
        // Each press moves one cell; LEFT undoes RIGHT before DOWN, so the hero ends one row below
        // the start.
        press(RIGHT);
        assertEquals(x + 1, hero.tileX);
        press(LEFT);
        press(DOWN);
        assertEquals(x, hero.tileX);
        assertEquals(y + 1, hero.tileY);
        // The start cell is still in sight from one step away.
        assertTrue(map().visibility.isVisible(x, y));

        TileMap map = map();
        int[] wall = null, door = null;
        // The scan skips the border so that cx - 1 and cy - 1 stay on the map; later matches
        // overwrite earlier ones, so the last wall cell and door in row order are kept.
        for (int cy = 1; cy < map.rows - 1; cy++) {
            for (int cx = 1; cx < map.columns - 1; cx++) {
                // A wall cell here is a bare walkable floor with an unwalkable object to its left.
                if (isFloor(cx, cy) && !((GameObject) map.getObjectAt(cx - 1, cy, 0)).walkable) wall = new int[] {cx, cy};
                // A door cell holds exactly two objects, with a Door on layer 1; the floor beside
                // it, on the left or above, is stored together with the key that steps into the
                // door.
                if (map.countObjects(cx, cy) == 2 && "Door".equals(map.getObjectAt(cx, cy, 1).toString())) {
                    if (isFloor(cx - 1, cy)) door = new int[] {cx - 1, cy, RIGHT};
                    else if (isFloor(cx, cy - 1)) door = new int[] {cx, cy - 1, DOWN};
                }
            }
        }
        // Walking LEFT from there must leave the hero in the same column.
        moveHero(hero, wall[0], wall[1]);
        press(LEFT);
        assertEquals(wall[0], hero.tileX);
        sleep(100);
        // After the move the start cell is out of sight, yet map.visible still marks it as seen.
        assertFalse(map.visibility.isVisible(x, y));
        assertTrue("remembered", map.visible[y][x]);

        moveHero(hero, door[0], door[1]);
        // The door is one step from the stored floor in the stored direction: x + 1 for RIGHT, y +
        // 1 for DOWN.
        Door theDoor = (Door) map.getObjectAt(door[0] + (door[2] == RIGHT ? 1 : 0), door[1] + (door[2] == DOWN ? 1 : 0), 1);
        assertFalse(theDoor.walkable);
        press(door[2]);
        // Bumping the closed door opens it, and the hero moves into its cell.
        assertTrue("open", theDoor.walkable);
        assertTrue(map.containsObject(door[0] + (door[2] == RIGHT ? 1 : 0), door[1] + (door[2] == DOWN ? 1 : 0), hero));

        // Renders the top screen into an image the size of the view, so the status icons can be
        // read by colour.
        Image img = Image.createImage(view().getWidth(), view().getHeight());
        top().render(img.getGraphics(), true);
        assertEquals("heart", 0xDC1E1E, pixel(img, 4, 6));
        assertEquals("level up", 0xF0DC28, pixel(img, view().getWidth() - 10, 8));
        // With stat 8 at 0 and a sword equipped, the same corner shows the sword colour instead of
        // the level-up colour.
        hero.stats.setValue(8, 0);
        Weapon sword = new Weapon();
        sword.damageRange = new IntRange(1, 2);
        hero.equipment.equip(sword, hero.stats);
        top().render(img.getGraphics(), true);
        assertEquals("sword", 0xBEBEC8, pixel(img, view().getWidth() - 10, 8));
    }

    @Test
    public void meleeHitsAndMissesBothWaysKillsForXpAndDeathEndsTheGame() {
        Hero hero = enterDungeon(1, 11);
        int x = hero.tileX, y = hero.tileY;
        Monster rat = place(new Rat(x + 1, y), x + 1, y);
        rat.behaviour = new ChaseBehaviour(rat);
        // High stats on both sides make hits and misses both likely; the loop stops after 30
        // presses or once the log holds one miss and one hit on the hero.
        hero.stats.setValue(4, 20);
        rat.stats.setValue(0, 40);
        rat.stats.setValue(3, 40);
        rat.stats.setValue(4, 40); // its health lives through the hero's rare hits; its level stays above 0 for its drops
        String log = "";
        for (int i = 0; i < 30 && (log.indexOf("  missed") < 0 || log.indexOf("were hit for") < 0); i++) {
            press(RIGHT);
            log += message();
        }
        assertTrue(log, log.indexOf("  missed") > 0 && log.indexOf("were hit for") > 0);

        // The odds are turned: the hero's stat 0 rises, stat 3 drops to 1 on both sides, and the
        // rat keeps stats 0 and 5 at 1.
        hero.stats.setValue(0, 40);
        hero.stats.setValue(3, 1);
        rat.stats.setValue(3, 1);
        rat.stats.setValue(0, 1);
        rat.stats.setValue(5, 1);
        int xp = hero.stats.getValue(7);
        // Stops once the rat is dead or gone from the turn order.
        for (int i = 0; i < 30 && !rat.isDead() && GameState.getInstance().entities.contains(rat); i++) {
            press(RIGHT);
            log = message();
        }
        assertTrue(log, log.indexOf(rat.name + " (") >= 0 && log.indexOf("was hit for") > 0 && log.indexOf(rat.name + " is dead") > 0);
        assertFalse(map().containsObject(x + 1, y, rat));
        // The XP message must report exactly the rise in stat 7.
        assertTrue(log, log.indexOf("XP gained : " + (hero.stats.getValue(7) - xp)) > 0);

        // A strong ork goes into the same cell and the hero is left with stat 5 at 1; after two UP
        // presses the death message must show.
        Monster ork = place(new OrkMonster(x + 1, y), x + 1, y);
        ork.behaviour = new ChaseBehaviour(ork);
        ork.stats.setValue(0, 60);
        ork.stats.setValue(1, 60);
        hero.stats.setValue(5, 1);
        moveHero(hero, x, y);
        press(UP);
        press(UP);
        assertTrue(message().indexOf("You were killed!") > 0);
        waitFor(MainMenu.class);
    }

    @Test
    public void killedMonstersSometimesLeaveItemPiles() {
        final Hero hero = enterDungeon(1, 11);
        final Container[] pile = new Container[1];
        onGameThread(new Runnable() {
            public void run() {
                // Adds up to 200 rats right of the hero and kills each one through stat 5; once
                // that cell holds two objects, the top one is taken as the dropped pile.
                for (int i = 0; i < 200 && pile[0] == null; i++) {
                    Monster rat = new Rat(hero.tileX + 1, hero.tileY);
                    map().addObject(hero.tileX + 1, hero.tileY, rat);
                    GameState.getInstance().entities.addElement(rat);
                    rat.stats.setValue(5, 0);
                    if (map().countObjects(hero.tileX + 1, hero.tileY) == 2) pile[0] = (Container) map().topObject(hero.tileX + 1, hero.tileY);
                }
                GameState.getInstance().messageBox = null;
            }
        });
        assertNotNull(pile[0]);
        assertFalse(pile[0].items.isEmpty());
    }

    @Test
    public void keyOneAimsTheBowAndFireShootsTheMonsterUnderTheCursor() {
        Hero hero = enterDungeon(1, 11);
        Monster rat = place(new Rat(hero.tileX + 1, hero.tileY), hero.tileX + 1, hero.tileY);
        rat.stats.setValue(4, 10);
        rat.cooldown = 5;
        // Without a ranged weapon, key 1 leaves the dungeon screen on top.
        press(Canvas.KEY_NUM1);
        assertTrue(top() instanceof DungeonScreen);
        // The bow deals from 3 to 3, so one shot lowers the rat's stat 5 by exactly 3.
        Weapon bow = weapon(true);
        hero.inventory.add(bow);
        hero.equipment.equip(bow, hero.stats);
        hero.stats.setValue(1, 40);
        press(Canvas.KEY_NUM1);
        // With the bow equipped, key 1 opens the Cursor, and RIGHT moves it one tile onto the rat.
        Cursor cursor = (Cursor) waitFor(Cursor.class);
        press(RIGHT);
        assertEquals(hero.tileX + 1, cursor.tileX);
        int hp = rat.stats.getValue(5);
        // FIRE shoots, logs the hit and returns to the dungeon screen.
        press(FIRE);
        assertTrue(message().indexOf(rat.name + " (") >= 0);
        assertEquals(hp - 3, rat.stats.getValue(5));
        assertTrue(top() instanceof DungeonScreen);
    }

    @Test
    public void tapsOnTheScreenQuartersActAsKeysSevenNineOneAndThree() {
        Hero hero = enterDungeon(1, 11);
        Weapon sword = weapon(false), bow = weapon(true);
        hero.inventory.add(sword);
        hero.inventory.add(bow);
        hero.equipment.quickWeapon = sword;
        hero.equipment.backupWeapon = bow;
        // Taps land 5 pixels in from each corner: top left, top right, bottom left and bottom
        // right.
        int w = view().getWidth(), h = view().getHeight();
        view().pointerPressed(5, 5);
        // Taps do not go through press, so a fixed wait lets the frames that follow run.
        sleep(250);
        assertTrue(hero.equipment.weaponSlot == sword);
        // The top-right tap equips the backup weapon, just as the top-left tap equipped the quick
        // weapon.
        view().pointerPressed(w - 5, 5);
        sleep(250);
        assertTrue(hero.equipment.weaponSlot == bow);
        // The bottom-left tap opens the aiming cursor, and FIRE closes it again.
        view().pointerPressed(5, h - 5);
        waitFor(Cursor.class);
        press(FIRE);
        waitFor(DungeonScreen.class);
        // The bottom-right tap opens the spell menu.
        view().pointerPressed(w - 5, h - 5);
        waitFor(SpellMenuScreen.class);
        choose("Back");
        waitFor(DungeonScreen.class);
    }
}
