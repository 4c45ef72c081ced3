/*
 * Holds a jewellery item's identified flag, power and enchantment set, and exposes that set as its
 * modifiers. Save and load write and read these fields through data streams in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A piece of magical jewellery that can be identified and enchanted.
 */
public final class MagicalJewellery extends Item implements IdentifiableItem, Enchantable {
	private boolean identified;
	public AttributeSet enchantments;
	public int power;	
	
	public MagicalJewellery() {
		name = "Magical Jewellery";
		enchantments = new AttributeSet();
		power = 3;
	}
	
	public final boolean isIdentified() {
		return identified;
	}

	public final void setIdentified(boolean identified) {
		this.identified = identified;
	}

	public final AttributeSet getModifiers() {
		return enchantments;
	}

	public final void save(DataOutputStream os) {
		try {
			// The "MJ" tag is written here but load does not read it, so the stream must already
			// be past the tag when load is called.
			os.writeUTF("MJ");
			os.writeUTF(name);
			os.writeBoolean(identified);
			os.writeInt(power);
			int[] keys = enchantments.keys();
			os.writeInt(keys.length);
			if(keys.length!=0) {
				for(int i=0; i<keys.length; i++) {
					os.writeInt(keys[i]);
					os.writeInt(enchantments.get(keys[i]));
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public final void load(DataInputStream is) {
		try {
			this.name = is.readUTF();
			this.identified = is.readBoolean();
			this.power = is.readInt();
			
			// Pairs are added to the existing enchantments without clearing them first. An
			// IOException is printed, and any fields read before it keep their new values.
			int length = is.readInt();
			if(length!=0) {
				for(int i=0; i<length; i++) {
					int key = is.readInt();
					int value = is.readInt();
					enchantments.put(key, value);
				}
			}			
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
}
