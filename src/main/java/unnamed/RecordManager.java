/*
 * A static wrapper around a single RMS RecordStore. open stores it, the record calls work on it,
 * and close releases it so that another store can be opened. Failures are not thrown to callers;
 * they come back as false, -1 or null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordManager {
    private static RecordStore store;

    private RecordManager() {
    }

    public static boolean open(String aName, boolean aCreate) {
        // Only one store can be open at a time. A second open returns false without touching the
        // current one.
        if (store != null) {
            return false;
        } else {
            try {
                // aCreate is passed straight through. A store that does not exist and is not
                // created raises RecordStoreException, which becomes false.
                store = RecordStore.openRecordStore(aName, aCreate);
                return true;
            } catch (RecordStoreException ex) {
                store = null;
                return false;
            }
        }
    }

    public static void close() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }
            
            // The field is cleared even if closing failed, so open works again afterward.
            store = null;
        }
    }

    public static int getRecordCount() {
        // -1 signals that no store is open.
        int size = -1;
        
        if (store != null) {
            try {
                size = store.getNumRecords();
            } catch (RecordStoreNotOpenException ein) {
                size = -1;
            }
        }
        
        return size;
    }
    
    /**
     * Returns the id the store assigns, or -1 when no store is open or the write fails.
     */
    public static int addRecord(ByteArrayOutputStream bao){
        int id = -1;
        
        if(store != null) {
            try{
                byte[] data = bao.toByteArray();
                id = store.addRecord(data,0,data.length);
            }catch(Exception e){
                e.toString();
            }
        }
        
        return id;
    }
    
    /**
     * Returns the record id, or -1 when no store is open or the write fails.
     */
    public static int setRecord(ByteArrayOutputStream bao,int id){
        if(store != null) {
            try{
                byte[] data = bao.toByteArray();
                store.setRecord(id,data,0,data.length);
                return id;
            }catch(Exception e){
                e.toString();
            }
        }
        
        return -1;
    }

    /**
     * Returns a DataInputStream over the record's bytes, or null when no store is open or the id
     * or store is invalid.
     */
    public static DataInputStream getRecord(int aId) {
        byte[] data = null;

        if (store != null) {
            try {
                data = store.getRecord(aId);
                
                final ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
                final DataInputStream input = new DataInputStream(byteInput);

                return input;
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }
        }
        return null;
    }
}
