/*
 * Calls game classes directly, mostly bypassing the menus, to pin down the numbers the menu tests
 * rely on. These are item prices, equipment bonuses, stat maxima and clamping, the level-up
 * threshold, attack results and experience, spell levelling, monster weapons, menu colours and
 * sight. The @Before step puts a fresh WarriorHero into the GameState singleton, generates a
 * dungeon with arguments 1, true and 11, clears the monsters and drops any message box. Messages
 * checked later therefore come from the test's own calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on: prices, equipment bonuses, stats, level up, combat, spells, sight. */
public class RulesTest extends GameDriver {
    Hero hero;

    @Before
    public void newHero() {
        mainMenu();
        hero = new WarriorHero();
        GameState.getInstance().player = hero;
        GameState.getInstance().dungeon.generate(1, true, 11);
        clearMonsters();
        GameState.getInstance().messageBox = null;
    }

    static Monster monster(int melee, int defence, int vitality) {
        // An anonymous Monster with its own StatBlock. Stats 0, 3 and 4 take the three arguments,
        // and the rest keep what StatBlock(0, 0) gives.
        Monster m = new Monster(0, 0) {};
        StatBlock s = new StatBlock(0, 0);
        s.setValue(0, melee);
        s.setValue(3, defence);
        s.setValue(4, vitality);
        m.setStats(s);
        m.name = "Target";
        return m;
    }

    static AttributeSet set(int key, int value) {
        AttributeSet a = new AttributeSet();
        a.set(key, value);
        return a;
    }

    @Test
    public void pricesFollowEachItemKind() {
        Weapon w = weapon(false);
        w.damageRange = new IntRange(4, 7);
        w.durability = 1;
        // Worked prices: a weapon with damage 4 to 7 and durability 1 is 360, armour with defence
        // 5 is 150, and a healing potion of 7 or a mana potion of 3 costs 2 per point, giving 14
        // and 6.
        assertEquals(360, ItemFactory.getItemValue(w));
        Armour a = new Armour();
        a.defence = 5;
        assertEquals(150, ItemFactory.getItemValue(a));
        PotionItem p = new PotionItem();
        p.name = "Healing Potion : 7";
        assertEquals(14, ItemFactory.getItemValue(p));
        p.name = "Mana Potion : 3";
        assertEquals(6, ItemFactory.getItemValue(p));
        ArmourItem magicArmour = new ArmourItem();
        magicArmour.copyFrom(a);
        magicArmour.modifiers = set(0, 2);
        // Unidentified magic armour prices at 50. Identified, it is 210, which is 60 above the
        // plain armour's 150 for a modifier of 2 on stat 0.
        assertEquals(50, ItemFactory.getItemValue(magicArmour));
        magicArmour.setIdentified(true);
        assertEquals(210, ItemFactory.getItemValue(magicArmour));
        MagicWeapon magicWeapon = new MagicWeapon();
        magicWeapon.copyFrom(w);
        magicWeapon.stats = set(4, 3);
        magicWeapon.setIdentified(true);
        // The identified magic weapon is 450, 90 above the 360 of the weapon it copies, for 3 on
        // stat 4; the ring with 3 on stat 2 is 190.
        assertEquals(450, ItemFactory.getItemValue(magicWeapon));
        MagicalJewellery ring = new MagicalJewellery();
        ring.enchantments = set(2, 3);
        ring.setIdentified(true);
        assertEquals(190, ItemFactory.getItemValue(ring));
    }

