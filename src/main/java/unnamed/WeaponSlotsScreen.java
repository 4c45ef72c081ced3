/*
 * A three-step menu for assigning the player's quickWeapon and backupWeapon. Step 0 lists Back and
 * the two slots. Picking a filled slot moves to step 1, which offers Remove or View. Picking an
 * empty slot moves to step 2, a list of identified weapons from the inventory. Steps 1 and 2 act
 * on the stored slot, then return to step 0 with a rebuilt slot list. step and slot carry this
 * state between update calls.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class WeaponSlotsScreen extends Screen {
	private ScrollingMenu menu;

	/**
	 * step is 0 for the slot list, 1 for slot actions and 2 for the weapon list; slot is 1 for
	 * quickWeapon and 2 for backupWeapon.
	 */
	private int step = 0;
	private int slot = 1;

	public final void render(Graphics g, boolean top) {
		if (top) {
			menu.paint(g);
		}
	}

	public final void setActive(boolean isActive) {
		// Does nothing
	}

	public final void update() {
		// Handle input
		Input.pollKeys(canvas);

		if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
			int index = menu.getSelectedIndex();
			if (step == 0) {
				if (index == 0) {
					ScreenManager.getInstance().pop();
				}

				// This is the slot selection, so decide what
				// step to do next
				else {
					Equipment equipment = GameState.getInstance().player.equipment;

					// Index 2 is the first slot row; any later index is treated as the second
					// slot.
					if ((index - 2) == 0) {
						slot = 1;
						// If no selected equip, then show equip list
						if (equipment.quickWeapon == null) {
							step = 2;
							showItemList();
						}
						// If there is equipment, then present options
						else {
							step = 1;
							showSlotActions();
						}
					}
					// Second slot
					else {
						slot = 2;
						if (equipment.backupWeapon == null) {
							step = 2;
							showItemList();
						} else {
							step = 1;
							showSlotActions();
						}
					}
				}
			} else if (step == 1) {
				// Handle back
				if (index == 0) {
					step = 0;
					refreshMenu();
				} else {
					// Remove item
					if (index == 2) {
						// Get equipment
						Equipment equipment = GameState.getInstance().player.equipment;

						// Clear the slot
						if (slot == 1) equipment.quickWeapon = null;
						else equipment.backupWeapon = null;

						step = 0;
						refreshMenu();
					} else {
						// The slot list is rebuilt before the details screen is pushed, so it is
						// already shown when that screen pops.
						step = 0;
						refreshMenu();

						// Get equipment
						Equipment equipment = GameState.getInstance().player.equipment;

						// Show the slot's item
						if (slot == 1) ScreenManager.getInstance().push(new ItemDetailsScreen(equipment.quickWeapon));
						else ScreenManager.getInstance().push(new ItemDetailsScreen(equipment.backupWeapon));
					}
				}
			} else if (step == 2) {
				// Handle back
				if (index == 0) {
				} else {
					// The weapon rows start at index 2, after Back and the separator. findSpell
					// must apply the same filter as showItemList so the counts line up.
					Weapon item = findSpell(index - 2);

					// Set equipment
					Equipment equipment = GameState.getInstance().player.equipment;
					if (slot == 1) equipment.quickWeapon = item;
					else equipment.backupWeapon = item;
				}

				// Both choosing a weapon and Back return to step 0.
				step = 0;
				refreshMenu();
			}
		}
		else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
			menu.moveUp();
		}
		else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
			menu.moveDown();
		}

		Input.commitKeys();
	}

	public final void init() {
		// The selection menu
		menu = new ScrollingMenu(1 + 4, 1 + 4, canvas.getWidth() - 1 - 4, canvas.getHeight() - 1 - 4);
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 2;

		refreshMenu();
		// init always opens on the slot list.
		step = 0;
	}

	private void refreshMenu() {
		menu.clear();

		menu.addItem("Back");
		menu.addItem((String)null);

		Equipment equipment = GameState.getInstance().player.equipment;
		if (equipment.quickWeapon != null) {
			menu.wrapText("Slot 1 : " + ((Item)equipment.quickWeapon).name);
		} else {
			menu.wrapText("Slot 1 : Empty");
		}

		if (equipment.backupWeapon != null) {
			menu.wrapText("Slot 2 : " + ((Item)equipment.backupWeapon).name);
		} else {
			menu.wrapText("Slot 2 : Empty");
		}
	}

	public final void release() {
		menu = null;
	}

	private void showSlotActions() {
		menu.clear();

		menu.addItem("Back");
		menu.addItem((String)null);
		menu.addItem("Remove Item");
		menu.addItem("View Item");
	}

	private void showItemList() {
		menu.clear();

		menu.addItem("Back");

		// Get items
		Creature player = GameState.getInstance().player;
		Vector items = player.inventory.items;

		// If there are items then add the appropriate headers
		boolean needsPreceedingSeparator = true;
		// The separator is added only before the first listed weapon, so with no eligible weapons
		// the list holds just Back.
		if (items.size() != 0) {
			for (int i = 0; i < items.size(); ++i) {
				Item item = (Item)items.elementAt(i);
				if (item instanceof MagicWeapon || item instanceof Weapon) {
					// Only include identified equipment
					if (item instanceof IdentifiableItem) {
						if (!((IdentifiableItem)item).isIdentified()) {
							continue;
						}
					}

					if (needsPreceedingSeparator) {
						menu.addItem((String)null);
						needsPreceedingSeparator = false;
					}

					addItemEntry(item);
				}
			}
		}
	}

	private void addItemEntry(Item item) {
		Creature player = GameState.getInstance().player;

		// The prefix is "+" when the item is equipped, then "?" or "!" for unidentified or
		// identified, then a space. For example, an equipped identified "Sword" becomes "+!
		// Sword".
		String extra = new String();

		// Append the equipped symbol "+" if needed
		if (item instanceof Enchantable) {
			Equipment equipment = player.equipment;
			if (equipment.isEquipped( (Enchantable)item)) {
				extra += "+";
			}
		}

		// Append the identify quiestionmark "?" if needed
		if (item instanceof IdentifiableItem) {
			IdentifiableItem ident = (IdentifiableItem)item;
			if (!ident.isIdentified()) {
                extra += "?";
            } else {
				extra += "!";
			}
		}

		if (extra.length() != 0) {
			extra += " " ;
		}

		// Finally add the item name
		menu.addItem(extra + item.getName());
	}

	/**
	 * Returns the index-th inventory weapon counting only the identified entries showItemList
	 * shows, or null past the end. Example: for potion, unidentified axe, sword, index 0 returns
	 * the sword.
	 */
	private static Weapon findSpell(int index) {
		// Get items
		Vector items = GameState.getInstance().player.inventory.items;

		// Find the requested item
		int counter = 0;
		if (items.size() != 0) {
			for (int i = 0; i < items.size(); ++i) {
				Item item = (Item)items.elementAt(i);
				if (item instanceof MagicWeapon || item instanceof Weapon) {
					// Only include identified equipment
					if (item instanceof IdentifiableItem) {
						if (!((IdentifiableItem)item).isIdentified()) {
							continue;
						}
					}

					if (counter == index) {
						return (Weapon)item;
					}
					counter++;
				}
			}
		}

		return null;
	}
}
