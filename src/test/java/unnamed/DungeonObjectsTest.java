/*
 * Plays a new Warrior through built depths to check the objects placed beside him. Each object
 * goes into the cell right of the hero on the game thread, a RIGHT press steps onto it, and the
 * screens it opens are answered through the menu helpers. Quest kills come from killOrks, whose
 * orks never stand on the map. The last test builds depth 60 itself and fights its one monster.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** Jobs 20 to 25: chests and piles, shrines, quest tomes, stairs, portals and the boss. */
public class DungeonObjectsTest extends GameDriver {
    @Test
    public void chestsAndPilesGiveTheirItemsUntilTheInventoryIsFull() {
        Hero hero = enterDungeon(1, 11);
        int x = hero.tileX, y = hero.tileY;
        // The cell right of the start is the free one the helpers count on; stepping into it opens
        // the chest.
        put(x + 1, y, new Chest(new AnchoredImage("/chest.png", 40), x + 1, y));
        press(RIGHT);
        waitFor(ChestScreen.class);
        // The chest sits above the floor at layer 1, and the hero now stands on top of the same
        // cell.
        Container chest = (Container) map().getObjectAt(x + 1, y, 1);
        assertSame(hero, map().topObject(x + 1, y));
        assertTrue(text(), text().startsWith("Back\nTake All\n\n"));
        // These counts are taken before Take All, so the check below can tell what moved out of
        // the chest.
        int gold = hero.gold, carried = hero.inventory.items.size(), inChest = chest.items.size();
        choose("Take All");
        assertEquals("It's empty.\n", text());
        press(FIRE);
        // Closing the emptied chest takes it off the map.
        assertFalse(map().containsObject(x + 1, y, chest));
        // Every chest item must show up as one more inventory item or at least one more gold; for
        // example, three items, one of them 20 gold, give 2 + 20 = 22, which is at least 3.
        assertTrue(hero.inventory.items.size() + hero.gold - gold - carried >= inChest);

        // Steps back off the cell so the next RIGHT enters it again.
        press(LEFT);
        gold = hero.gold;
        // Pads the inventory to 14 items, so that Take All is refused once the armour has been
        // taken on its own.
        for (int i = hero.inventory.items.size(); i < 14; i++) hero.inventory.add(new Item());
        Container pile = new Container("/itemsPile.png", x + 1, y);
        Item potion = ItemFactory.getInstance().createItem(5, 0), armour = ItemFactory.getInstance().createItem(2, 1);
        Gold coins = new Gold();
        coins.setAmount(40);
        pile.addItem(potion);
        pile.addItem(armour);
        pile.addItem(coins);
        press(RIGHT);
        waitFor(ChestScreen.class);
        choose(armour.name);
        assertTrue(hero.inventory.items.contains(armour));
        choose("Take All");
        // Message lines are wrapped, so they are joined with spaces before the comparison.
        assertEquals("You can't carry more items!", text().replace('\n', ' ').trim());
        assertTrue(pile.items.contains(potion));
        press(FIRE);
        // Gold is still taken when no item fits, and it adds exactly its 40.
        choose("Gold : 40");
        assertEquals(gold + 40, hero.gold);
        choose("Back");
        waitFor(DungeonScreen.class);
    }

    @Test
    public void aShrineRefillsHealthAndManaOnce() {
        Hero hero = enterDungeon(1, 11);
        int x = hero.tileX, y = hero.tileY;
        put(x + 1, y, new Shrine(new AnchoredImage("/shrine-full.png", 40), new AnchoredImage("/shrine-empty.png", 40)));
        // Stats 5 and 9 are lowered so that the refill shows; 5 and 2 are the values the new
        // Warrior gets back.
        hero.stats.setValue(5, 1);
        hero.stats.setValue(9, 0);
        press(RIGHT);
        assertEquals(5, hero.stats.getValue(5));
        assertEquals(2, hero.stats.getValue(9));
        // Stepping off and on again with stat 5 lowered shows that the shrine gives nothing a
        // second time.
        press(LEFT);
        hero.stats.setValue(5, 1);
        press(RIGHT);
        assertEquals(1, hero.stats.getValue(5));
    }

