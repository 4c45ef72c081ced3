/*
 * Base item with a display name, whose save and load hooks write and read nothing at this level.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Item {
    public String name = "Item";

    public final String getName() {
        return name;
    }

    public void save( DataOutputStream out ) { } 

    public void load( DataInputStream in ) { } 
}
