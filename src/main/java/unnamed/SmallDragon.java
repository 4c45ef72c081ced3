/*
 * Small dragon built the same way as Dragon: alerted, wandering, and given a random variant on
 * construction. It has its own sprite, uses 4 as the first generateGroup argument, gets larger
 * level bonuses for master and greater, and equips only a ranged weapon in the variants.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SmallDragon extends Monster {

    private static AnchoredImage cachedSprite;

    public SmallDragon(int tx, int ty) {
	super(tx, ty);
	super.name = "Small Dragon";
	super.alerted = true;
	// All SmallDragons share one sprite, loaded by the first instance.
	if (cachedSprite == null) {
	    cachedSprite = new AnchoredImage("/dragon_s1.png", Graphics.BOTTOM|Graphics.RIGHT);
	}
	super.sprite = cachedSprite;
	super.behaviour = new WanderBehavior(this);

	int level = CombatMath.averageDifference(GameState.getInstance().player);
	// modifications for master version
	int chance = random.nextInt(101);
	if (chance >= 99) {
	    becomeMaster();
	} else if (chance >= 80) {
	    becomeGreater();
	} else if (chance <= 10) {
	    becomeWeak();
	} else {
	    generateGroup(4, 0, 3, 0, level);
	}
    }

    private void becomeMaster() {
	super.name = "Master Small Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	// modifications for master version
	level += 4;
	generateGroup(4, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
    }

    private void becomeGreater() {
	super.name = "Greater Small Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	level += 2;
	generateGroup(4, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
    }

    private void becomeWeak() {
	super.name = "Weak Small Dragon";
	int level = CombatMath.averageDifference(GameState.getInstance().player);
	level--;
	// The clamp keeps the level at 1 or above, e.g. a base of 1 drops to 0 and is raised to 1.
	if (level <= 0) {
	    level = 1;
	}
	generateGroup(4, 0, 3, 0, level);

	Weapon w = ItemFactory.getInstance().createRangedWeapon(level);
	super.equipment.equip(w, super.stats);
    }
}
