/*
 * Drives the hero's dungeon menus with key presses and menu choices, then checks screen text
 * together with the hero's stat values. Each test starts from mightyHero, which enters the dungeon
 * and raises stats 2 and 9 so that spells can be cast. Tests then set single stats before a cast
 * to force one outcome. The cast helper opens the spell menu with key 3 and picks a spell by its
 * label. Targets are placed beside the hero, so moving the grid cursor one step right aims at the
 * first of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 16 to 19: spells, the pause menu, level up and the weapon slots. */
public class HeroMenusTest extends GameDriver {
    /**
     * Enters the dungeon with arguments 1 and 11, then sets stat 2 to 20 and stat 9 to 40; later
     * steps lower these to make a cast fail or succeed.
     */
    static Hero mightyHero() {
        Hero hero = enterDungeon(1, 11);
        hero.stats.setValue(2, 20);
        hero.stats.setValue(9, 40);
        return hero;
    }

    /**
     * The label must match the menu text exactly, level suffix included, for example "Healing L1".
     */
    static void cast(String spell) {
        press(Canvas.KEY_NUM3);
        waitFor(SpellMenuScreen.class);
        choose(spell);
    }

    /** A monster on the map that takes no turns, so only the spell changes it. */
    static Monster target(int x, int y) {
        Monster rat = new Rat(x, y);
        // Only differences in the target's stat 5 are asserted later, so the values are read from
        // the target itself rather than fixed here.
        rat.stats.setValue(4, 10);
        put(x, y, rat);
        return rat;
    }

    @Test
    public void spellsNeedManaMagicAndTheirTurn() {
        final Hero hero = mightyHero();
        // With stat 9 at 3 and stat 2 still 20, the healing cast is refused with the mana message.
        hero.stats.setValue(9, 3);
        cast("Healing L1");
        assertEquals("Not enough mana", message());
        // Stat 2 at 2 refuses Fireball with the magic-points message, and stat 9 stays at 4, so a
        // refused cast costs nothing.
        hero.stats.setValue(2, 2);
        hero.stats.setValue(9, 4);
        cast("Fireball L1");
        assertEquals("Not enough magic points to use this spell", message());
        assertEquals(4, hero.stats.getValue(9));

        // Stat 5 at 1 gives healing something to restore: afterwards stat 5 is 2 and stat 9 has
        // dropped from 4 to 0.
        hero.stats.setValue(5, 1);
        cast("Healing L1");
        waitFor(DungeonScreen.class);
        assertEquals(2, hero.stats.getValue(5));
        assertEquals(0, hero.stats.getValue(9));
        // spellCast reads false once the dungeon screen is back, which the test takes as the cast
        // having used up the turn.
        assertFalse("the cast took the turn", hero.spellCast);
        // Sets spellCast and holds key 3 on the game thread, reproducing a second cast in the same
        // turn, which must give the one-spell-per-turn message.
        onGameThread(new Runnable() {
            public void run() {
                hero.spellCast = true;
                Input.setHeldKey(Canvas.KEY_NUM3);
            }
        });
        assertEquals("Only one spell per turn allowed", message());
    }