    @Test
    public void equipmentAddsItsBonusesAndTakesThemOffAgain() {
        Equipment eq = hero.equipment;
        Armour light = new Armour(), heavy = new Armour();
        light.enchantments = set(4, 2);
        heavy.enchantments = set(4, 1);
        // The light armour adds 2 to stat 4, taking it from 1 to 3 and stat 6 to 15. Heavy armour
        // then replaces it in the same slot, so stat 4 drops to 2, not 4.
        eq.equip(light, hero.stats);
        assertEquals(3, hero.stats.getValue(4));
        assertEquals(15, hero.stats.getValue(6));
        eq.equip(heavy, hero.stats);
        assertEquals(2, hero.stats.getValue(4));
        // Unequipping restores the base value of 1 and empties armourSlot.
        eq.unequip(heavy, hero.stats);
        assertEquals(1, hero.stats.getValue(4));
        assertNull(eq.armourSlot);

        MagicalJewellery[] rings = new MagicalJewellery[3];
        // Bonuses of 1, 2 and 4 give each ring a distinct share. Stat 0 ends at 7, the base 1 plus
        // rings 1 and 2, because the third ring pushed the first out and ringSlot1 and ringSlot2
        // hold rings 1 and 2.
        for (int i = 0; i < 3; i++) {
            rings[i] = new MagicalJewellery();
            rings[i].power = 4;
            rings[i].enchantments = set(0, 1 << i);
            eq.equip(rings[i], hero.stats);
        }
        assertEquals(1 + 2 + 4, hero.stats.getValue(0));
        assertSame(rings[1], eq.ringSlot1);
        assertSame(rings[2], eq.ringSlot2);
        MagicalJewellery amulet = new MagicalJewellery();
        amulet.enchantments = set(3, 2);
        eq.equip(amulet, hero.stats);
        assertSame(amulet, eq.helmSlot);
        assertEquals(3, hero.stats.getValue(3));

        // totalBonus sums all slots. Stat 0 is 2 + 4 from the rings plus 3 from the weapon's
        // stats. Stat 3 is the amulet's 2 cancelled by the weapon's -2. Hero stat 0 becomes the
        // base 1 plus 9.
        MagicWeapon magicWeapon = ItemFactory.createWeaponEnchantment(weapon(false), 1);
        magicWeapon.enchantments.set(3, -2);
        magicWeapon.stats = set(0, 3);
        eq.equip(magicWeapon, hero.stats);
        assertEquals(2 + 4 + 3, eq.totalBonus().get(0).intValue());
        assertEquals(0, eq.totalBonus().get(3).intValue());
        assertEquals(10, hero.stats.getValue(0));
        // unequipPrimary wields quickWeapon when one is set, taking off the magic weapon's
        // bonuses: stat 0 falls to 7 and stat 3 reads 3. With quickWeapon null the weapon slot is
        // left empty.
        eq.quickWeapon = weapon(false);
        eq.unequipPrimary();
        assertSame(eq.quickWeapon, eq.weaponSlot);
        assertEquals(7, hero.stats.getValue(0));
        assertEquals(3, hero.stats.getValue(3));
        eq.quickWeapon = null;
        eq.unequipPrimary();
        assertNull(eq.weaponSlot);
    }

    @Test
    public void maximaFollowVitalityAndMagicAndCurrentValuesStayInRange() {
        // Stat 6 follows stat 4: 2 gives 10 and 4 gives 20. With stat 5 set to 5 and stat 4 then
        // raised to 4, stat 5 reads 10, and addValue keeps it between 0 and stat 6.
        StatBlock s = new StatBlock(3, 1);
        s.setValue(4, 2);
        assertEquals(10, s.getValue(6));
        assertEquals(10, s.getValue(5));
        s.setValue(5, 5);
        s.setValue(4, 4);
        assertEquals(20, s.getValue(6));
        assertEquals(10, s.getValue(5));
        s.addValue(5, 100);
        assertEquals(20, s.getValue(5));
        s.addValue(5, -100);
        assertEquals(0, s.getValue(5));
        // setValue(2, 3) makes stats 10 and 9 both 9, and subtracting 20 from stat 9 stops at 0.
        s.setValue(2, 3);
        assertEquals(9, s.getValue(10));
        assertEquals(9, s.getValue(9));
        s.addValue(9, -20);
        assertEquals(0, s.getValue(9));
    }

    @Test
    public void experiencePastTheThresholdLevelsUpOnce() {
        // 299 stays below the threshold. 51 more crosses it once, leaving the 50 over in stat 7
        // and 7 in stat 8, and Balance.levelUpThreshold reads 600 afterwards.
        hero.stats.addValue(7, 299);
        assertEquals(1, hero.stats.getValue(8));
        hero.stats.addValue(7, 51);
        assertEquals(50, hero.stats.getValue(7));
        assertEquals(7, hero.stats.getValue(8));
        assertEquals(600, Balance.levelUpThreshold);
        assertTrue(text(GameState.getInstance().messageBox).indexOf("You level up!") >= 0);
    }

    static String text(MessageScreen m) {
        // Turns the message box's lines field into one string, so a search finds text on any line.
        return field(m, "lines").toString();
    }

