/*
 * A weapon whose identified state is held in the magical flag and which carries its own modifier
 * set; copyFrom takes base fields from another weapon, and save and load stream it. save writes a
 * "WeaponM" tag before the fields, while load begins at the name, so the caller reads the tag
 * first and both methods must keep the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class to handle weapons which may be magical.
 */

public final class MagicWeapon extends Weapon implements IdentifiableItem
{
	private boolean magical = false;
	
	public AttributeSet stats = new AttributeSet();
	
	public MagicWeapon()
	{
		name = "Magical Weapon";
	}
	
	public final boolean isIdentified()
	{
		return magical;
	}
	
	public final void setIdentified(boolean value)
	{
		magical = value;
	}
	
	public final AttributeSet getModifiers()
	{
		return stats;
	}
	
	public final void copyFrom(Weapon source)
	{
		name = source.name;
		enchantments = source.enchantments;
		this.damageRange = source.damageRange;
		this.durability = source.durability;
		
		// Only a ranged value of 1 turns ranged on; any other value leaves this weapon's current
		// setting.
		if (source.ranged == 1)
			setRanged(true);
	}
	
	public final void save(DataOutputStream s){
		try{
			s.writeUTF("WeaponM");
			s.writeUTF(name);
			s.writeInt(durability);
			s.writeInt(ranged);
			s.writeBoolean(magical);
			
			// save enchantment data as well...remember to restore after loading!
			int[] k = enchantments.keys();
			s.writeInt(k.length);
			
			if (k.length != 0)
			{
				for (int i = 0; i < k.length; i++)
				{
					s.writeInt(k[i]); // stat const saved as key
					s.writeInt(enchantments.value(k[i])); // stat value
				}
			}
			
			// ...and for stats
			k = stats.keys();
			s.writeInt(k.length);
			
			if (k.length != 0)
			{
				for (int i = 0; i < k.length; i++)
				{
					s.writeInt(k[i]);
					s.writeInt(stats.value(k[i]));
				}
			}
			
			s.writeInt(damageRange.min);
			s.writeInt(damageRange.max);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public final void load(DataInputStream s)
	{
		try
		{
			name = s.readUTF();
			durability = s.readInt();
			ranged = s.readInt();
			magical = s.readBoolean();
			
			// restore enchantments
			int count = s.readInt();
			// Java evaluates arguments left to right, so the key is read before its value,
			// matching save; entries are added to the existing table.
			for (int i = 0; i < count; i++)
				enchantments.put(s.readInt(), s.readInt());
			count = s.readInt();
			for (int i = 0; i < count; i++)
				stats.put(s.readInt(), s.readInt());
			
			// and damage range
			damageRange = new IntRange(s.readInt(), s.readInt());
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
