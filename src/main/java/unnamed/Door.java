/*
 * Draws a door from one of two sprites chosen by its open flag. Activate opens a closed door once
 * and sets it walkable. It reports itself removable only while still closed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A door that draws its own open or closed sprite.
 */
public final class Door extends GameObject implements DialogListener {
	private AnchoredImage openSprite;
	private AnchoredImage closedSprite;
	private boolean open = false;
	
	public Door(AnchoredImage closedSprite, AnchoredImage openSprite) {
		this.openSprite = openSprite;
		this.closedSprite = closedSprite;
		this.name = "Door";
		this.dead = true;
	}

	public final void render(Graphics g, int x, int y) {
		//We'll handle rendering on our own.
		if(open) {
			openSprite.paint(g, x, y);
		} else {
			closedSprite.paint(g, x, y);
		}
	}
	
	/**
	 * Opening is one-way, since nothing here sets open back to false.
	 */
	public final void activate() {
		if(open==false) {
			open = true;
			walkable = true;
		}
	}

	public final boolean isVisible() {
		return false;
	}
	
	public final boolean isRemovable() {
		if(open==false) return true;
		return false;
	}
}
