/*
 * Base for spells, holding name, mana cost, level, cooldown and casts toward the next level. Every
 * number starts at 1 except castCount, which starts at 0. Subclasses supply casting, the
 * description and the casts needed per level. getLabel gives, for example, "Fireball L2".
 * writeState writes the name and then four ints. On an IOException the trace is printed, and the
 * fields after the failure keep their old values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Spell {

    public String name;

    public int manaCost;

    public int level;

    public int cooldown;

    public int castCount;

    public Spell() {
        this.name = "Spell";
        this.manaCost = 1;
        this.level = 1;
        this.cooldown = 1;
        this.castCount = 0;
    }

    public abstract void cast();

    public abstract int getLevelUpCasts();

    public abstract String getDescription();

    public String getLabel() {
        return name + " L" + level;
    }

    public void writeState(DataOutputStream ds) {
        try {
            
            ds.writeUTF(name);
            ds.writeInt(manaCost);
            ds.writeInt(level);
            ds.writeInt(cooldown);
            ds.writeInt(castCount);


        } catch(IOException io) {
            io.printStackTrace();
        }
    }

    // The name is read by the caller to pick the spell, so it is not read here.
    public void readState(DataInputStream ds) {
        try {
            manaCost = ds.readInt();
            level = ds.readInt();
            cooldown = ds.readInt();
            castCount = ds.readInt();
        } catch(IOException io) {


            io.printStackTrace();
        }
    }

}
