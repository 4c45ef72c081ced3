/*
 * Adds a fixed amount to hero stat 9, which the screens show as current mana, and then removes the
 * owning item from the hero's inventory. save writes the tag "Restore Mana" followed by the
 * amount; the owner item is not written.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RestoreManaEffect implements Action
{
    private int amount;
    private Item owner;

    public RestoreManaEffect(final int amount, final Item owner)
    {
        this.amount = amount;
        this.owner = owner;
    }

    public final void cast()
    {
    	final Hero h = GameState.getInstance().player;
    	final StatBlock st = h.stats;
    	// The amount is added without reference to stat 10, the maximum shown beside it.
    	st.addValue(9, amount);
    	h.inventory.remove(owner);
    }
 
    public final void save(final DataOutputStream out)
    {
        try{
        	out.writeUTF("Restore Mana");
        	out.writeInt(amount);
        } catch(IOException e) {
        	e.printStackTrace();
        }
    }
}
