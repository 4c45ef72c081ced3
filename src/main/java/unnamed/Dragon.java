/*
 * Builds a dragon monster that starts alerted and wanders, and rolls a variant at construction:
 * master, greater, weak or normal. Each variant generates its stats from the player-derived level
 * plus its own offset. The three non-normal variants also equip a ranged weapon and an enchantable
 * item made at the same level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Dragon extends Monster {

    private static AnchoredImage cachedSprite;

    public Dragon(int tx, int ty) {
	super(tx, ty);
	super.name = "Dragon";
	super.alerted = true;
	// One sprite is shared by every Dragon and loaded on first construction.
	if (cachedSprite == null) {
	    cachedSprite = new AnchoredImage("/dragon_b1.png", Graphics.BOTTOM|Graphics.RIGHT);
	}
	super.sprite = cachedSprite;
	super.behaviour = new WanderBehavior(this);

	int level = CombatMath.averageDifference(GameState.getInstance().player);
	// modifications for master version
	int chance = random.nextInt(101);
	if (chance >= 99) {
	    // Each variant method calls generateGroup itself, so the constructor calls it only in the
	    // normal case.
	    becomeMaster();
	} else if (chance >= 80) {
	    becomeGreater();
	} else if (chance <= 10) {
	    becomeWeak();
	} else {
	    generateGroup(3, 0, 3, 0, level);
	}
    }

    public final void becomeMaster() {
	super.name = "Master Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	// modifications for master version
	level += 2;
	generateGroup(3, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
	Enchantable e = (Enchantable) ItemFactory.getInstance().createItem(2, level);
	super.equipment.equip(e, super.stats);
    }

    public final void becomeGreater() {
	super.name = "Greater Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	level += 1;
	generateGroup(3, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
	Enchantable e = (Enchantable) ItemFactory.getInstance().createItem(2, level);
	super.equipment.equip(e, super.stats);
    }

    public final void becomeWeak() {
	super.name = "Weak Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	// Any level of 0 or below becomes 1, e.g. a base of 1 drops to 0 and is raised back to 1.
	level--;
	if (level <= 0) {
	    level = 1;
	}
	generateGroup(3, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
	Enchantable e = (Enchantable) ItemFactory.getInstance().createItem(2, level);
	super.equipment.equip(e, super.stats);
    }
}
