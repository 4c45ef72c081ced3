/*
 * Holds spells keyed by label, one per label, with save and load that stream each spell's state in
 * table order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class ScoreTable{
    private Vector entries;
    
    public ScoreTable(){
        entries = new Vector();
    }
    
    public final void addOrUpdate(Spell ability){
        for(int i=0;i < size();i++){
            Spell target = get(i);
            
            if(target.getLabel().equals(ability.getLabel())){
                // A duplicate label keeps whichever instance has the higher level; on a tie, the
                // existing one stays.
                if(target.level < ability.level){ // Keep the higher level
                    entries.setElementAt(ability,i);
                }
                
                return;
            }
        }
        
        entries.addElement(ability);
    }
    
    public final int size(){
        return entries.size();
    }
    
    public final Spell get(int index){
        return (Spell)entries.elementAt(index);
    }
    
    public final void moveToFront(Spell ability){
        // The ability must already be in the table; the entries before it each shift back one
        // place.
        int index = entries.indexOf(ability);
        entries.removeElementAt(index);
        entries.insertElementAt(ability,0);
    }
    
    public final void save(DataOutputStream os){
        for(int i=0;i < size();i++){
            Spell ability = get(i);
            
            ability.writeState(os);
        }
    }
    
    public final void load(DataInputStream is){
        try{
            // Reads one record per spell already held, so the table must be filled before load.
            // Each record's leading name selects the spell whose readState reads the rest.
            for(int i=0;i < size();i++){
                String name = is.readUTF();
                
                for(int j=0;j < size();j++){
                    Spell ability = get(j);
                    
                    if(ability.name.equals(name)){
                        ability.readState(is);
                    }
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