    @Test
    public void hitChanceDamageAndExperience() {
        // With stat 0 at 30 against defence 1, ten attacks take 30 off the target's stat 5 in
        // total, leaving 70. The message box starts with the to-hit readout.
        Monster target = monster(1, 1, 50);
        hero.stats.setValue(0, 30);
        Weapon sword = weapon(false);
        hero.equipment.equip(sword, hero.stats);
        for (int i = 0; i < 10; i++) hero.attack(target);
        assertEquals(100 - 30, target.stats.getValue(5));
        assertTrue(text(GameState.getInstance().messageBox).startsWith("[To Hit:0  Hit:"));

        // With stat 0 at 1 against defence 30, hits only land at the floor chance. Each of the 200
        // tries resets stat 5 to 100, and a wide band of 6 to 69 hits keeps a 10% floor from
        // failing by chance.
        Monster dodger = monster(1, 30, 50);
        hero.stats.setValue(0, 1);
        int hits = 0;
        for (int i = 0; i < 200; i++) {
            int hp = dodger.stats.getValue(5);
            hero.attack(dodger);
            if (dodger.stats.getValue(5) < hp) hits++;
            dodger.stats.setValue(5, 100);
        }
        assertTrue("hits at the 10% floor: " + hits, hits > 5 && hits < 70);

        // Once the bow is wielded, stat 1 at 40 drives the attack, and one shot takes 3 off 100.
        Weapon bow = weapon(true);
        hero.equipment.equip(bow, hero.stats);
        hero.stats.setValue(1, 40);
        hero.attack(dodger);
        assertEquals(97, dodger.stats.getValue(5));

        // After a kill, experience is 100 plus 100 times the averageDifference gap divided by 3,
        // using integer division. For example, a gap of 4 gives 100 + 133 = 233.
        Monster strong = monster(20, 1, 1);
        strong.stats.setValue(8, 3);
        strong.stats.setValue(5, 3);
        hero.stats.setValue(7, 0);
        hero.attack(strong);
        int heroLevel = CombatMath.averageDifference(hero);
        assertEquals(100 + 100 * (CombatMath.averageDifference(strong) - heroLevel) / 3, hero.stats.getValue(7));
        // After stat 4 is raised to 40, killing a monster built with 1, 1 and 1 gives 0
        // experience.
        hero.stats.setValue(4, 40);
        Monster weak = monster(1, 1, 1);
        weak.stats.setValue(5, 1);
        hero.stats.setValue(7, 0);
        hero.attack(weak);
        assertEquals(0, hero.stats.getValue(7));
    }

    @Test
    public void targetedSpellsLevelUpOnlyWithHits() {
        Spell[] spells = {new FireballSpell(), new FireBlastSpell(), new FrozenBall(), new FrozenBlast()};
        String[] levelTwo = {"Throws fireball at target, makes 3 damage.",
            "Throws fireball at target and nearby monsters, makes 2 damage.",
            "Throws frozenball at target, makes 2 damage, and freezes it for 1 turn(s).",
            "Throws frozen blast at target and nearby monsters, makes 2 damage, and freezes for 1 turn(s)."};
        int[] manaCost = {5, 4, 5, 6};
        // Each spell at castCount 24 is first cast at an empty cell: castCount stays 24, and stat
        // 9, set to 0 beforehand, ends equal to the spell's manaCost. The second cast hits a
        // placed target, so it counts, and the spell reaches L2 with the listed description and
        // cost.
        for (int i = 0; i < spells.length; i++) {
            hero.stats.setValue(2, 10);
            hero.stats.setValue(9, 0);
            spells[i].castCount = 24;
            ((MenuListener) spells[i]).castAt(hero.tileX + 1, hero.tileY);
            assertEquals(24, spells[i].castCount);
            assertEquals("refund", spells[i].manaCost, hero.stats.getValue(9));
            Monster target = monster(1, 1, 50);
            target.setPosition(hero.tileX + 1, hero.tileY);
            map().addObject(hero.tileX + 1, hero.tileY, target);
            ((MenuListener) spells[i]).castAt(hero.tileX + 1, hero.tileY);
            // Removing the target leaves the cell empty again for the next spell's miss check.
            map().removeObject(hero.tileX + 1, hero.tileY, target);
            assertEquals(spells[i].name + " L2", spells[i].getLabel());
            assertEquals(levelTwo[i], spells[i].getDescription());
            assertEquals(manaCost[i], spells[i].manaCost);
        }
    }

