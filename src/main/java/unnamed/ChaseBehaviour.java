package unnamed;

import java.util.Random;

/**
 * This is a slow-witted behaviour. If by
 * chance it happens to have a weapon, it
 * will be used when available.
 */
public final class ChaseBehaviour extends AiBehaviour {
	
	public ChaseBehaviour(Monster actor) {
		super(actor);
	}

	public final void takeTurn() {	
		Creature player = GameState.getInstance().player;
		TileMap dungeon = GameState.getInstance().dungeon.map;
		// The cast assumes weaponSlot holds a Weapon or null.
		Weapon weapon = (Weapon)actor.equipment.weaponSlot;
		
		//The chaser attacks with its weapon if it has one,
		  //the weapon is ranged, and the monster's own
		  //tile is visible.
		if(weapon != null && 
				weapon.ranged == 1 &&
				dungeon.visibility.isVisible(actor.tileX, actor.tileY)) {
			actor.attack(player);
			return;
		} else {			
			//Randomly choose between chasing
			  //horizontally or vertically. This
			  //is just to make the movement less
			  //predictable.
			Random rand = new Random();
			// Picks the axis to close in on first; the other axis is used only when the first is
			// already aligned. No move happens on the player's own tile.
			int decision = rand.nextInt(2); 
			if(decision == 0) {
				if(player.tileX < actor.tileX) {
					actor.move(-1, 0, dungeon);
				} else if(player.tileX > actor.tileX) {
					actor.move(1, 0, dungeon);
				} else if(player.tileY < actor.tileY) {
					actor.move(0,-1, dungeon);
				} else if(player.tileY > actor.tileY) {
					actor.move(0, 1, dungeon);
				}
			} else {
				if(player.tileY < actor.tileY) {
					actor.move(0,-1, dungeon);
				} else if(player.tileY > actor.tileY) {
					actor.move(0, 1, dungeon);
				} else if(player.tileX < actor.tileX) {
					actor.move(-1, 0, dungeon);
				} else if(player.tileX > actor.tileX) {
					actor.move(1, 0, dungeon);
				}
			}
		}
	}
}
