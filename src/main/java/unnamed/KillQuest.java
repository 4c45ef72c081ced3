/*
 * Tracks a quest to kill a number of monsters that share one exact name. Each kill reported
 * through onMonsterKilled counts the remaining total down. At zero the quest removes itself from
 * the player, adds the reward to stat 7 and reports it in the shared message box. save and load
 * keep the remaining count, so progress survives a reload.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class KillQuest extends Quest {

    private int killCount;
    private String monsterName;
    private int reward;

    public KillQuest( String monster , int count ) {
        monsterName = monster;
        killCount = count;
        // The reward scales with the count; for example, 3 kills give 450.
        reward = count * 150;
    }

    public String getDescription() {
        String description;

        if ( killCount > 1 ) {
            description = "Kill " + killCount + " " + monsterName + "s to complete this quest.";
        }
        else {
            description = "Kill " + monsterName + " to complete this quest.";
        }

        return description;
    }

    public String getTitle() {
        String description;
        if ( killCount > 1 ) {
            description = "Kill " + monsterName + "s";
        }
        else {
            description = "Kill " + monsterName;
        }
        return description;
    }

    public void onMonsterKilled( Monster monster ) {
        // Names are compared exactly, so a "Weak Ork" or an "Ork Archer" does not count toward an
        // "Ork" quest.
        if ( monster.name.equals( monsterName ) ) {
            killCount--;
            if ( killCount == 0 ) {
                GameState.getInstance().player.quests.remove( this );
                GameState.getInstance().player.stats.addValue( 7 , reward );
                MessageScreen msg = GameState.getInstance().messageBox;
                // Creates and stores the shared message box on first use, so the reward line
                // always has somewhere to go.
                if ( msg == null ) {
                    msg = new MessageScreen();
                    GameState.getInstance().messageBox = msg;
                }
                msg.addLine( "You completed your quest! As a reward you gain " + reward + " experience points." );
            }
        }
    }

    public void save( DataOutputStream out ) {
        try {
            // Type tag written ahead of the fields; load does not read it, so the caller must
            // consume the tag before calling load.
            out.writeUTF( "KM" );
            out.writeUTF( monsterName );
            out.writeInt( killCount );
            out.writeInt( reward );
        }
        catch ( IOException ex ) {
            ex.printStackTrace();
        }
    }

    public void load( DataInputStream in ) {
        try {
            // Fields are read in the same order that save writes them after the tag.
            monsterName = in.readUTF();
            killCount = in.readInt();
            reward = in.readInt();
        }
        catch ( IOException ex ) {
            ex.printStackTrace();
        }
    }
}
