package unnamed;

import java.util.Vector;

/**
 * The monster class is responsible for providing common functionality
 * of a monster and also allows its AI behaviour to move the
 * monster correctly, by checking for collisions against other objects,
 * attacking the hero, ... etc
 */
public abstract class Monster extends Creature {

	/**
	 * Whether the monster is aware of the player or not.
	 */
	public boolean alerted;

	/**
	 * The AI behaviour which takes the monster's turns.
	 */
	public AiBehaviour behaviour;

	/**
	 * Builds a new monster and lets it be placed at the given tile x + y
	 * location.
	 * 
	 * @param x The tile x location of the monster.
	 * @param y The tile y location of the monster.
	 */
	public Monster(int x, int y) {
		// Set the position ...
		setPosition(x, y);
		
		// We're living after all
		dead = false;
	}

	/**
	 * The monster class doesn't have any means of doing a update by itself.
	 * Rather, it asks its AI behaviour to take its turn.
	 */
	public final void takeTurn() {
		// Check if we have a behaviour instance or not ...
		if (behaviour != null) {
			// Alright, far out updating it!
			behaviour.takeTurn();
		}
	}
	
	/**
	 * Updates the position of ourself and also checks if we hit 
	 * the hero or not.
	 * 
	 * @param dx The position increment of our x location.
	 * @param dy The position increment of our y location.
	 */
	public final void move(int dx, int dy, TileMap map) {
		// Skip if we're on cooldown ...
		if (cooldown != 0) {
			// A non-zero cooldown uses up the move: with cooldown 2, the next two calls only count
			// it down. wake treats a non-zero cooldown as asleep.
			cooldown--;
			return;
		}
		
		// Get the current position of ourself in tile coords!
		int x = tileX;
		int y = tileY;

		// Walk the objects on the target tile from the top down
		int i = map.countObjects(x + dx, y + dy) - 1;
		// An empty target square skips the loop, so the monster moves there.
		while (i >= 0) {
			// An object we can't walk onto stops us; attack it if it is
			// the hero
			if (!((GameObject) map.getObjectAt(x + dx, y + dy, i)).walkable) {
				// Attack the hero ...
				if (map.getObjectAt(x + dx, y + dy, i) instanceof Hero) {
					// Only a Hero is attacked; any other such object just stops the monster.
					attack((Creature) map.getObjectAt(x + dx, y + dy, i));
				}
				
				// Oh well, we can't move anywhere ...
				return;
			}
			
			// We can't go any further if we're colliding with exits either
			Tile obj = map.getObjectAt(x + dx, y + dy, i);
			// Exits stop movement even though their walkable flag let them pass.
			if ((obj instanceof ReturnVillageScreen) || (obj instanceof DungeonStairs)) {
				// Don't move on, please!
				return;
			}
			
			// Decrement counter ...
			i--;
		}

		// Nothing stopped us, so move to the new tile
		map.removeObject(x, y, this);
		// Removal must use the old coordinates, so it happens before setPosition.
		setPosition(x + dx, y + dy);
		
		// Update the list data within our list!
		map.addObject(x + dx, y + dy, this);
	}

