/*
 * A walkable object that works once. Its first activation sets the player's stat 5 to stat 6 and
 * stat 9 to stat 10 and switches to the closed sprite. Later activations do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Shrine extends GameObject implements DialogListener {
	private AnchoredImage shrineOpen;
	private AnchoredImage shrineClosed;
	private boolean isOpen = true;

	public Shrine(AnchoredImage shrineOpen, AnchoredImage shrineClosed) {
		this.shrineOpen = shrineOpen;
		this.shrineClosed = shrineClosed;
		name = "Shrine";
		dead = false;
		walkable = true;
	}

	public final void render(Graphics g, int x, int y) {
		if (isOpen) {
			shrineOpen.paint(g, x, y);
		} else {
			shrineClosed.paint(g, x, y);
		}
	}

	public final void activate() {
		if (isOpen) {
			// The flag is cleared before the refill, which makes any later activate call a no-op.
			isOpen = false;

			// Refill health and mana
			Creature player = GameState.getInstance().player;
			player.stats.setValue(5, player.stats.getValue(6));
			player.stats.setValue(9, player.stats.getValue(10));
		}
	}
}