    @Test
    public void aQuestTomeOffersAKillQuestThatPaysExperience() {
        Hero hero = enterDungeon(2, 11);
        int x = hero.tileX, y = hero.tileY;
        // The fixed Random(5) makes the tome offer the same quest on each run, five Orks at depth
        // 2.
        put(x + 1, y, new QuestTome(x + 1, y, 1, new Random(5)));
        press(RIGHT);
        waitFor(SelectionScreen.class);
        // The double space comes from a blank menu line between the question and the answers once
        // the lines are joined.
        assertTrue(text(), text().replace('\n', ' ').startsWith("Kill 5 Orks to complete this quest. Do you take this quest?  Yes No"));
        yes();
        assertEquals("Kill Orks", hero.quests.get(0).getTitle());
        press(FIRE);
        choose("Quests");
        choose("Kill Orks");
        assertEquals("Kill Orks  Kill 5 Orks to complete this quest.", message());
        choose("Back");
        choose("Back to Game");
        // Stats 7 and 8 are summed before and after the kills, and only a rise of that sum is
        // asserted.
        int xp = hero.stats.getValue(7) + hero.stats.getValue(8);
        killOrks("Ork", 5);
        // Completing the quest takes it out of the log.
        assertEquals(0, hero.quests.size());
        String log = message();
        // The reward line comes after the kill messages, so it is searched for past the start of
        // the log.
        assertTrue(log, log.indexOf("You completed your quest! As a reward you gain 750 experience points.") > 0);
        assertTrue(hero.stats.getValue(7) + hero.stats.getValue(8) > xp);
    }

    @Test
    public void twoQuestsForTheSameMonsterBothCountEveryKill() {
        Hero hero = enterDungeon(3, 11);
        // A threshold this high keeps the 1800 points from levelling the hero, so stat 7 can be
        // compared exactly.
        Balance.levelUpThreshold = 100000;
        int xp = hero.stats.getValue(7);
        // These are two equal quests for the same name, and each of the six kills must count
        // toward both of them.
        hero.quests.add(new KillQuest("Ork Archer", 6));
        hero.quests.add(new KillQuest("Ork Archer", 6));
        killOrks("Ork Archer", 6);
        assertEquals(0, hero.quests.size());
        String log = message(), done = "You completed your quest! As a reward you gain 900 experience points.";
        // The reward text is found at two different places only if both quests finished.
        assertTrue(log, log.indexOf(done) != log.lastIndexOf(done));
        // Two rewards of 900 make 1800.
        assertEquals(xp + 1800, hero.stats.getValue(7));
    }

