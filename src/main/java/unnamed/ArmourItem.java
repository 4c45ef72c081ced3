/*
 * Armour that also records whether it has been identified and carries a second attribute set of
 * modifiers, and can copy base fields from other armour and write itself to or read itself from a
 * data stream. load reads the same fields in the same order as save, but not the leading type tag,
 * so a caller must read that tag before calling load. I/O failures are printed and swallowed,
 * which can leave a partly written stream or a partly loaded item.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Armour that can be equipped and carries its own modifiers.
 */
public final class ArmourItem extends Armour implements IdentifiableItem
{
    private boolean identified = false;
    public AttributeSet modifiers = new AttributeSet();

    public final boolean isIdentified(){return identified;}
    public final void setIdentified( boolean identified ){this.identified = identified;}

    public final AttributeSet getModifiers(){ return this.modifiers;  }

    /**
     * The enchantments object is shared with a rather than duplicated; identified and modifiers
     * keep their current values.
     */
    public final void copyFrom( Armour a )
    {
        super.name = a.name;
        super.defence = a.defence;
        super.enchantments = a.enchantments;
    }

    /**
     * Writes a tag, then name, defence, identified, then a count and key/value pairs for
     * enchantments and again for modifiers.
     */
    public final void save( DataOutputStream os )
    {
        try
        {
            os.writeUTF("ArmourM");
            os.writeUTF(super.name);
            os.writeInt(super.defence);
            os.writeBoolean(identified);

            int keys[] = enchantments.keys();
            // The count goes before the pairs so load knows how many key/value reads follow; an
            // empty set writes just a zero count.
            os.writeInt(keys.length);

            if(keys.length != 0)
            {
                for(int i = 0; i < keys.length; ++i)
                {
                    os.writeInt(keys[i]);
                    os.writeInt(enchantments.get(keys[i]));
                }
            }

            keys = modifiers.keys();
            os.writeInt(keys.length);

            if(keys.length != 0)
            {
                for(int i = 0; i < keys.length; ++i)
                {
                    os.writeInt(keys[i]);
                    os.writeInt(modifiers.get(keys[i]));
                }
            }
        }
        catch(IOException error)
        {
            error.printStackTrace();
        }
    }

    /**
     * Nothing here clears enchantments or modifiers before the entries are set, so keys already
     * present that the stream lacks remain after loading.
     */
    public final void load( DataInputStream is )
    {
        try
        {
            super.name = is.readUTF();
            super.defence = is.readInt();
            identified = is.readBoolean();

            int size;

            if((size = is.readInt()) != 0)
            {
                for(int i = 0; i < size; ++i)
                {
                    // Java evaluates arguments left to right, so the key is read before the value,
                    // matching the order save wrote them.
                    enchantments.set(is.readInt(), is.readInt());
                }
            }

            if((size = is.readInt()) != 0)
            {
                for(int i = 0; i < size; ++i)
                {
                    modifiers.set(is.readInt(), is.readInt());
                }
            }
        }
        catch(IOException error)
        {
            error.printStackTrace();
        }
    }
}