    @Test
    public void healingVisionAndIdentificationWorkAndLevelUpWithUse() {
        Hero hero = mightyHero();
        HealingSpell healing = (HealingSpell) hero.spellBook.get(0);
        // castCount 49 leaves Healing one use short of its next level, so this cast turns it into
        // "Healing L2" with mana cost 6.
        healing.castCount = 49;
        hero.stats.setValue(5, 1);
        cast("Healing L1");
        waitFor(DungeonScreen.class);
        assertEquals("Healing L2", healing.getLabel());
        assertEquals(6, healing.manaCost);
        // With stat 5 at 5 the hero counts as full health, so the L2 cast is refused.
        hero.stats.setValue(5, 5);
        cast("Healing L2");
        assertEquals("You are already at full health!", message());

        cast("Vision Enhance L1");
        waitFor(DungeonScreen.class);
        assertEquals(1, hero.buffAmount);
        int x = hero.tileX, y = hero.tileY;
        boolean farther = false;
        // Checks only the rows 3 above and 3 below the hero (cy steps by 6), across 7 columns, and
        // skips cells off the map. Any visible cell there shows sight reaching 3 cells.
        for (int cy = y - 3; cy <= y + 3; cy += 6) {
            for (int cx = x - 3; cx <= x + 3; cx++) {
                if (cx >= 0 && cy >= 0 && cx < map().columns && cy < map().rows) farther |= map().visibility.isVisible(cx, cy);
            }
        }
        assertTrue("sight reaches 3 cells", farther);

        // The enchanted weapon is chosen on the identify screen by its name and must be identified
        // afterwards.
        MagicWeapon unknown = ItemFactory.createWeaponEnchantment(weapon(false), 1);
        hero.inventory.add(unknown);
        cast("Identification");
        waitFor(IdentifyScreen.class);
        choose(unknown.name);
        assertTrue(unknown.isIdentified());
    }

    @Test
    public void targetedSpellsHitFreezeAndShowTheMonsterUnderTheCursor() {
        Hero hero = mightyHero();
        int x = hero.tileX, y = hero.tileY;
        // first is to the right of the hero and second is directly below. One RIGHT press aims at
        // first, so second is only hit by area effects.
        Monster first = target(x + 1, y), second = target(x, y + 1);
        int hp = first.stats.getValue(5);

        // The stats screen for the monster under the cursor starts with its name, a blank line and
        // "Level : ".
        cast("Enemy Stats");
        waitFor(GridMenu.class);
        press(RIGHT);
        press(FIRE);
        waitFor(StatsScreen.class);
        assertTrue(text(), text().startsWith(first.name + "\n\nLevel : "));
        press(FIRE);

        // Expected hit points are cumulative. first loses 2 to Fireball and then 1 to each later
        // spell, going from hp-2 down to hp-5. second loses 1 to each of the two blasts.
        String[] spells = {"Fireball L1", "Fire Blast L1", "FrozenBall L1", "Frozen Blast L1"};
        int[] firstHp = {hp - 2, hp - 3, hp - 4, hp - 5};
        int[] secondHp = {hp, hp - 1, hp - 1, hp - 2};
        for (int i = 0; i < spells.length; i++) {
            // Cooldowns are cleared every round, so the asserts see only the freeze caused by this
            // cast.
            first.cooldown = 0;
            second.cooldown = 0;
            cast(spells[i]);
            waitFor(GridMenu.class);
            press(RIGHT);
            press(FIRE);
            assertTrue(message().indexOf("was hit for") > 0);
            assertEquals(spells[i], firstHp[i], first.stats.getValue(5));
            assertEquals(spells[i], secondHp[i], second.stats.getValue(5));
            // Only the two Frozen spells (i 2 and 3) freeze first, and only Frozen Blast (i 3)
            // freezes second.
            assertEquals(spells[i], i < 2 ? 0 : 1, first.cooldown);
            assertEquals(spells[i], i == 3 ? 1 : 0, second.cooldown);
        }
    }

