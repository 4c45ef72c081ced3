/*
 * Shows a container's items as a menu and moves the chosen item, or all of them, into the player's
 * gold or inventory. The constructor notes whether the container starts empty, init builds the
 * menu, and each update reads one key and acts on the selected label. Two flags set the state:
 * empty shows a single message that closes the screen on fire, and full shows a message that fire
 * dismisses before refreshMenu rebuilds the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class ChestScreen extends Screen {

    private Container container;
    private ScrollingMenu menu;
    /**
     * Set when the inventory refuses an item; while set, fire only clears it and rebuilds the item
     * list.
     */
    private boolean full = false;
    /**
     * When true, refreshMenu shows only the empty message and fire closes the screen.
     */
    private boolean empty = false;

    public ChestScreen(Container container) {
	this.container = container;
	if (this.container.items.size() == 0) {
	    this.empty = true;
	}
	this.container.checkEmpty();
    }

    public void render(Graphics g, boolean onTop) {
	if (onTop) {
	    menu.paint(g);
	}
    }

    public void setActive(boolean active) {
    }

    public void update() {
	Input.pollKeys(canvas);

	if (!full) {
	    if (!empty) {
		if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
		    String selected = menu.getSelectedItem();
		    if (selected.equals("Back")) {
			ScreenManager.getInstance().pop();
		    } else if (selected.equals("It's empty.")) {
			ScreenManager.getInstance().pop();
		    } else if (selected.equals("Take All")) {
			// takeAll stops at the first refused item, so earlier items may already have moved
			// before full is set.
			boolean all = takeAll();
			if (all) {
			    menu.highlightSelected = false;
			    empty = true;
			    refreshMenu();
			} else {
			    this.full = true;
			    menu.highlightSelected = false;
			    menu.clear();
			    menu.wrapText("You can't carry more items!");
			}
		    } else {
			boolean one = takeSelected();
			if (one) {
			    refreshMenu();
			    // Once the last single item is taken, the screen switches to the empty message
			    // instead of leaving only Back and Take All.
			    if (container.items.size() == 0) {
				menu.highlightSelected = false;
				empty = true;
				refreshMenu();
			    }
			} else {
			    this.full = true;
			    menu.highlightSelected = false;
			    menu.clear();
			    menu.wrapText("You can't carry more items!");
			}
		    }
		} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
		    menu.moveUp();
		} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
		    menu.moveDown();
		}
	    } else {
		if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
		    ScreenManager.getInstance().pop();
		}
	    }
	} else {
	    if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
		this.full = false;
		menu.highlightSelected = true;
		refreshMenu();
	    }
	}

	Input.commitKeys();

    }

    public void init() {
	menu = new ScrollingMenu(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
	menu.fillBackground = true;
	menu.drawBorder = true;
	menu.alignment = 2;
	menu.highlightSelected = true;
	menu.drawSelectionBackground = true;
	refreshMenu();
    }

    private void refreshMenu() {
	menu.clear();
	if (empty) {
	    menu.highlightSelected = false;
	    menu.wrapText("It's empty.");
	    return;
	}
	menu.addItem("Back");
	menu.addItem("Take All");
	// Null item is the separator row between the two fixed actions and the item rows.
	menu.addItem((String) null);
	Vector v = container.items;
	for (int i = 0; i < v.size(); i++) {
	    Item item = (Item) v.elementAt(i);
	    String newItem = "";
	    // Identifiable items get a "?" prefix while unidentified and "!" once identified, followed
	    // by a space, e.g. "? " plus the name; other items show their bare name.
	    if (item instanceof IdentifiableItem) {
		IdentifiableItem i2 = (IdentifiableItem) item;
		if (!i2.isIdentified()) {
		    newItem += "?";
		} else {
		    newItem += "!";
		}
	    }
	    if (newItem.length() != 0) {
		newItem += " ";
	    }
	    newItem += item.name;
	    menu.addItem(newItem);
	}
    }

    public void release() {
    }

    private boolean takeAll() {
	Vector v = container.items;
	// Reads element 0 on every pass and runs once per item present at the start, e.g. three times
	// for three items, relying on each successful take to remove the front item.
	for (int i = v.size(); 0 < i; i--) {
	    if (!takeItem((Item) v.elementAt(0))) {
		return false;
	    }
	}
	return true;
    }

    private boolean takeItem(Item item) {
	// Gold goes to the player's gold count instead of the inventory, so this branch always returns
	// true.
	if (item instanceof Gold) {
	    Gold gold = (Gold) item;
	    GameState.getInstance().player.gold = GameState.getInstance().player.gold + gold.amount;
	    container.removeItem(item);
	    return true;
	}

	boolean added = GameState.getInstance().player.inventory.add(item);
	if (added) {
	    container.removeItem(item);
	} else {
	    return false;
	}
	return true;
    }

    private boolean takeSelected() {
	int selected = menu.getSelectedIndex();
	// offset back, take all and the separator
	selected -= 3;
	Item item = (Item) container.items.elementAt(selected);
	if (item instanceof Gold) {
	    Gold gold = (Gold) item;
	    GameState.getInstance().player.gold = GameState.getInstance().player.gold + gold.amount;
	    container.removeItem(item);
	    return true;
	}
	boolean added = GameState.getInstance().player.inventory.add(item);
	if (added) {
	    container.removeItem(item);
	} else {
	    return false;
	}
	return true;
    }
}
