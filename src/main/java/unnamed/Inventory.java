/*
 * A bounded item list. add appends only while fewer than capacity items are held and returns false
 * when the list is full. remove drops the first equal element.
 */
package unnamed;

import java.util.Vector;

public final class Inventory{
    public Vector items;
    private int capacity;
    
    public Inventory(int capacity){
        this.capacity = capacity;
        
        items = new Vector();
    }
    
    public final boolean add(Item item){
        if(items.size() < capacity){
            items.addElement(item);
            return true;
        }else{
            return false;
        }
    }
    
    public final void remove(Item item){
        items.removeElement(item);
    }
}
