/*
 * A consumable effect. cast adds amount to the player's stat 5 and removes the source item from
 * the inventory. save writes a "Restore Health" tag followed by the amount.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RestoreHealthAction implements Action{
    private int amount;
    private Item item;
    
    public RestoreHealthAction(int amount,Item item){
        this.amount = amount;
        this.item = item;
    }
    
    public final void cast(){
        Hero target = GameState.getInstance().player;
        StatBlock statBlock = target.stats;
        
        statBlock.addValue(5,amount);
        
        target.inventory.remove(item);
    }
    
    public final void save(DataOutputStream os){
        try{
            os.writeUTF("Restore Health");
            os.writeInt(amount);
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
