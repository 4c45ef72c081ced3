/*
 * A menu screen where the hero spends unspent attribute points, held in stat 8, on five
 * attributes. refreshMenu builds the rows: points, Back, a separator, the five attributes at
 * indices 3 to 7, and Help. FIRE on an attribute row moves one point from stat 8 into that
 * attribute's slot, 0 to 4. Help pushes an explanation screen and Back pops this screen. init
 * creates the menu and must run before render or update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class LevelUpScreen extends Screen {
	private ScrollingMenu menu;
	private int selectedSlot = 0;

	private Hero owner;

	public LevelUpScreen(Hero owner) {
		this.owner = owner;
	}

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
			String label = menu.getSelectedItem();
			if (label.equals("Help")) {
				MessageScreen help = new MessageScreen();
				help.addLine("Melee Attack");
				help.addLine("Increases your chance to hit monsters with melee weapons.");
				help.addLine(null);
				help.addLine("Archery Attack");
				help.addLine("Increases your chance to hit monsters with distance weapons.");
				help.addLine(null);
				help.addLine("Magic");
				help.addLine("Increases your ability to use magic.");
				help.addLine(null);
				help.addLine("Defence");
				help.addLine("Increases your chance to dodge hits.");
				help.addLine(null);
				help.addLine("Vitality");
				help.addLine("Increases your hit points.");
				ScreenManager.getInstance().push(help);
			}
			else if (label.equals("Back")) {
				ScreenManager.getInstance().pop();
			} else {

				selectedSlot = 0;

				// Rows 3 to 7 map to slots 0 to 4, which is index minus 3. Any other row keeps
				// slot 0.
				if (menu.getSelectedIndex() == 3) {
					selectedSlot = 0;
				} else if (menu.getSelectedIndex() == 4) {
					selectedSlot = 1;
				} else if (menu.getSelectedIndex() == 5) {
					selectedSlot = 2;
				} else if (menu.getSelectedIndex() == 6) {
					selectedSlot = 3;
				} else if (menu.getSelectedIndex() == 7) {
					selectedSlot = 4;
				}

				// Try to increase selected attribute
					StatBlock stats = owner.stats;
					// A point is spent only while stat 8 is positive; otherwise nothing changes.
					if (stats.getValue(8) > 0) {
						stats.addValue(selectedSlot, 1);
						stats.addValue(8, -1);
					}

				int pos = menu.getSelectedIndex();
				refreshMenu();
				// The cursor is restored only while points remain. Once they reach 0,
				// refreshMenu's default leaves it on Back.
				if (stats.getValue(8) != 0) {
					menu.setSelectedIndex(pos);
				}
			}
		} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
			menu.moveUp();
			// Clamping to 1 keeps the "Points" row at index 0 unselectable.
			if (menu.getSelectedIndex() < 1) {
				menu.selectedIndex = 1;
			}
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
		menu.wrapAround = false;

		refreshMenu();
	}

	private void refreshMenu() {
		menu.clear();

		StatBlock stats = owner.stats;
		AttributeSet bonuses = owner.equipment.totalBonus();

		menu.addItem("Points : " + stats.getValue(8));
		menu.addItem("Back");
		// A null entry is the separator row at index 2.
		menu.addItem((String)null);

		int bonus;
		if ( (bonus = bonuses.getBonus(0)) == 0) {
			menu.addItem("Melle Attack : " + stats.getValue(0));
		} else {
			// The stat already includes the equipment bonus, so it is shown as base plus bonus.
			// For example, a value of 7 with a bonus of 2 displays "5+2", and 4 with -1 displays
			// "5-1".
			menu.addItem("Melle Attack : " + (stats.getValue(0) - bonus) + (bonus > 0 ? "+" + bonus : "" + bonus));
		}

		if ( (bonus = bonuses.getBonus(1)) == 0) {
			menu.addItem("Archery Attack : " + stats.getValue(1));
		} else {
			menu.addItem("Archery Attack : " + (stats.getValue(1) - bonus) + (bonus > 0 ? "+" + bonus : "" + bonus));
		}

		if ( (bonus = bonuses.getBonus(2)) == 0) {
			menu.addItem("Magic : " + stats.getValue(2));
		} else {
			menu.addItem("Magic : " + (stats.getValue(2) - bonus) + (bonus > 0 ? "+" + bonus : "" + bonus));
		}

		if ( (bonus = bonuses.getBonus(3)) == 0) {
			menu.addItem("Defence : " + stats.getValue(3));
		} else {
			menu.addItem("Defence : " + (stats.getValue(3) - bonus) + (bonus > 0 ? "+" + bonus : "" + bonus));
		}

		if ( (bonus = bonuses.getBonus(4)) == 0) {
			menu.addItem("Vitality : " + stats.getValue(4));
		} else {
			menu.addItem("Vitality : " + (stats.getValue(4) - bonus) + (bonus > 0 ? "+" + bonus : "" + bonus));
		}

		menu.addItem("Help");

		// Index 1 selects Back.
		menu.selectedIndex = 1;
	}

	public final void release() {
		// After release the menu is gone, so init must run again before reuse.
		menu = null;
	}
}