    @Test
    public void monstersWieldTheWeaponTheirStatsAreForAndWeakOnesAreNamedSo() {
        Weapon sword = ItemFactory.getInstance().createMeleeWeapon(1), bow = ItemFactory.getInstance().createRangedWeapon(1);
        // At level 1 the melee factory gives a Knife with ranged 0, and the ranged factory a Sling
        // with ranged 1.
        assertTrue(sword.name, sword.name.startsWith("Knife") && sword.ranged == 0);
        assertTrue(bow.name, bow.name.startsWith("Sling") && bow.ranged == 1);
        StringBuffer names = new StringBuffer();
        // Builds monsters 400 times, so that names that vary per construction show up. Any armed
        // monster whose name ends in Archer, Dragon or Live Fire must hold a ranged weapon, and
        // the others a melee one. Both weak skeleton names must appear at least once.
        for (int i = 0; i < 400; i++) {
            Monster[] made = {new OrkMonster(0, 0), new SkeletonEnemy(0, 0), new GolemMonster(0, 0), new Dragon(0, 0),
                new SmallDragon(0, 0), new LiveFireSkill(0, 0)};
            for (int j = 0; j < made.length; j++) {
                Weapon w = (Weapon) made[j].equipment.weaponSlot;
                boolean ranged = made[j].name.endsWith("Archer") || made[j].name.endsWith("Dragon")
                    || made[j].name.endsWith("Live Fire");
                if (w != null) assertEquals(made[j].name, ranged ? 1 : 0, w.ranged);
                names.append(made[j].name).append(',');
            }
        }
        assertTrue(names.indexOf("Weak Skeleton,") >= 0);
        assertTrue(names.indexOf("Weak Skeleton Archer,") >= 0);
    }

    @Test
    public void menuLinesKeepTheirColoursOnLaterPagesAndAfterAClear() {
        // Fills exactly one page with green lines and adds a null wrap. The two coloured lines
        // after it fall on page two, and after pageDown each must still paint in its own colour.
        ScrollingMenu m = new ScrollingMenu(0, 0, 176, 200);
        m.setVerticalArrows(false);
        int perPage = ((Integer) field(m, "itemsPerPage")).intValue();
        for (int i = 0; i < perPage; i++) m.wrapTextWithColor("hit", 0x00AA00);
        m.wrapText(null);
        m.wrapTextWithColor("missed", 0xAAAA00);
        m.wrapTextWithColor("killed", 0xAA0000);
        m.pageDown();
        assertEquals("aaaa00 missed aa0000 killed ", painted(m));
        // clear drops the old colours, so a plain addItem paints in 888888.
        m.clear();
        m.addItem("Back");
        assertEquals("888888 Back ", painted(m));
        // A single word wider than the line still adds one item, making two with Back.
        m.wrapTextWithColor("www.an-address-wider-than-the-whole-line.example", 0xAA0000);
        assertEquals(2, m.getItemCount());
    }

    static String painted(ScrollingMenu m) {
        // Records the hex of the last setColor before each drawString, followed by the drawn text,
        // each separated by a space.
        final StringBuffer b = new StringBuffer();
        m.paint(new Graphics() {
            int colour;

            public void setColor(int rgb) {
                colour = rgb;
            }

            public void drawString(String s, int x, int y, int anchor) {
                b.append(Integer.toHexString(colour)).append(' ').append(s).append(' ');
            }
        });
        return b.toString();
    }

    @Test
    public void wallsBlockSightAndSeenCellsAreRemembered() {
        // A 7x7 map where the object with removable set sits at column 3, row 2. Light from (3, 4)
        // with radius 3 sees that cell but not (3, 1) behind it. It reaches (1, 4) two cells to
        // the side, but not the corner (6, 0).
        TileMap map = new TileMap(7, 7, 22, 22, false);
        DialogScreen floor = new DialogScreen((AnchoredImage) null), wall = new DialogScreen((AnchoredImage) null);
        wall.removable = true;
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 7; x++) map.addObject(x, y, x == 3 && y == 2 ? wall : floor);
        }
        map.visibility.castLight(3, 4, 3);
        assertTrue(map.visibility.isVisible(3, 2));
        assertFalse(map.visibility.isVisible(3, 1));
        assertTrue(map.visibility.isVisible(1, 4));
        assertFalse(map.visibility.isVisible(6, 0));
        // Lighting from (5, 5) with radius 1 clears the current visibility of (3, 2), but visible,
        // indexed [y][x], still marks it as seen.
        map.visibility.castLight(5, 5, 1);
        assertFalse(map.visibility.isVisible(3, 2));
        assertTrue(map.visible[2][3]);
        assertFalse(map.visible[1][3]);
    }
}
