package unnamed;

/**
 * Represents an AI behaviour.
 * @see Monster
 * @see ChaseBehaviour
 */
public abstract class AiBehaviour {
	public Monster actor;
	
	/**
	 * Constructs a basic, empty behaviour.
	 * @param actor the monster this behaviour controls
	 */
	public AiBehaviour(Monster actor) {
		this.actor = actor;
	}
	
	/**
	 * This is the function that's called when
	 * the actor's behaviour is up. It should
	 * be implemented in order to cause a real
	 * behaviour.
	 */
	public abstract void takeTurn();
	
	/**
	 * Finds the distance to the player.
	 * @return the distance between the actor and the player (rounded down)
	 */
	public final int distanceToPlayer() {
		Creature player = GameState.getInstance().player;
		int xOffset = player.tileX - actor.tileX;
		int yOffset = player.tileY - actor.tileY;
		
		//Pythagoras
		int distance = (int)Math.sqrt((double)(xOffset*xOffset + yOffset*yOffset));
		
		return distance;
	}
}