	/**
	 * Called when the monster dies. Notifies the quests, logs the death,
	 * may hand out the key to the stairs, removes the monster from the
	 * map and the entity list and may drop items.
	 */
	public void die() {
		// Check if we've completed any quests from this
		QuestList list = GameState.getInstance().player.quests;
		// Every quest in the player's list sees the kill before the monster is removed. The list is
		// walked from its end, so a quest that completes and removes itself skips no other.
		for (int i = list.size() - 1; i >= 0; i--) {
			list.get(i).onMonsterKilled(this);
		}
		
		// Create the message box if needed
		MessageScreen log = GameState.getInstance().messageBox;
		// Created on demand, as in wake.
		if (log == null) {
			log = new MessageScreen();
			GameState.getInstance().messageBox = log;
		}
		
		log.addLine(name + " is dead");
		
		// Do we need a key for the stairs?
		if ((GameState.getInstance().dungeon.hasStairs == true) 
				&& (GameState.getInstance().player.hasStairsKey == false)) {
			// Last monster?
			Vector entities = GameState.getInstance().entities;
			// The monster is still in entities here (it is removed further down), so a size of 1
			// means it is the last one.
			if (entities.size() == 1) {
				// Spawn it
				GameState.getInstance().player.hasStairsKey = true;
				log.addLine("You have found a key to stairs!");
			} else if (random.nextInt(101) > 80) {
				GameState.getInstance().player.hasStairsKey = true;
				log.addLine("You have found a key to stairs!");
			}
		}
		
		// The monster died, so yes ...
		GameState.getInstance().dungeon.map.removeObject(tileX, tileY, this);
		GameState.getInstance().entities.removeElement(this);
		
		// Add some drops ...
		if (random.nextInt(10) > 7) {
			// nextInt(1) always returns 0, so this is always 1.
			int dropCount = 1 + random.nextInt(1);
			Container c = null;
			// If several "Items" objects lie here, the last one found is used.
			for (int i = 0; i < GameState.getInstance().dungeon.map.
					countObjects(tileX, tileY); i++) {
				// Reuse an item pile already lying here
				if (GameState.getInstance().dungeon.map.getObjectAt(
						tileX, tileY, i).toString().equals("Items")) {
					c = (Container) GameState.getInstance().dungeon.map.
						getObjectAt(tileX, tileY, i);
				}
			}
			
			// Or create a new one
			if (c == null) {
				c = new Container("/itemsPile.png", tileX, tileY);
			}
			
			// Add potential items
			for (int i = 0; i < dropCount; i++) {
				// Rarer drops
				if (random.nextInt(10) > 7) {					
					Item item;
					int itemID = random.nextInt(4);
					if (itemID == 0) {
						item = ItemFactory.getInstance().createItem(
								4, 
								CombatMath.averageDifference(this));
						c.addItem(item);
					} else if (itemID == 1) {
						item = ItemFactory.getInstance().createItem(
								3, 
								CombatMath.averageDifference(this));
						c.addItem(item);
					} else if (itemID == 2) {
						item = ItemFactory.getInstance().createItem(
								1,
								CombatMath.averageDifference(this));
						item = ItemFactory.getInstance().createWeaponEnchantment(
								(Weapon) item, CombatMath.averageDifference(this));
						c.addItem(item);
					} else if (itemID == 3) {
						item = ItemFactory.getInstance().createItem(
								2, 
								CombatMath.averageDifference(this));
						item = ItemFactory.getInstance().createArmorEnchantment(
								(Armour) item, CombatMath.averageDifference(this));
						c.addItem(item);
					}
				} else {
					// Common drops
					Item item;
					int itemID = random.nextInt(3);
					if (itemID == 0) {
						item = ItemFactory.getInstance().createItem(
								5, 0);
						c.addItem(item);
					} else if (itemID == 1) {
						item = ItemFactory.getInstance().createItem(
								1,
								CombatMath.averageDifference(this));
						c.addItem(item);
					} else if (itemID == 2) {
						item = ItemFactory.getInstance().createItem(
								2, 
								CombatMath.averageDifference(this));
						c.addItem(item);
					}
				}
			}
			
			// Should we drop gold or not?
			int itemID = random.nextInt(101);
			// 60 to 100 pass, 41 of 101. The player's averageDifference must be at least 1, or
			// nextInt throws IllegalArgumentException; at 2 the gold is 5 to 74.
			if (itemID >= 60) {
				// Add gold!
				itemID = 5 + random.nextInt(
						CombatMath.averageDifference(GameState.getInstance().player) * 35);
				
				// Create Gold!
				Gold g = new Gold();
				g.setAmount(itemID);
				c.addItem(g);
			}
			
			// Maybe add one more item
			itemID = random.nextInt(101);
			// 70 to 100 pass, 31 of 101.
			if (itemID >= 70) {
				if (c == null) {
					c = new Container("/itemsPile.png", 
							tileX, tileY);
				}
				
				c.addItem(ItemFactory.getInstance().createItem(
						5,
						0));				
			}
		}
	}

