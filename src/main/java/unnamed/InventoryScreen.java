/*
 * Drives a nested inventory menu for the player through one ScrollingMenu that is cleared and
 * refilled at each level: the root list of categories, one category's items, and an action list
 * for a picked item. The category field and the itemSelected flag together record which level is
 * showing. Update matches the fire key against the current menu text to move between levels, or to
 * act on the item through the player's equipment, the inventory and the dungeon map. Init must run
 * before update or render, because it creates the menu and fills the root level.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class InventoryScreen extends Screen {
	private ScrollingMenu menu;
	//0: Root
	//1: Weapons
	//2: Armour
	//3: Magical Items
	private int category = 0;
	/**
	 * True while the menu lists actions for selectedItem rather than a category's items, so Back
	 * returns to the category list instead of the root.
	 */
	private boolean itemSelected = false;
	/**
	 * When set, the action list leaves out Drop Item.
	 */
	private boolean noDrop;
	private Item selectedItem = null;
	
	public InventoryScreen(boolean noDrop) {
		this.noDrop = noDrop;
	}

	public final void render(Graphics g, boolean hasFocus) {
		if(hasFocus) {
			menu.paint(g);
		}
	}

	public final void setActive(boolean active) {
		
	}

	public final void update() {
		// Keys are polled at the start and committed at the end, and each call handles at most one
		// press: fire first, then up, then down.
		Input.pollKeys(canvas);
		
		if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
			String choice = menu.getSelectedItem();
			if(category==0) { //Root-level selection
				if(choice.equals("Back")) {
					ScreenManager.getInstance().pop();
				} else if(choice.equals("Weapons")) {
					showWeaponsMenu();
					category = 1;
				} else if(choice.equals("Armour")) {
					showArmourMenu();
					category = 2;
				} else if(choice.equals("Magical Items")) {
					showMagicMenu();
					category = 3;
				}
			} else {
				//If we're in a category, let's check to see if we're looking
				  //at an item
				if(choice.equals("Back") && !itemSelected) {
					showRootMenu();
					category = 0;
				} else if(choice.equals("Back") && itemSelected) {
					itemSelected = false;
					selectedItem = null;
					if(category==1) showWeaponsMenu();
					else if(category==2) showArmourMenu();
					else if(category==3) showMagicMenu();
				} else if(!itemSelected) {
					// Any other choice in a category list is an item row, so the action list is
					// built from the current menu selection.
					itemSelected = true;
					showItemMenu();
				} else if(choice.equals("View Item")) {
					ScreenManager.getInstance().push(new ItemDetailsScreen(selectedItem));
				} else if(choice.equals("Equip Item")) {
					Creature player = GameState.getInstance().player;
					Equipment equipment = player.equipment;
					if(selectedItem instanceof Enchantable) {
						equipment.equip((Enchantable)selectedItem, player.stats);
					}
					itemSelected = false;
					selectedItem = null;
					if(category==1) showWeaponsMenu();
					else if(category==2) showArmourMenu();
					else if(category==3) showMagicMenu();
				} else if(choice.equals("Unequip Item")) {
					Creature player = GameState.getInstance().player;
					Equipment equipment = player.equipment;
					if(selectedItem instanceof Enchantable) {
						equipment.unequip((Enchantable)selectedItem, player.stats);
					}
					itemSelected = false;
					selectedItem = null;
					if(category==1) showWeaponsMenu();
					else if(category==2) showArmourMenu();
					else if(category==3) showMagicMenu();
				} else if(choice.equals("Use Item")) {
					// A potion's spell is cast only if getSpell returns one.
					if(selectedItem instanceof PotionItem) {
						PotionItem potion = (PotionItem)selectedItem;
						if(potion.getSpell()!=null) potion.getSpell().cast();
					}
					itemSelected = false;
					selectedItem = null;
					if(category==1) showWeaponsMenu();
					else if(category==2) showArmourMenu();
					else if(category==3) showMagicMenu();
				} else if(choice.equals("Drop Item")) {
					Creature player = GameState.getInstance().player;
					Equipment equipment = player.equipment;
					// Enchantable items go through unequip with the player's stats before they are
					// removed from the inventory.
					if(selectedItem instanceof Enchantable) {
						equipment.unequip((Enchantable)selectedItem, player.stats);
					}
					player.inventory.remove(selectedItem);
					
					boolean foundPile = false;
					TileMap map = GameState.getInstance().dungeon.map;
					// Looks through the objects on the player's tile for one whose toString is
					// "Items" and adds the item to the first such pile. A new Container is built
					// at the tile only if no pile is found.
					for(int i=0; i<map.countObjects(player.tileX, player.tileY); i++) {
						if(map.getObjectAt(player.tileX, player.tileY, i).toString().equals("Items")) {
							foundPile = true;
							Container pile = (Container)map.getObjectAt(player.tileX, player.tileY, i);
							pile.addItem(selectedItem);	
							break;
						}
					}
					if(!foundPile) {
						Container pile = new Container("/itemsPile.png",player.tileX, player.tileY);
						pile.addItem(selectedItem);
					}
					itemSelected = false;
					selectedItem = null;
					if(category==1) showWeaponsMenu();
					else if(category==2) showArmourMenu();
					else if(category==3) showMagicMenu();
				}
			}
		} else if(Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
			menu.moveUp();
		} else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
			menu.moveDown();
		}

		Input.commitKeys();
	}

	public final void init() {
		// The menu fills the canvas with a 5-pixel inset, so canvas must already be set when init
		// runs.
		menu = new ScrollingMenu(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
		showRootMenu();
	}

	public final void release() {

	}
	
	private void showRootMenu() {
		menu.clear();
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 2;
		menu.addItem("Back");
		// The null entry sits at index 1 after Back, and category lists use the same layout, so
		// their items start at index 2.
		menu.addItem((String)null);
		menu.addItem("Weapons");
		menu.addItem("Armour");
		menu.addItem("Magical Items");
	}
	
	private void showWeaponsMenu() {
		menu.clear();
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 0;
		menu.addItem("Back");
		populateCategory(1);
	}
	
	private void showArmourMenu() {
		menu.clear();
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 0;
		menu.addItem("Back");
		populateCategory(2);
	}
	
	private void showMagicMenu() {
		menu.clear();
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 0;
		menu.addItem("Back");
		// Magical items use filter code 5 here while the category field stores 3, and showItemMenu
		// maps 3 back to 5.
		populateCategory(5);
	}
	
	private void populateCategory(int category) {
		Vector itemList = GameState.getInstance().player.inventory.items;
		Hero player = GameState.getInstance().player;
		
		// The null row is added only before the first matching item, so an empty category shows
		// just Back.
		boolean needsSeparator = true;
		for(int i=0; i<itemList.size(); i++) {
			Item item = (Item)itemList.elementAt(i);
			
			//Weapons
			if(1==category) {
				if(item instanceof Weapon || item instanceof MagicWeapon) {
					if(needsSeparator==true) {
						menu.addItem((String)null);
						needsSeparator = false;
					}
					appendItemLabel(player,item);
				}
			}
			//Armour
			else if(2==category) {
				if(item instanceof Armour || item instanceof ArmourItem) {
					if(needsSeparator==true) {
						menu.addItem((String)null);
						needsSeparator = false;
					}
					appendItemLabel(player,item);
				}
			}
			//Magical Items
			else if(5==category) {
				if(item instanceof PotionItem || item instanceof MagicalJewellery) {
					if(needsSeparator==true) {
						menu.addItem((String)null);
						needsSeparator = false;
					}
					appendItemLabel(player,item);
				}
			}
		}
	}
	
	private void appendItemLabel(Hero player, Item item) {
		// Builds a prefix of + when the item is equipped, then ? for an unidentified or ! for an
		// identified item, plus a space if any prefix exists. For example, an equipped, identified
		// item named Ring reads "+! Ring", and a plain item shows just its name.
		String text = new String();
		
		if(item instanceof Enchantable) {
			Equipment equipment = player.equipment;
			if(equipment.isEquipped((Enchantable)item)) {
				text = text +"+";
			}
		}
				
		if(item instanceof IdentifiableItem) {
			IdentifiableItem id = (IdentifiableItem)item;
			if(id.isIdentified()==false) {
				text = text + "?";
			} else {
				text = text + "!";
			}
		}
		if(text.length()!=0) text = text + " ";
		menu.addItem(text + item.getName());
	}
	
	private void showItemMenu() {
		// Menu.clear is held back until after getSelectedIndex, so the lookup uses the category
		// list's selection.
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 2;
		
		int subcategory = 0;
		if(this.category==1) subcategory = 1;
		else if(this.category==2) subcategory = 2;
		else if(this.category==3) subcategory = 5;
		
		int meIndex = menu.getSelectedIndex();
		// Subtracting 2 skips Back and the null row. For example, menu index 4 gives meIndex 2,
		// the third inventory item that passes the same filter populateCategory used.
		meIndex = meIndex - 2;
		Vector itemList = GameState.getInstance().player.inventory.items;
		
		// J counts only filtered items, so it follows row order even when other item types are
		// interleaved in the inventory.
		int j=0;
		for(int i=0; i<itemList.size(); i++) {
			Item item = (Item)itemList.elementAt(i);
			
			//Weapons
			if(1==subcategory) {
				if(item instanceof Weapon || item instanceof MagicWeapon) {
					if(j==meIndex) {
						selectedItem = (Item)itemList.elementAt(i);
						break;
					}
					j++;
				}
			}
			//Armour
			else if(2==subcategory) {
				if(item instanceof Armour || item instanceof ArmourItem) {
					if(j==meIndex) {
						selectedItem = (Item)itemList.elementAt(i);
						break;
					}
					j++;
				}
			}
			//Magical Items
			else if(5==subcategory) {
				if(item instanceof PotionItem || item instanceof MagicalJewellery) {
					if(j==meIndex) {
						selectedItem = (Item)itemList.elementAt(i);
						break;
					}
					j++;
				}
			}
		}
		
		menu.clear();
		menu.addItem("View Item");
		// Use Item is offered only for potions that are identified or not identifiable at all.
		if(selectedItem instanceof PotionItem) {
			if(selectedItem instanceof IdentifiableItem) {
				IdentifiableItem id = (IdentifiableItem)selectedItem;
				if(id.isIdentified()) {
					menu.addItem("Use Item");
				}
			} else {
				menu.addItem("Use Item");
			}
		}
		
		// Equip follows the same identification rule, while an equipped item always gets Unequip.
		if(selectedItem instanceof Enchantable) {
			Creature player = GameState.getInstance().player;
			Equipment equipment = player.equipment;
			if(equipment.isEquipped((Enchantable)selectedItem)==false) {
				if(selectedItem instanceof IdentifiableItem) {
					IdentifiableItem id = (IdentifiableItem)selectedItem;
					if(id.isIdentified()) {
						menu.addItem("Equip Item");
					}
				} else {
					menu.addItem("Equip Item");
				}
			} else {
				menu.addItem("Unequip Item");
			}
		}
		
		if(!noDrop) {
			menu.addItem("Drop Item");
		}
		
		// Back is always the last row, and update's Back handling returns from this list to the
		// category list.
		menu.addItem("Back");
	}
}
