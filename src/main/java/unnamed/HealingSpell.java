/*
 * Spell that restores hit points scaled by its level and levels up after a fixed number of casts.
 */
package unnamed;

public final class HealingSpell extends Spell {

    public HealingSpell() {
	super.name = "Healing";
	super.manaCost = 4;
    }

    @Override
    public void cast() {
	Hero hero = GameState.getInstance().player;
	StatBlock stats = hero.stats;
	int currentHP = stats.getValue(5);
	int maxHP = stats.getValue(6);
	if (maxHP == currentHP) {
	    MessageScreen msg = new MessageScreen();
	    msg.type = 2;
	    msg.addLine("You are already at full health!");
	    ScreenManager.getInstance().push(msg);
	    // refund the mana spent on this cast
	    stats.addValue(9, manaCost);
	    return;
	}
	// Heals level + level/2, e.g. level 3 restores 4.
	stats.addValue(5, level + level / 2);
	super.castCount++;
	// Every 50 healing casts the level rises and the cost becomes 4 + 2*(level-1), e.g. level 2
	// costs 6; casts at full health neither heal nor count.
	if (castCount == getLevelUpCasts()) {
	    castCount = 0;
	    level++;
	    manaCost = 4 + (int) ((level - 1) * 2.0F);
	}
    }

    public String getDescription() {
	return new StringBuffer("Restores ").append(level + level / 2).append(" hit points.").toString();
    }

    public int getLevelUpCasts() {
	return 50;
    }
}