    @Test
    public void thePauseMenuOpensEveryScreen() {
        mightyHero();
        press(FIRE);
        waitFor(PauseMenuScreen.class);
        assertEquals("Back to Game\nInventory\nView Character\nLevel Up\nQuests\nWeapon Slots\nShow Spells\n\nExit Game\n", text());
        String[] entries = {"Inventory", "View Character", "Level Up", "Quests", "Weapon Slots"};
        Class[] screens = {InventoryScreen.class, CharacterScreen.class, LevelUpScreen.class, QuestLog.class, WeaponSlotsScreen.class};
        for (int i = 0; i < entries.length; i++) {
            choose(entries[i]);
            waitFor(screens[i]);
            // Screens with a Back entry are left through it and the others with FIRE; in both
            // cases the pause menu must return before the next entry is chosen.
            if (menu(null).items.contains("Back")) choose("Back");
            else press(FIRE);
            waitFor(PauseMenuScreen.class);
        }
        choose("Show Spells");
        waitFor(SpellsScreen.class);
        choose("Fire Blast L1");
        assertEquals("Fire Blast L1  Magic Points Needed : 5 Mana Cost : 3 Spell Level : 1 Next Level : 25 uses  "
                + "Throws fireball at target and nearby monsters, makes 1 damage.", message());
        choose("Back");
        choose("Back to Game");
        waitFor(DungeonScreen.class);
        press(FIRE);
        choose("Exit Game");
        waitFor(MainMenu.class);
        // After Exit Game only the main menu is left on the screen stack.
        assertEquals(1, stack().size());
    }

    @Test
    public void experiencePastTheThresholdGivesPointsToSpend() {
        Hero hero = mightyHero();
        // 350 passes the 300 threshold. Stat 7 keeps the 50 over it, and stat 8 becomes 7 points
        // to spend.
        hero.stats.addValue(7, 350);
        assertEquals("You level up!", message());
        assertEquals(50, hero.stats.getValue(7));
        assertEquals(7, hero.stats.getValue(8));
        press(FIRE);
        choose("Level Up");
        waitFor(LevelUpScreen.class);
        assertTrue(text(), text().startsWith("Points : 7\nBack\n\nMelle Attack : 1\n"));
        // Labels carry the current values. One point in vitality takes stat 4 from 1 to 2 and stat
        // 6 to 10. One in magic takes stat 2 from 20 to 21 and stat 10 to 42. The points fall from
        // 7 to 5.
        choose("Vitality : 1");
        assertEquals(2, hero.stats.getValue(4));
        assertEquals(10, hero.stats.getValue(6));
        choose("Magic : 20");
        assertEquals(21, hero.stats.getValue(2));
        assertEquals(42, hero.stats.getValue(10));
        assertEquals(5, hero.stats.getValue(8));
        choose("Help");
        assertTrue(message().startsWith("Melee Attack Increases your chance"));
        choose("Back");
        waitFor(PauseMenuScreen.class);
    }

    @Test
    public void weaponSlotsAreWieldedWithKeysSevenAndNine() {
        Hero hero = mightyHero();
        // weapon(true) gives the ranged weapon, which the details screen shows as Archery.
        Weapon sword = weapon(false), bow = weapon(true);
        sword.name = "Sword";
        bow.name = "Bow";
        hero.inventory.add(sword);
        hero.inventory.add(bow);
        press(FIRE);
        choose("Weapon Slots");
        waitFor(WeaponSlotsScreen.class);
        // An empty slot is labelled "Slot N : Empty" and takes the item's name once filled.
        choose("Slot 1 : Empty");
        choose("Sword");
        choose("Slot 2 : Empty");
        choose("Bow");
        assertTrue(text(), text().endsWith("Slot 1 : Sword\nSlot 2 : Bow\n"));
        choose("Slot 2 : Bow");
        choose("View Item");
        waitFor(ItemDetailsScreen.class);
        assertTrue(text().indexOf("Weapon Type : Archery") > 0);
        press(FIRE);
        choose("Back");
        choose("Back to Game");
        waitFor(DungeonScreen.class);
        // In the dungeon, key 7 wields the slot 1 weapon and key 9 the slot 2 weapon.
        press(Canvas.KEY_NUM7);
        assertSame(sword, hero.equipment.weaponSlot);
        press(Canvas.KEY_NUM9);
        assertSame(bow, hero.equipment.weaponSlot);
        press(FIRE);
        choose("Weapon Slots");
        // Removing slot 1 leaves slot 2 holding the bow.
        choose("Slot 1 : Sword");
        choose("Remove Item");
        assertTrue(text(), text().endsWith("Slot 1 : Empty\nSlot 2 : Bow\n"));
    }
}
