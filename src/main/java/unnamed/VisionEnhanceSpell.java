/*
 * A spell that gives the player a sight buff of strength up to 3 for a number of turns. It levels
 * itself up after enough casts, which raises its strength, mana cost and duration. Its state is
 * saved and restored field by field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class VisionEnhanceSpell extends Spell {
     private int duration = 10;
    private int strength = 1;
    public VisionEnhanceSpell(){
     name = "Vision Enhance";
   manaCost = 3;
   cooldown = 2;
   }
    
    public void cast() {
        // Strength is recomputed from level on every cast and capped at 3.
        strength = level;
        if ( strength > 3 ) {
            strength = 3;
        }
        Hero player = GameState.getInstance().player;
        player.buffAmount = strength;
        player.buffTurns = duration;
        castCount++;
        // Every 15 casts the level goes up and duration grows by 2; the cost at level 2 becomes 3
        // + (int)1.5 = 4, and at level 3 it becomes 6.
        if ( castCount == getLevelUpCasts() ) {
            castCount = 0;
            level++;
            if ( level == 2 || level == 3 ) {
                strength++;
            }
            manaCost = 3 + (int)( 1.5f * (float)( level - 1 ) );
            duration += 2;
        }
    }
    
    public String getDescription() {
        return "Enhances sight range by " + strength + ". Time of efect : " + duration;
    }
    
    public int getLevelUpCasts() {
        // Duration starts at 10 and reaches 40 after 15 level-ups; -1 then stops level-ups while
        // castCount counts up from zero.
        if ( duration == 40 ) {
            return -1;
        }
        else {
            return 15;
        }
    }
    
    public void writeState( DataOutputStream out ) {
        try {
            // The name is written first, but readState does not read it, so the caller has to
            // consume it before calling readState.
            out.writeUTF( name );
            out.writeInt( manaCost );
            out.writeInt( level );
            out.writeInt( cooldown );
            out.writeInt( castCount );
            out.writeInt( duration );
            out.writeInt( strength );
        }
        catch ( IOException ex ) {
            ex.printStackTrace();
        }
    }
    
    // Read this spells state from the given data stream
    public void readState( DataInputStream in ) {
        try {
            manaCost = in.readInt();
            level = in.readInt();
            cooldown = in.readInt();
            castCount = in.readInt();
            duration = in.readInt();
            strength = in.readInt();
        }
        catch ( IOException ex ) {
            ex.printStackTrace();
        }
    }
}