    /** Kills as many orks of the given name as asked, on the game thread. */
    static void killOrks(final String name, final int count) {
        // Each ork is built at 0,0 and is never put on the map or in the turn order; setting its
        // stat 5 to 0, as GameDriver.kill does, is all the quests see.
        onGameThread(new Runnable() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    Monster ork = new OrkMonster(0, 0);
                    // Renamed so that a quest given by name, such as Ork Archer, matches it.
                    ork.name = name;
                    ork.stats.setValue(5, 0);
                }
            }
        });
    }

    @Test
    public void downStairsNeedTheKeyAKillGivesAndBuildTheNextDepth() {
        Hero hero = enterDungeon(4, 11);
        int x = hero.tileX, y = hero.tileY;
        Dungeon dungeon = GameState.getInstance().dungeon;
        DownStairs stairs = new DownStairs("/holeDown.png");
        stairs.walkable = true;
        put(x + 1, y, stairs);
        press(RIGHT);
        // Without the key, stepping onto the stairs only shows this message.
        assertEquals("You need to find a key to open this door!", message());
        press(LEFT);
        // With hasStairs set, killing the rat yields the stairs key, as the message checked next
        // shows.
        dungeon.hasStairs = true;
        kill(place(new Rat(x, y + 1), x, y + 1));
        assertTrue(message().indexOf("You have found a key to stairs!") > 0);
        // The depth 4 map is kept so the test can check that a new one is built.
        TileMap depth4 = map();
        press(RIGHT);
        waitFor(SelectionScreen.class);
        // The question names the next depth, 4 + 1 = 5.
        assertTrue(text(), text().startsWith("Descend deeper?\nNext dungenon level : 5\n"));
        yes();
        waitFor(DungeonScreen.class);
        assertEquals(5, dungeon.level);
        assertTrue(depth4 != map());
        // The hero is placed on the new map at his new position, the key is used up, and the top
        // screen's private map field points at the new map.
        assertTrue(map().containsObject(hero.tileX, hero.tileY, hero));
        assertFalse(hero.hasStairsKey);
        assertSame(map(), field(top(), "map"));

        // This is depth 15 from seed 3, with the same stairs object placed again; descending is
        // refused there and the level stays 15.
        reenter(15, 3);
        x = hero.tileX;
        y = hero.tileY;
        put(x + 1, y, stairs);
        press(RIGHT);
        assertTrue(message().indexOf("In unregistered version you can't pass 15 dungeon depth.") > 0);
        assertEquals(15, dungeon.level);
    }

    @Test
    public void aPortalLeadsToTheVillageAndBackIntoTheSameDungeon() {
        Hero hero = enterDungeon(3, 11);
        int x = hero.tileX, y = hero.tileY;
        TileMap map = map();
        // The portal is a ReturnVillageScreen placed on the map as a tile.
        put(x + 1, y, new ReturnVillageScreen(new AnchoredImage("/portal.png", 40), x + 1, y));
        press(RIGHT);
        waitFor(SelectionScreen.class);
        assertTrue(text(), text().startsWith("Go back to village?\n"));
        yes();
        waitFor(MainMenuScreen.class);
        // Going back leaves only the village screen on the stack.
        assertEquals(1, stack().size());
        choose("Enter the Dungeon");
        waitFor(DungeonScreen.class);
        // Entering again returns to the same map object, the same depth and the portal cell rather
        // than to a new depth.
        assertSame(map, map());
        assertEquals(3, GameState.getInstance().dungeon.level);
        assertTrue(map.containsObject(x + 1, y, hero));
    }

    @Test
    public void depthSixtyHoldsOnlyTheLordDragonWhoseDeathEndsTheGame() {
        final Hero hero = newGame("Warrior");
        // Depth 60 is generated right after a new game, and its entity list then holds only the
        // boss.
        GameState.getInstance().dungeon.generate(60, true, 7);
        assertEquals(1, GameState.getInstance().entities.size());
        final LordDragon boss = (LordDragon) GameState.getInstance().entities.elementAt(0);
        // The village screen is shown afresh so that Enter the Dungeon uses the depth just built.
        ScreenManager.getInstance().replace(new MainMenuScreen(true));
        waitFor(MainMenuScreen.class);
        choose("Enter the Dungeon");
        waitFor(DungeonScreen.class);
        // On the game thread, the boss is moved next to the hero and left with stat 5 at 1.
        onGameThread(new Runnable() {
            public void run() {
                map().removeObject(boss.tileX, boss.tileY, boss);
                boss.setPosition(hero.tileX + 1, hero.tileY);
                map().addObject(boss.tileX, boss.tileY, boss);
                boss.stats.setValue(5, 1);
            }
        });
        hero.stats.setValue(0, 99);
        hero.stats.setValue(4, 99);
        String log = "";
        // Attacks at most 20 times and stops once the entity list is empty; each press closes one
        // message and keeps its text.
        for (int i = 0; i < 20 && !GameState.getInstance().entities.isEmpty(); i++) {
            press(RIGHT);
            log = message();
        }
        assertTrue(log, log.indexOf("Lord Dragon is dead") >= 0);
        // The boss's death brings a second message, after which the game returns to the main menu.
        assertTrue(message().startsWith("You have killed the lord of this dungeon"));
        waitFor(MainMenu.class);
    }
}
