/*
 * A spell that opens IdentifyScreen and gives the mana back when the player's inventory holds no
 * unidentified IdentifiableItem.
 */
package unnamed;

import java.util.Vector;

public final class IdentificationSpell extends Spell {

	public IdentificationSpell() {
		name = "Identification";
		manaCost = 20;
		cooldown = 15;
	}

	public final void cast() {
		Vector items = GameState.getInstance().player.inventory.items;

		// Check items
		boolean unknownItemFound = false;
		// The loop only sets a flag and scans the whole inventory without stopping early.
		for (int i = 0; i < items.size(); ++i) {
			Item item = (Item)items.elementAt(i);
			if (item instanceof IdentifiableItem) {
				if (!((IdentifiableItem)item).isIdentified()) {
					unknownItemFound = true;
				}
			}
		}

		// If there are no unknown items then there is no cost
		if (!unknownItemFound) {
			GameState.getInstance().player.stats.addValue(9, manaCost);
		}

		ScreenManager.getInstance().push(new IdentifyScreen());
	}

	public final String getDescription() {
		return "Identifies an item.";
	}

	public final String getLabel() {
		return name;
	}

	public final int getLevelUpCasts() {
		// -1 marks a spell that never levels up; SpellsScreen shows it as "N/A".
		return -1;
	}
}