	/**
	 * Checks if the monster should be dead or not.
	 * 
	 * @param mobs The monster's block stat information.
	 */
	public final void onStatChanged(StatBlock mobs) {
		//Check if the monster should be dead or not
		if (mobs.getValue(5) <= 0) {
			// Dies once stat 5 falls to 0 or below.
			die();
		}
	}
	
	/**
	 * Generates a monster group out of monsters provided by the given
	 * input parameters and grafts them on our stats.
	 * 
	 * @param archery The monster's long range attackers.
	 * @param melee The monster's melee attackers.
	 * @param defense The monster's defenders.
	 * @param magic The monster's casters.
	 * @param size The size of this current monster group.
	 */
	public final void generateGroup(int archery, int melee, 
			int defense, int magic, int size) {		
		// Declare some variables ...
		StatBlock group = new StatBlock(0, 0);
		// lastPoint is always 0, since points still equals alloted here.
		int alloted = 6 * size;
		int points = alloted;
		int lastPoint = alloted - points;
		
		// Set up valid params
		Vector params = new Vector();
		for (int i = 0; i < archery; i++) { params.addElement("ar"); }
		for (int i = 0; i < melee; i++) { params.addElement("me"); }
		for (int i = 0; i < defense; i++) { params.addElement("de"); }
		for (int i = 0; i < magic; i++) { params.addElement("ma"); }
		
		// Distribute ...
		group.setValue(0, 1);
		group.setValue(1, 1);
		group.setValue(3, 1);
		group.setValue(2, 1);
		// Four stats start at 1 each and cost 4 points. For size 3 that leaves 14 of 18.
		points -= 4;
		
		// Base the health on the player's stat at index 4
		int hp = GameState.getInstance().player.stats.getValue(
				4);
		// With stat 4 at 12, healthRate is 4. A roll of 9 or 10 adds 2, 7 or 8 adds 1, 0 to 3
		// takes 2 off, and 4 to 6 leaves it.
		if (hp < 1) { hp = 1; }
		
		// A third of it
		int healthRate = hp / 3;
		
		// Try to tweak a little bit more ..
		int ratio = random.nextInt(11);
		if (ratio >= 9) {
			healthRate += 2;
		} else if (ratio >= 7) {
			healthRate += 1;
		} else if (ratio <= 3) {
			healthRate -= 2;
		} else if (ratio <= 1) {
			healthRate -= 3;
		}
		
		// Check if valid
		if (healthRate < 1) { healthRate = 1; }
		// With size at least 1, points is at least 2 here, so this cap leaves points - healthRate
		// at zero or more.
		if (points < healthRate) { healthRate = points; }
		if (healthRate < 1) { healthRate = 1; }
		
		// Set health up
		group.setValue(4, healthRate);
		
		// Spread the remaining points over random abilities
		int index = 0;
		String ability;
		points = points - healthRate;
		while (points != 0) {
			// Get a random ability
			ability = (String) params.elementAt(random.nextInt(params.size()));
			
			// Check it
			if (ability.equals("ar")) {
				index = 1;
			} else if (ability.equals("me")) {
				index = 0;
			} else if (ability.equals("de")) {
				index = 3;
			} else if (ability.equals("ma")) {
				index = 2;
			}

			// Alright, add it either WAY!
			group.addValue(index, 1);
			
			// Drop point
			points--;
		}
		
		// Stat 8 gets the allotted minus the initial points
		group.setValue(8, lastPoint);
		
		// Set stats
		setStats(group);
	}

	/**
	 * Wakes the monster up if it is asleep and logs it.
	 */
	public final void wake() {
		// Are we asleep or not?
		if (cooldown != 0) {
			// Wake up!
			cooldown = 0;
			
			// Message
			MessageScreen log = GameState.getInstance().messageBox;
			if (log == null) {
				log = new MessageScreen();
				GameState.getInstance().messageBox = log;
			}

			// Logged only when the monster was asleep.
			log.addLine(name + " was waken up!");
		}
	}
}
