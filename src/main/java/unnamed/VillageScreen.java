/*
 * Runs the village shop screen, a scrolling menu where the player buys weapons, armour, potions
 * and unidentified items or sells from the inventory. update reads key presses and, using the mode
 * and viewState fields, moves between the main menu, an item list and an action menu for one item,
 * pushing a SelectionScreen to confirm a trade. The confirmation comes back through
 * onDialogAnswer, which moves gold and items between shop stock and the player's inventory and
 * equipment. Stock lives in static vectors shared by every instance and is rebuilt only when seed
 * differs from the seed last used. init must run before render or update, and release drops the
 * menu and image.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class VillageScreen extends Screen implements MenuListener2 {

	/**
	 * Which list the screen is on; update dispatches on this first, then on viewState.
	 */
	private static final int MODE_MAIN = 0;

	private static final int MODE_WEAPONS = 1;

	private static final int MODE_ARMOUR = 2;

	private static final int MODE_POTIONS = 3;

	private static final int MODE_SELL = 4;

	private static final int MODE_UNID = 5;

	/**
	 * Within a mode, whether the menu lists items or shows the action menu for selectedItem.
	 */
	private static final int VIEW_ITEM_LIST = 0;

	private static final int VIEW_ITEM_DETAIL = 1;

	private ScrollingMenu menu;

	private int mode;

	private int viewState;

	private Image background;

	/**
	 * The vector the item rows were built from; when selling it is the player's inventory vector
	 * itself, so removals there change the inventory.
	 */
	private Vector currentItems;

	/**
	 * Stock is static, so a bought item stays gone across visits until stock is regenerated.
	 */
	private static Vector unidentifiedItems = new Vector();

	private static Vector potions = new Vector();

	private static Vector weapons = new Vector();

	private static Vector armours = new Vector();

	/**
	 * Price of selectedItem set by updatePrice or the unidentified pricing, shown in the dialog
	 * and charged or paid in onDialogAnswer.
	 */
	private int price = 0;

	/**
	 * Starting at 0 while seed starts at 1 makes the first screen built generate stock; assigning
	 * a new seed forces fresh stock on the next construction.
	 */
	private static long lastSeed = 0;

	public static long seed = 1;

	private Item selectedItem;

	/**
	 * Set only when this instance generates stock; otherwise null until unidentified pricing makes
	 * an unseeded one.
	 */
	private Random random;

	/**
	 * Rebuilds all four stock vectors, five entries each, only when seed has changed.
	 */
	public VillageScreen() {
		// generate items
		if (lastSeed != seed) {
			lastSeed = seed;
			random = new Random(seed);

			weapons.removeAllElements();
			armours.removeAllElements();
			potions.removeAllElements();
			unidentifiedItems.removeAllElements();

			// The second createItem argument is computed from the player at generation time, so
			// later visits with the same seed reuse stock made for the player as they were then.
			for (int i = 0; i < 5; i++) {
				potions.addElement(ItemFactory.getInstance().createItem(5, 0));
				weapons.addElement(ItemFactory.getInstance().createItem(1,
						CombatMath.averageDifference(GameState.getInstance().player)));
				armours.addElement(ItemFactory.getInstance().createItem(2,
						CombatMath.averageDifference(GameState.getInstance().player)));
			}

			for (int i = 0; i < 5; i++) {

				int rand;
				// nextInt(4) yields 0 to 3 and every value adds exactly one item, so the list ends
				// with five entries, which the loop below relies on. The seeded Random here picks
				// only which branch each entry takes.
				if ((rand = random.nextInt(4)) == 0) {
					unidentifiedItems.addElement(ItemFactory.getInstance().createItem(4,
							CombatMath.averageDifference(GameState.getInstance().player)));
				} else if (rand == 1) {
					unidentifiedItems.addElement(ItemFactory.getInstance().createItem(3,
							CombatMath.averageDifference(GameState.getInstance().player)));
				} else if (rand == 2) {
					Weapon weap = (Weapon) ItemFactory.getInstance().createItem(1,
							CombatMath.averageDifference(GameState.getInstance().player));
					unidentifiedItems.addElement(ItemFactory.getInstance().createWeaponEnchantment(weap,
							CombatMath.averageDifference(GameState.getInstance().player)));
				} else if (rand == 3) {
					Armour arm = (Armour) ItemFactory.getInstance().createItem(2,
							CombatMath.averageDifference(GameState.getInstance().player));
					unidentifiedItems.addElement(ItemFactory.getInstance().createArmorEnchantment(arm,
							CombatMath.averageDifference(GameState.getInstance().player)));
				}
			}

			// Marks identifiable entries as unidentified, so showItems lists them with the '?'
			// prefix.
			for (int i = 0; i < 5; i++) {
				Item it = (Item) unidentifiedItems.elementAt(i);
				if (it instanceof IdentifiableItem) {
					((IdentifiableItem) it).setIdentified(false);
				}
			}
		}
	}

	public void render(Graphics g, boolean transition) {

		// Nothing is drawn when transition is false.
		if (transition) {
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			g.drawImage(background, canvas.getWidth() / 2, 5, Graphics.HCENTER | Graphics.TOP);
			menu.paint(g);
		}
	}

	public void setActive(boolean active) {
	}

	public void update() {

		Input.pollKeys(canvas);

		if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {

			// Entries are matched by their label text, so a label changed in showMainMenu or an
			// action menu must also change in these comparisons.
			String selected = menu.getSelectedItem();

			if (mode == MODE_MAIN) {
				if (selected.equals("Back")) {
					ScreenManager.getInstance().pop();
				} else if (selected.equals("Buy Weapons")) {
					currentItems = weapons;
					showItems(currentItems);
					mode = MODE_WEAPONS;
				} else if (selected.equals("Buy Armour")) {
					currentItems = armours;
					showItems(currentItems);
					mode = MODE_ARMOUR;
				} else if (selected.equals("Buy Potions")) {
					currentItems = potions;
					showItems(currentItems);
					mode = MODE_POTIONS;
				} else if (selected.equals("Buy Unidentified Items")) {
					currentItems = unidentifiedItems;
					showItems(currentItems);
					mode = MODE_UNID;
				} else if (selected.equals("Sell Items")) {
					currentItems = GameState.getInstance().player.inventory.items;
					menu.pendingSelection = 0;

					// An empty inventory leaves mode at MODE_MAIN and only shows a message.
					if (currentItems.isEmpty()) {
						MessageScreen msg = new MessageScreen();
						msg.addLine("Your inventory is empty.");
						msg.type = 2;
						ScreenManager.getInstance().push(msg);
					} else {
						showItems(currentItems);
						mode = MODE_SELL;
					}
				}
			} else if (mode == MODE_WEAPONS) {
				if (viewState == VIEW_ITEM_LIST) {
					if (selected.equals("Back")) {
						mode = MODE_MAIN;
						showMainMenu();
					} else {
						// Rows 0 and 1 are Back and the null spacer, so row k maps to item k - 2;
						// e.g. the third row, index 2, is item 0. updatePrice must run before
						// menu.clear because it reads the selected row against the item list.
						selectedItem = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);
						updatePrice(true);
						menu.clear();
						menu.addItem("Back");
						menu.addItem(null);
						menu.addItem("View Item");
						menu.addItem("Buy Item");
						// Only weapons and armour offer this, since onDialogAnswer casts the item
						// to Enchantable to equip it.
						menu.addItem("Buy and Equip Item");
						viewState = VIEW_ITEM_DETAIL;
					}
				} else {
					if (selected.equals("Back")) {
						viewState = VIEW_ITEM_LIST;
						showItems(currentItems);
					} else if (selected.equals("Buy Item")) {
						// The dialog id tells onDialogAnswer which trade was confirmed, and this
						// screen is set as the dialog's listener.
						SelectionScreen scr = new SelectionScreen("Buy", "Yes", "No");
						scr.addItem("Buy " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("Buy and Equip Item")) {
						SelectionScreen scr = new SelectionScreen("BuyE", "Yes", "No");
						scr.addItem("Buy and equip " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("View Item")) {
						ScreenManager.getInstance().push(new ItemDetailsScreen(selectedItem));
					}
				}
			} else if (mode == MODE_ARMOUR) {
				// Same flow as weapons.
				if (viewState == VIEW_ITEM_LIST) {
					if (selected.equals("Back")) {
						mode = MODE_MAIN;
						showMainMenu();
					} else {
						selectedItem = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);
						updatePrice(true);
						menu.clear();
						menu.addItem("Back");
						menu.addItem(null);
						menu.addItem("View Item");
						menu.addItem("Buy Item");
						menu.addItem("Buy and Equip Item");
						viewState = VIEW_ITEM_DETAIL;
					}
				} else {
					if (selected.equals("Back")) {
						viewState = VIEW_ITEM_LIST;
						showItems(currentItems);
					} else if (selected.equals("Buy Item")) {
						SelectionScreen scr = new SelectionScreen("Buy", "Yes", "No");
						scr.addItem("Buy " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("Buy and Equip Item")) {
						SelectionScreen scr = new SelectionScreen("BuyE", "Yes", "No");
						scr.addItem("Buy and equip " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("View Item")) {
						ScreenManager.getInstance().push(new ItemDetailsScreen(selectedItem));
					}
				}
			} else if (mode == MODE_POTIONS) {
				// Same flow as weapons, without buy-and-equip.
				if (viewState == VIEW_ITEM_LIST) {
					if (selected.equals("Back")) {
						mode = MODE_MAIN;
						showMainMenu();
					} else {
						selectedItem = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);
						updatePrice(true);
						menu.clear();
						menu.addItem("Back");
						menu.addItem(null);
						menu.addItem("View Item");
						menu.addItem("Buy Item");
						viewState = VIEW_ITEM_DETAIL;
					}
				} else {
					if (selected.equals("Back")) {
						viewState = VIEW_ITEM_LIST;
						showItems(currentItems);
					} else if (selected.equals("Buy Item")) {
						SelectionScreen scr = new SelectionScreen("Buy", "Yes", "No");
						scr.addItem("Buy " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("View Item")) {
						ScreenManager.getInstance().push(new ItemDetailsScreen(selectedItem));
					}
				}
			} else if (mode == MODE_UNID) {
				// Unidentified items have no action menu: choosing one goes straight to a purchase
				// dialog.
				if (selected.equals("Back")) {
					mode = MODE_MAIN;
					showMainMenu();
				} else {
					// The item is marked identified only around updatePrice, so the valuation runs
					// on the identified item, and is unmarked before the dialog shows its name.
					selectedItem = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);
					((IdentifiableItem) selectedItem).setIdentified(true);
					updatePrice(true);
					((IdentifiableItem) selectedItem).setIdentified(false);
					// random is null when this instance did not regenerate stock, so an unseeded
					// one is made.
					if (random == null) random = new Random();
					// nextInt(201) gives 0 to 200, shifting the price by -100 to +100, then it is
					// raised to at least 100; e.g. value 150 with a roll of 180 gives 70, clamped
					// to 100.
					price += (100 - random.nextInt(201));
					if (price < 100) {
						price = 100;
					}

					{
						SelectionScreen scr = new SelectionScreen("Buy", "Yes", "No");
						scr.addItem("Buy " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					}
				}
			} else if (mode == MODE_SELL) {
				if (viewState == VIEW_ITEM_LIST) {
					if (selected.equals("Back")) {
						mode = MODE_MAIN;
						showMainMenu();
					} else {
						selectedItem = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);
						// Passing false makes the offer 80% of the item's value.
						updatePrice(false);
						menu.clear();
						menu.addItem("Back");
						menu.addItem(null);
						menu.addItem("View Item");
						menu.addItem("Sell Item");
						viewState = VIEW_ITEM_DETAIL;
					}
				} else {
					if (selected.equals("Back")) {
						viewState = VIEW_ITEM_LIST;
						showItems(currentItems);
					} else if (selected.equals("Sell Item")) {
						SelectionScreen scr = new SelectionScreen("Sell", "Yes", "No");
						scr.addItem("Sell " + selectedItem.getName() + " for " + price + " gold?");
						scr.addItem("Your gold : " + GameState.getInstance().player.gold);
						scr.listener = this;
						ScreenManager.getInstance().push(scr);
					} else if (selected.equals("View Item")) {
						ScreenManager.getInstance().push(new ItemDetailsScreen(selectedItem));
					}
				}
			}
		} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
			menu.moveUp();
		} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
			menu.moveDown();
		}

		Input.commitKeys();
	}

	/**
	 * Reads the item from the selected row rather than selectedItem, so it must be called while
	 * the item list is still shown. The compound multiply truncates back to int; e.g. 99 * 0.8 =
	 * 79.2 becomes 79.
	 */
	private void updatePrice(boolean buying) {
		Item item = (Item) currentItems.elementAt(menu.getSelectedIndex() - 2);

		price = ItemFactory.getInstance().getItemValue(item);

		if (!buying) {
			price *= 0.8f;
		}
	}

	public void init() {
		menu = new ScrollingMenu(5, 27, canvas.getWidth() - 5, canvas.getHeight() - 5);

		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.alignment = 2;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;

		showMainMenu();

		try {
			// If loading fails the stack trace is printed and background stays null.
			background = Image.createImage("/village.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also resets mode and viewState, so any path back to the main list needs only this call.
	 */
	private void showMainMenu() {
		menu.clear();
		menu.addItem("Back");
		menu.addItem(null);
		menu.addItem("Buy Weapons");
		menu.addItem("Buy Armour");
		menu.addItem("Buy Potions");
		menu.addItem("Buy Unidentified Items");
		menu.addItem("Sell Items");
		mode = MODE_MAIN;
		viewState = VIEW_ITEM_LIST;
	}

	/**
	 * After this, init must run again before render or update touch the menu.
	 */
	public void release() {
		background = null;
		menu = null;
	}

	/**
	 * Rebuilds the menu as Back, a null spacer, then one row per item in vector order, which the
	 * row-minus-2 lookup in update depends on. Names get a prefix: '+' if equipped, then '?' or
	 * '!' for unidentified or identified; e.g. an equipped identified item shows "+! name", an
	 * item of neither kind just its name.
	 */
	private void showItems(Vector items) {

		menu.clear();
		menu.addItem("Back");
		menu.addItem(null);

		Creature player = GameState.getInstance().player;

		if (items != null) {

			for (int i = 0; i < items.size(); i++) {

				// add item
				Item item = (Item) items.elementAt(i);
				String equip = new String();
				if (item instanceof Enchantable) {
					if (player.equipment.isEquipped((Enchantable) item)) {
						equip = equip + "+";
					}
				}
				if (item instanceof IdentifiableItem) {
					if (!((IdentifiableItem) item).isIdentified()) {
						equip = equip + "?";
					} else {
						equip = equip + "!";
					}
				}
				if (equip.length() != 0) equip = equip + " ";
				menu.addItem(equip + item.getName());
			}
		}
	}

	public void onDialogAnswer(String id) {

		Hero player = GameState.getInstance().player;

		// Unequipping first takes the item's bonuses off the stats before it leaves the inventory;
		// if the inventory is then empty, showMainMenu returns to the main list and resets mode.
		if (id.equals("Sell")) {
			player.gold += price;
			Equipment eq = player.equipment;
			if (selectedItem instanceof Enchantable) {
				eq.unequip((Enchantable) selectedItem, player.stats);
			}
			player.inventory.remove(selectedItem);
			selectedItem = null;

			viewState = VIEW_ITEM_LIST;
			currentItems = player.inventory.items;
			if (!currentItems.isEmpty()) {
				showItems(currentItems);
			} else {
				showMainMenu();
			}
		} else if (id.equals("Buy")) {
			viewState = VIEW_ITEM_LIST;
			// Compares gold with the price from the last updatePrice or unidentified pricing;
			// either way the list is rebuilt and viewState is back to the list.
			if (player.gold < price) {
				MessageScreen msg = new MessageScreen();
				msg.addLine("You don't have enough gold.");
				msg.type = 2;
				ScreenManager.getInstance().push(msg);
			} else {
				MessageScreen msg = new MessageScreen();
				msg.addLine("You have bought " + selectedItem.getName() + ".");
				msg.type = 2;
				ScreenManager.getInstance().push(msg);
				player.gold -= price;
				player.inventory.add(selectedItem);
				// Removing it from the static stock vector keeps it out of the shop on later
				// visits until stock is regenerated.
				currentItems.removeElement(selectedItem);
				selectedItem = null;
			}
			showItems(currentItems);
		} else if (id.equals("BuyE")) {
			viewState = VIEW_ITEM_LIST;
			if (player.gold < price) {
				MessageScreen msg = new MessageScreen();
				msg.addLine("You don't have enough gold.");
				msg.type = 2;
				ScreenManager.getInstance().push(msg);
			} else {
				MessageScreen msg = new MessageScreen();
				msg.addLine("You have bought " + selectedItem.getName() + ".");
				msg.type = 2;
				ScreenManager.getInstance().push(msg);
				player.gold -= price;
				player.inventory.add(selectedItem);
				currentItems.removeElement(selectedItem);
				// The item was added to the inventory first, so it is held both there and in its
				// slot.
				player.equipment.equip((Enchantable) selectedItem, player.stats);
				selectedItem = null;
			}
			showItems(currentItems);
		}
	}

}
