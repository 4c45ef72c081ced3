/*
 * Weapon item holding a damage range, a durability, a ranged flag stored as 0 or 1, and a set of
 * enchantment values, with a stream form for saving. save writes a "Weapon" tag first, but load
 * begins at the name, so the code reading the tag must consume it before calling load.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Weapon extends Item implements Consumable, Enchantable {

    public IntRange damageRange;
    public int durability;
    public int ranged;
    public AttributeSet enchantments;

    public Weapon() {
	super.name = "Weapon";
	this.ranged = 0;
	this.durability = 0;
	this.enchantments = new AttributeSet();
    }

    public final IntRange getDamageRange() {
	return damageRange;
    }

    /**
     * Returns a new array of min damage, max damage and durability, in that order.
     */
    public final int[] getStats() {
	int[] stats = new int[3];
	stats[0] = damageRange.min;
	stats[1] = damageRange.max;
	stats[2] = durability;
	return stats;
    }

    public final AttributeSet getEnchantments() {
	return enchantments;
    }

    public final int getDurability() {
	return durability;
    }

    public final int getRanged() {
	return ranged;
    }

    /**
     * Stores the flag as an int, 1 for true and 0 for false, the form that save writes.
     */
    public final void setRanged(boolean ranged) {
	if (ranged) {
	    this.ranged = 1;
	} else {
	    this.ranged = 0;
	}
    }

    /**
     * Layout: tag "Weapon", name, durability, ranged, enchantment count, then key/value pairs,
     * then damage min and max.
     */
    public void save(DataOutputStream out) {
	try {
	    out.writeUTF("Weapon");
	    out.writeUTF(super.name);
	    out.writeInt(durability);
	    out.writeInt(ranged);
	    int[] keys = enchantments.getKeys();
	    out.writeInt(keys.length);
	    if (keys.length != 0) {
		for (int i = 0; i < keys.length; i++) {
		    out.writeInt(keys[i]);
		    out.writeInt(enchantments.getValue(keys[i]));
		}
	    }
	    out.writeInt(damageRange.min);
	    out.writeInt(damageRange.max);
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }

    public void load(DataInputStream in) {
	try {
	    super.name = in.readUTF();
	    durability = in.readInt();
	    ranged = in.readInt();
	    int len = in.readInt();
	    for (int i = 0; i < len; i++) {
		// Each pair is read key first, then value, matching save, since Java evaluates the two
		// arguments left to right.
		enchantments.set(in.readInt(), in.readInt());
	    }
	    // The two ints after the enchantments are min then max, in the order save writes them.
	    damageRange = new IntRange(in.readInt(), in.readInt());
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }
}
