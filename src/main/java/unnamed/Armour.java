/*
 * Armour is an Item that holds a defence value and an AttributeSet of enchantments, and it can be
 * written to and read from a Data stream. save writes a type tag, the name, the defence, a pair
 * count and then one id/value pair per enchantment. load reads the same fields in the same order,
 * but it starts at the name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Armour extends Item implements Consumable,Enchantable{
    public int defence;
    public AttributeSet enchantments;
    
    public Armour(){
        super.name = "Armour";
        enchantments = new AttributeSet();
    }
    
    public final int getDefence(){
        return defence;
    }
    
    public final AttributeSet getEnchantments(){
        return enchantments;
    }
    
    public void save(DataOutputStream os){
        try{
            os.writeUTF("Armour");
            os.writeUTF(super.name);
            os.writeInt(defence);
            
            int[] ids = enchantments.getIds();
            
            os.writeInt(ids.length);
            
            if(ids.length != 0){
                for(int i=0;i < ids.length;i++){
                    os.writeInt(ids[i]);
                    os.writeInt(enchantments.get(ids[i]));
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * The leading "Armour" tag that save writes is not read here, so the caller must consume it
     * first. Loaded pairs are set into the existing enchantments.
     */
    public void load(DataInputStream is){
        try{
            super.name = is.readUTF();
            defence = is.readInt();
            
            int ids = is.readInt();
            
            for(int i=0;i < ids;i++){
                int id = is.readInt();
                int value = is.readInt();
                
                enchantments.set(id,value);
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
