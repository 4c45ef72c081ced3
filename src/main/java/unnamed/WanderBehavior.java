/*
 * Moves a monster one tile per turn in a random direction kept for one or two steps. It hands the
 * monster a ChaseBehaviour once it ends a move closer than 4 to the player. It also switches at
 * once, and attacks, when the monster holds a ranged weapon and its tile is visible.
 */
package unnamed;

import java.util.Random;

// Wanders randomly and switches to chasing when the player comes near
public final class WanderBehavior extends AiBehaviour {

    private int direction;
    private int steps = 0;

    public WanderBehavior( Monster actor ) {
        super( actor );
    }

    public void takeTurn() {
        // Attack right away if armed with a ranged weapon and in the field of view
        Weapon weapon = (Weapon)actor.equipment.weaponSlot;
        if ( weapon != null && weapon.ranged == 1 ) {
            if ( GameState.getInstance().dungeon.map.visibility.isVisible( actor.tileX , actor.tileY ) ) {
                actor.behaviour = new ChaseBehaviour( actor );
                actor.attack( GameState.getInstance().player );
                return;
            }
        }

        Random random = new Random();
        if ( steps == 0 ) {
            int oldDirection = direction;
            // Rerolls until the direction differs from the last one; the field starts at 0, so the
            // first pick is 1, 2 or 3.
            while ( direction == oldDirection ) {
                direction = random.nextInt( 4 );
            }
            steps = random.nextInt( 2 ) + 1;
        }

        // 0 moves +x, 1 moves -x, 2 moves +y and 3 moves -y.
        if ( direction == 0 ) {
            actor.move( 1 , 0 , GameState.getInstance().dungeon.map );
        }
        else if ( direction == 1 ) {
            actor.move( -1 , 0 , GameState.getInstance().dungeon.map );
        }
        else if ( direction == 2 ) {
            actor.move( 0 , 1 , GameState.getInstance().dungeon.map );
        }
        else if ( direction == 3 ) {
            actor.move( 0 , -1 , GameState.getInstance().dungeon.map );
        }
        steps--;

        // Distance is checked after the move, so the chase starts from the monster's next turn.
        int distance = distanceToPlayer();
        if ( distance < 4 ) {
            actor.behaviour = new ChaseBehaviour( actor );
        }

    }
}
