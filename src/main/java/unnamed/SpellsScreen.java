/*
 * A menu screen listing the player's spells under a Back row and a separator. Spells whose
 * cooldown exceeds the player's stat 2 get a "- " prefix. FIRE on a spell pushes a MessageScreen
 * showing its cost, level, remaining casts to the next level and description. FIRE on Back pops
 * this screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SpellsScreen extends Screen {
	private ScrollingMenu menu;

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
			int index;
			if ( (index = menu.getSelectedIndex()) == 0) {
				ScreenManager.getInstance().pop();
			} else {
				// Get selected item
				ScoreTable spellBook = GameState.getInstance().player.spellBook;
				// The spell rows start at menu index 2, after Back and the separator, so
				// subtracting 2 gives the spell book position.
				Spell item = spellBook.get(index - 2);
				menu.pendingSelection = (0);

				// Construct message with relevatn information
				MessageScreen help = new MessageScreen();
				help.type = (0);
				help.addLine(item.getLabel());
				help.addLine(null);
				// This prints cooldown, the same value that init compares against stat 2 when
				// deciding the "- " prefix.
				help.addLine("Magic Points Needed : " + item.cooldown);
				help.addLine("Mana Cost : " + item.manaCost);
				help.addLine("Spell Level : " + item.level);

				// Uses left until the next spell level
				int casts = item.getLevelUpCasts();
				// Example: FireBlastSpell needs 25 casts, so a castCount of 10 shows "15 uses".
				if (casts == -1) {
					help.addLine("Next Level : N/A") ;
				} else {
					help.addLine("Next Level :");
					help.addLine("" + (casts - item.castCount) + " uses");
				}

				help.addLine(null);
				help.addLine(item.getDescription()) ;

				ScreenManager.getInstance().push(help);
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

		menu.addItem("Back");
		menu.addItem((String)null);

		ScoreTable spellBook = GameState.getInstance().player.spellBook;
		for (int i = 0; i < spellBook.size(); ++i) {
			Spell item = spellBook.get(i);
			if (GameState.getInstance().player.stats.getValue(2) >= item.cooldown) {
				menu.addItem(item.getLabel());
			} else {
				menu.addItem("- " + item.getLabel());
			}
		}
	}

	public final void release() {
		menu = null;
	}
}
