/*
 * Holds the one shared game state, created on first use by the synchronized getInstance: the hero,
 * the monster list, the current dungeon and screens waiting to be shown. The seed is drawn from
 * Random on the first getSeed and kept until reseed is called.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class GameState
{
    private static GameState instance;
    public Hero player;
    public Vector entities;
    public Dungeon dungeon;
    /**
     * -1 means no seed has been drawn yet. A drawn value of -1 would be replaced by a new draw on
     * the next getSeed.
     */
    private int seed = -1;
    public boolean bossDefeated = false;
    public MessageScreen messageBox;

    private GameState()
    {
        dungeon = new Dungeon();
    }

    public static synchronized GameState getInstance()
    {
        if(instance == null)
        {
            instance = new GameState();
        }
        return instance;
    }

    public final int getSeed()
    {
        if(seed == -1)
        {
            reseed();
        }
        return seed;
    }

    public final void reseed()
    {
        seed = new Random().nextInt();
    }
}
