/*
 * Drives a new game and each village service through the menus: class choice, the blacksmith's
 * shops, the elder, the character sheet, the inventory and the quest log. Each test starts with
 * newGame, after which the village menu is on top. Gold, stats and inventory are checked against
 * ItemFactory.getItemValue. yes() answers the confirmation that buying, selling, healing and
 * identifying ask for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 6 to 11: a new game and the village. */
public class VillageTest extends GameDriver {
    @Test
    public void newGameMakesAHeroOfTheChosenClassAndADepthOneDungeon() {
        String[] classes = {"Warrior", "Mage", "Archer"};
        Class[] heroes = {WarriorHero.class, MageClass.class, ArcherClass.class};
        // Each class gets a fresh game. The hero's name equals the class label, and it stands on
        // its own map cell at dungeon level 1.
        for (int i = 0; i < classes.length; i++) {
            Hero hero = newGame(classes[i]);
            assertSame(heroes[i], hero.getClass());
            assertEquals(classes[i], hero.name);
            Dungeon dungeon = GameState.getInstance().dungeon;
            assertEquals(1, dungeon.level);
            assertTrue(dungeon.map.containsObject(hero.tileX, hero.tileY, hero));
            assertTrue(text(), text().startsWith("Enter the Dungeon\nBlacksmith\nElder\n"));
        }
        toMainMenu();
        choose("New Game");
        waitFor(CharacterSelectScreen.class);
        choose("Help");
        assertTrue(message().contains("Archers are not penalized"));
        choose("Back");
        waitFor(MainMenu.class);
    }

    @Test
    public void blacksmithBuysSellsAndShowsItems() {
        Hero hero = newGame("Warrior");
        choose("Blacksmith");
        waitFor(VillageScreen.class);
        choose("Sell Items");
        assertEquals("Your inventory is empty.", message());

        // Two DOWN presses and FIRE pick the third weapon in the list, which is then read from the
        // screen's selectedItem field.
        choose("Buy Weapons");
        press(DOWN);
        press(DOWN);
        press(FIRE);
        Weapon weapon = (Weapon) field(top(), "selectedItem");
        int price = ItemFactory.getItemValue(weapon);
        choose("View Item");
        waitFor(ItemDetailsScreen.class);
        assertTrue(text(), text().contains("Buy Value : " + price));
        press(FIRE);
        // Gold one short of the price is refused, and the weapon is not added.
        hero.gold = price - 1;
        choose("Buy Item");
        yes();
        assertEquals("You don't have enough gold.", message());
        assertFalse(hero.inventory.items.contains(weapon));

        hero.gold = 5000;
        // The weapon is read again after it is chosen by name, and its price is recomputed before
        // buying.
        choose(weapon.name);
        weapon = (Weapon) field(top(), "selectedItem");
        price = ItemFactory.getItemValue(weapon);
        choose("Buy and Equip Item");
        yes();
        assertEquals("You have bought " + weapon.name + ".", message());
        assertEquals(5000 - price, hero.gold);
        assertTrue(hero.inventory.items.contains(weapon));
        assertSame(weapon, hero.equipment.weaponSlot);

        // Each shop buys its third entry. Armour and potions need Buy Item first, while the
        // unidentified shop goes straight to the confirmation. With the weapon, the inventory then
        // holds four items in the order they were bought.
        String[] shops = {"Buy Armour", "Buy Potions", "Buy Unidentified Items"};
        for (int i = 0; i < shops.length; i++) {
            choose("Back");
            choose(shops[i]);
            press(DOWN);
            press(DOWN);
            press(FIRE);
            if (i < 2) choose("Buy Item");
            yes();
            assertTrue(message().startsWith("You have bought"));
        }
        assertEquals(4, hero.inventory.items.size());
        assertTrue(hero.inventory.items.elementAt(1) instanceof Armour);
        assertTrue(hero.inventory.items.elementAt(2) instanceof PotionItem);
        Object unidentified = hero.inventory.items.elementAt(3);
        assertFalse(unidentified instanceof IdentifiableItem && ((IdentifiableItem) unidentified).isIdentified());

        choose("Back");
        choose("Sell Items");
        Armour armour = (Armour) hero.inventory.items.elementAt(1);
        int gold = hero.gold;
        choose(armour.name);
        choose("Sell Item");
        yes();
        // Selling pays 80% of the price with integer division; for example, 150 pays 120.
        assertEquals(gold + ItemFactory.getItemValue(armour) * 8 / 10, hero.gold);
        assertFalse(hero.inventory.items.contains(armour));
    }

