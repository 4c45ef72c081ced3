/*
 * Exercises Save Game and Load Game through the menus. It builds a hero with gold, stats, items in
 * every slot, a quest, a levelled spell and explored cells, saves and reloads it, and compares
 * each part with what was there before. saveAndLoad returns the reloaded hero. Tests that complete
 * a save delete the SMSL record store at the end, and the first test expects to find no saved
 * game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 12: Save Game in the village, Load Game from the main menu. */
public class SaveLoadTest extends GameDriver {
    @Test
    public void aSavedGameComesBackWhole() throws Exception {
        toMainMenu();
        choose("Load Game");
        // With no saved game, Load Game only shows a message.
        assertEquals("No saved game to load from.", message());

        Hero hero = newGame("Mage");
        Dungeon dungeon = GameState.getInstance().dungeon;
        dungeon.generate(4, false, 0);
        hero.gold = 321;
        hero.stats.setValue(7, 120);
        ItemFactory factory = ItemFactory.getInstance();
        Weapon weapon = (Weapon) factory.createItem(1, 3);
        Armour armour = (Armour) factory.createItem(2, 3);
        ArmourItem magicArmour = ItemFactory.createArmorEnchantment((Armour) factory.createItem(2, 3), 3);
        magicArmour.setIdentified(true);
        MagicWeapon magicWeapon = ItemFactory.createWeaponEnchantment((Weapon) factory.createItem(1, 3), 3);
        MagicalJewellery ring = (MagicalJewellery) factory.createItem(4, 3);
        PotionItem potion = (PotionItem) factory.createItem(5, 0);
        Item[] items = {weapon, armour, magicArmour, magicWeapon, ring, potion};
        for (int i = 0; i < items.length; i++) hero.inventory.add(items[i]);
        hero.equipment.equip(magicArmour, hero.stats);
        hero.equipment.equip(ring, hero.stats);
        hero.equipment.quickWeapon = weapon;
        hero.quests.add(new KillQuest("Ork", 7));
        // Spell 5 is Fire Blast. castCount 24 plus one cast with a rat beside the hero raises it
        // to L2, so the saved spell state differs from the default.
        Spell fireBlast = hero.spellBook.get(5);
        fireBlast.castCount = 24;
        dungeon.map.addObject(hero.tileX + 1, hero.tileY, new Rat(hero.tileX + 1, hero.tileY));
        ((MenuListener) fireBlast).castAt(hero.tileX, hero.tileY);
        assertEquals("Fire Blast L2", fireBlast.getLabel());
        // All 11 stats, the spell states and the count of seen cells are taken before saving,
        // because loading replaces the player object.
        int[] stats = new int[11];
        for (int i = 0; i < 11; i++) stats[i] = hero.stats.getValue(i);
        String spells = spellStates(hero);
        dungeon.map.visibility.castLight(hero.tileX, hero.tileY, 2);
        int seen = countSeen(dungeon.map);
        assertTrue(seen > 1);

        Hero loaded = saveAndLoad(hero);
        assertSame(MageClass.class, loaded.getClass());
        assertEquals(321, loaded.gold);
        for (int i = 0; i < 11; i++) assertEquals("stat " + i, stats[i], loaded.stats.getValue(i));
        assertEquals(4, dungeon.level);
        assertEquals(seen, countSeen(dungeon.map));
        // The loaded hero stands on the map at the old hero's coordinates.
        assertTrue(dungeon.map.containsObject(hero.tileX, hero.tileY, loaded));
        assertEquals(items.length, loaded.inventory.items.size());
        // Items must keep their order, class, name and price. Price also reflects identification
        // and enchantments, as the price rules show.
        for (int i = 0; i < items.length; i++) {
            Item item = (Item) loaded.inventory.items.elementAt(i);
            assertSame(items[i].getClass(), item.getClass());
            assertEquals(items[i].name, item.name);
            assertEquals(ItemFactory.getItemValue(items[i]), ItemFactory.getItemValue(item));
        }
        // Equipment slots must point at the loaded inventory's own objects, at the same positions
        // as the originals.
        assertSame(loaded.inventory.items.elementAt(2), loaded.equipment.armourSlot);
        assertSame(loaded.inventory.items.elementAt(4), loaded.equipment.ringSlot1);
        assertSame(loaded.inventory.items.elementAt(0), loaded.equipment.quickWeapon);
        assertEquals("Kill Orks  Kill 7 Orks to complete this quest.", loaded.quests.get(0).getTitle() + "  "
                + loaded.quests.get(0).getDescription());
        assertEquals(spells, spellStates(loaded));

        choose("Save Game");
        assertEquals("Game Saved.", message());
        // Deletes record 1 and adds an empty record, after which the next save fails with the room
        // message.
        RecordStore store = RecordStore.openRecordStore("SMSL", false);
        store.deleteRecord(1);
        store.addRecord(new byte[0], 0, 0);
        store.closeRecordStore();
        choose("Save Game");
        assertEquals("Something is wrong.. can't create room to save game.", message());
        RecordStore.deleteRecordStore("SMSL");
    }

    @Test
    public void aWarriorWieldingABowLoadsBack() throws Exception {
        Hero hero = newGame("Warrior");
        GameState.getInstance().dungeon.reset();
        Weapon bow = ItemFactory.getInstance().createRangedWeapon(1);
        hero.inventory.add(bow);
        hero.equipment.equip(bow, hero.stats);
        // Defence is read with the bow wielded, so the load must apply the same equipment bonus
        // again.
        int defence = hero.stats.getValue(3);
        Hero loaded = saveAndLoad(hero);
        assertEquals(bow.name, ((Weapon) loaded.equipment.weaponSlot).name);
        assertEquals(defence, loaded.stats.getValue(3));
        RecordStore.deleteRecordStore("SMSL");
    }

    @Test
    public void anUnregisteredCopyDoesNotSavePastDepthSix() {
        newGame("Warrior");
        // Depth 7 in an unregistered copy refuses to save.
        GameState.getInstance().dungeon.generate(7, false, 0);
        choose("Save Game");
        assertTrue(message().startsWith("In unregistered version saving is disabled"));
    }

    /** Saves in the village, loads through the main menu, and returns the hero that came back. */
    private static Hero saveAndLoad(Hero hero) {
        choose("Save Game");
        assertEquals("Game Saved.", message());
        toMainMenu();
        choose("Load Game");
        // Loading ends on MainMenuScreen, and the player found there must be a new object.
        waitFor(MainMenuScreen.class);
        Hero loaded = GameState.getInstance().player;
        assertNotSame(hero, loaded);
        return loaded;
    }

    private static String spellStates(Hero hero) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < hero.spellBook.size(); i++) {
            Spell s = hero.spellBook.get(i);
            // Joins each spell's label, cost, cooldown, count and description into one string, so
            // a single equality compares the whole book.
            b.append(s.getLabel()).append(s.manaCost).append(s.cooldown).append(s.castCount).append(s.getDescription());
        }
        return b.toString();
    }

    private static int countSeen(TileMap map) {
        int n = 0;
        for (int y = 0; y < map.rows; y++) {
            for (int x = 0; x < map.columns; x++) if (map.visible[y][x]) n++;
        }
        return n;
    }
}
