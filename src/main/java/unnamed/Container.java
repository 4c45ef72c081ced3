/*
 * A walkable map object that holds a list of items at a fixed tile and opens a ChestScreen for
 * itself when activated. addItem puts the container back on the map at its tile if it is not
 * already there. removeItem and checkEmpty take it off the map once the list is empty. The sprite
 * is static and is loaded by the first instance built, so later spritePath arguments are ignored.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Container extends GameObject implements DialogListener {
	private static AnchoredImage sprite;

	public Vector items;

	private int tileX;
	private int tileY;

	public Container(String spritePath, int x, int y) {
		setItems(new Vector());
		name = "Items";
		walkable = true;
		tileX = x;
		tileY = y;
		if (sprite == null) {
			sprite = new AnchoredImage(spritePath, Graphics.BOTTOM|Graphics.RIGHT);
		}
	}

	public final void render(Graphics g, int x, int y) {
		sprite.paint(g, x, y);
	}

	public final boolean isVisible() {
		return true;
	}

	public final void activate() {
		ScreenManager.getInstance().push(new ChestScreen(this) );
	}

	public final void addItem(Item item) {
		items.addElement(item);

		// The containsObject check keeps the container from being added to its tile twice.
		if (!GameState.getInstance().dungeon.map.containsObject(tileX, tileY, this) ) {

			// {todo} Remove hardcoded reference to player.
			Creature player = GameState.getInstance().player;
			if (player.tileX == tileX && player.tileY == tileY) {
				// Keep the player drawn on top of the container
				GameState.getInstance().dungeon.map.removeObject(tileX, tileY, player);
				GameState.getInstance().dungeon.map.addObject(tileX, tileY, this);
				GameState.getInstance().dungeon.map.addObject(tileX, tileY, player);
			} else {
				GameState.getInstance().dungeon.map.addObject(tileX, tileY, this);
			}
		}
	}

	public final void removeItem(Item item) {
		items.removeElement(item);
		if (items.isEmpty()) {
			GameState.getInstance().dungeon.map.removeObject(tileX, tileY, this);
		}
	}

	public final void checkEmpty() {
		if (items.isEmpty()) {
			GameState.getInstance().dungeon.map.removeObject(tileX, tileY, this);
		}
	}

	private void setItems(Vector items) {
		this.items = items;
		if (items.isEmpty()) {
			GameState.getInstance().dungeon.map.removeObject(tileX, tileY, this);
		}
	}

}