    @Test
    public void elderHealsIdentifiesAndTellsRumours() {
        Hero hero = newGame("Mage");
        choose("Elder");
        waitFor(BackgroundScreen.class);
        choose("Restore Health");
        assertEquals("You don't need healing.", message());
        choose("Identify Items");
        assertEquals("You don't have items to identify.", message());

        // Healing from stat 5 at 1 up to stat 6 costs 2 gold per point, taken from the starting
        // 100.
        hero.stats.setValue(5, 1);
        choose("Restore Health");
        yes();
        assertEquals(hero.stats.getValue(6), hero.stats.getValue(5));
        assertEquals(100 - 2 * (hero.stats.getValue(6) - 1), hero.gold);

        MagicalJewellery ring = (MagicalJewellery) ItemFactory.getInstance().createItem(4, 1);
        hero.inventory.add(ring);
        // Identifying the ring costs 100: 99 is refused, and 150 leaves 50.
        hero.gold = 99;
        choose("Identify Items");
        choose(ring.name);
        assertEquals("You don't have enough gold.", message());
        hero.gold = 150;
        choose(ring.name);
        yes();
        assertTrue(ring.isIdentified());
        assertEquals(50, hero.gold);
        choose("Rumours");
        assertTrue(message().length() > 0);
    }

    @Test
    public void characterSheetShowsStatsWithTheEquipmentBonus() {
        Hero hero = newGame("Warrior");
        // The sheet's stat 3 line reads "1-2" with the bow's -2 applied, and the other values are
        // a fresh Warrior's.
        Weapon bow = new Weapon();
        bow.damageRange = new IntRange(1, 3);
        bow.enchantments.set(3, -2);
        hero.inventory.add(bow);
        hero.equipment.equip(bow, hero.stats);
        choose("View Character");
        waitFor(CharacterScreen.class);
        assertEquals("Warrior\n\nDungeon Level : 1\nLevel : 1\nLevel Up Points : 1\n\nExperience : 0\n"
                + "Next Level At : 300\n\nMelee Attack : 1\nArchery Attack : 1\nMagic : 1\nDefence : 1-2\n"
                + "Vitality : 1\n\nHit Points : 5/5\nMana Points : 2/2\n\nGold : 100\n", text());
        // FIRE closes the sheet and returns to MainMenuScreen, which holds the village entries.
        press(FIRE);
        waitFor(MainMenuScreen.class);
    }

    @Test
    public void inventoryEquipsUsesAndDropsItems() {
        Hero hero = newGame("Warrior");
        Armour armour = new Armour();
        armour.defence = 3;
        armour.enchantments.set(4, 2);
        armour.name = "Plate 3";
        PotionItem potion = new PotionItem();
        potion.name = "Healing Potion : 2";
        potion.spell = new RestoreHealthAction(2, potion);
        hero.inventory.add(armour);
        hero.inventory.add(potion);
        choose("Inventory");
        waitFor(InventoryScreen.class);
        choose("Armour");
        choose("Plate 3");
        // An item that is not equipped offers Equip Item. Once equipped, its label gains a "+ "
        // prefix and offers Unequip Item.
        assertEquals("View Item\nEquip Item\nBack\n", text());
        choose("Equip Item");
        // The armour's 2 takes stat 4 from 1 to 3 and stat 6 to 15.
        assertEquals(3, hero.stats.getValue(4));
        assertEquals(15, hero.stats.getValue(6));
        choose("+ Plate 3");
        choose("Unequip Item");
        assertEquals(1, hero.stats.getValue(4));
        assertNull(hero.equipment.armourSlot);
        choose("Back");
        choose("Magical Items");
        hero.stats.setValue(5, 2);
        // The potion restores 2, taking stat 5 from 2 to 4, and is used up.
        choose("Healing Potion : 2");
        choose("Use Item");
        assertEquals(4, hero.stats.getValue(5));
        assertFalse(hero.inventory.items.contains(potion));

        toMainMenu();
        // MainMenuScreen(true) brings back the village with the same hero, whose armour is still
        // in the inventory when the dungeon is entered.
        ScreenManager.getInstance().replace(new MainMenuScreen(true));
        waitFor(MainMenuScreen.class);
        choose("Enter the Dungeon");
        waitFor(DungeonScreen.class);
        press(FIRE);
        choose("Inventory");
        choose("Armour");
        choose("Plate 3");
        choose("Drop Item");
        assertFalse(hero.inventory.items.contains(armour));
        TileMap map = GameState.getInstance().dungeon.map;
        // The dropped pile is the object just below the top of the hero's cell (count minus 2),
        // and the hero stays on top.
        Container pile = (Container) map.getObjectAt(hero.tileX, hero.tileY, map.countObjects(hero.tileX, hero.tileY) - 2);
        assertTrue(pile.items.contains(armour));
        assertSame(hero, map.topObject(hero.tileX, hero.tileY));
    }

    @Test
    public void questLogListsQuestsAndTheirDescriptions() {
        Hero hero = newGame("Archer");
        choose("Quests");
        waitFor(QuestLog.class);
        // The empty log's text is compared with newlines turned into spaces and trimmed, so only
        // its words count.
        assertEquals("You don't have any quests yet.", text().replace('\n', ' ').trim());
        press(FIRE);
        // A quest added directly shows up the next time the log opens, and KillQuest("Rat", 5) is
        // titled "Kill Rats".
        hero.quests.add(new KillQuest("Rat", 5));
        choose("Quests");
        waitFor(QuestLog.class);
        choose("Kill Rats");
        assertEquals("Kill Rats  Kill 5 Rats to complete this quest.", message());
        choose("Back");
        waitFor(MainMenuScreen.class);
    }
}
