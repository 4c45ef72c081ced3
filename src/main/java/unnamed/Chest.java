package unnamed;

import java.util.Random;

/**
 * The Chest class is responsible for customizing the properties of a
 * treasure chest, that is to be placed in a dungeon.
 */
public final class Chest extends DialogScreen implements DialogListener {
	
	/**
	 * The current tile X location of the chest we're displaying.
	 */
	private int tileX;
	
	/**
	 * The current tile Y location of the chest we're displaying.
	 */
	private int tileY;
	
	/**
	 * Constructs a new chest image graphic and stores the x + y
	 * location of it on the map.
	 * 
	 * @param chestImage The chest's image.
	 * @param x The chest's current x position on the map.
	 * @param y The chest's current y position on the map.
	 */
	public Chest(AnchoredImage chestImage, int x, int y) {
		// Setup image
		super(chestImage);
		
		// Setup items
		tileX = x;
		tileY = y;
		
		// Marks the chest as something the hero can interact with.
		walkable = true;
	}

	/**
	 * Called to open the chest and place its treasure on this
	 * spot.
	 */
	public final void activate() {
		// Put an item pile under the hero in place of the chest
		Container c = new Container("/itemsPile.png", tileX, tileY);
		// The hero is taken off and put back after the container, so the pile ends up under the
		// hero in the tile's object order. The chest itself leaves the map.
		Hero hero = GameState.getInstance().player;
		GameState.getInstance().dungeon.map.removeObject(tileX, tileY, hero);
		GameState.getInstance().dungeon.map.removeObject(tileX, tileY, this);
		GameState.getInstance().dungeon.map.addObject(tileX, tileY, c);
		GameState.getInstance().dungeon.map.addObject(tileX, tileY, hero);
		
		// Items
		Random random = new Random();
		// nextInt(1) always returns 0, so exactly one item is rolled.
		int dropCount = 1 + random.nextInt(1);
		for (int i = 0; i < dropCount; i++) {
			// Rarer drops
			if (random.nextInt(10) > 7) {					
				Item item;
				int itemID = random.nextInt(4);
				if (itemID == 0) {
					item = ItemFactory.getInstance().createItem(
							4, 
							CombatMath.averageDifference(GameState.getInstance().player));
					c.addItem(item);
				} else if (itemID == 1) {
					item = ItemFactory.getInstance().createItem(
							3, 
							CombatMath.averageDifference(GameState.getInstance().player));
					c.addItem(item);
				} else if (itemID == 2) {
					item = ItemFactory.getInstance().createItem(
							1,
							CombatMath.averageDifference(GameState.getInstance().player));
					item = ItemFactory.getInstance().createWeaponEnchantment(
							(Weapon) item, CombatMath.averageDifference(GameState.getInstance().player));
					c.addItem(item);
				} else if (itemID == 3) {
					item = ItemFactory.getInstance().createItem(
							2, 
							CombatMath.averageDifference(GameState.getInstance().player));
					item = ItemFactory.getInstance().createArmorEnchantment(
							(Armour) item, CombatMath.averageDifference(GameState.getInstance().player));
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
							CombatMath.averageDifference(GameState.getInstance().player));
					c.addItem(item);
				} else if (itemID == 2) {
					item = ItemFactory.getInstance().createItem(
							2, 
							CombatMath.averageDifference(GameState.getInstance().player));
					c.addItem(item);
				}
			}
		}
		
		// Should we drop gold or not?
		int goldAmount = random.nextInt(11);
		// 5 to 10 pass, 6 of 11. The player's averageDifference must be at least 1 for nextInt; at
		// 2 the gold is 5 to 74.
		if (goldAmount >= 5) {
			// Add gold!
			goldAmount = 5 + random.nextInt(
					CombatMath.averageDifference(GameState.getInstance().player) * 35);
			
			// Create Gold!
			Gold g = new Gold();
			g.setAmount(goldAmount);
			c.addItem(g);
		}
		
		// Open the item pile
		c.activate();
	}
}
