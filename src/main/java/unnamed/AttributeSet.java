package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stat bonuses by stat index (0 melee, 1 archery, 2 magic, 3 defence, 4 vitality). A stat that was
 * never stored reads 0.
 */
public final class AttributeSet {
    private Hashtable values = new Hashtable();

    public final Integer get(int key) {
        Integer value = (Integer) values.get(new Integer(key));
        return value == null ? new Integer(0) : value;
    }

    public final int getValue(int key) { return get(key).intValue(); }

    public final int value(int key) { return get(key).intValue(); }

    public final int getBonus(int key) { return get(key).intValue(); }

    public final int getModifier(int key) { return get(key).intValue(); }

    public final int getAmount(int key) { return get(key).intValue(); }

    public final void set(int key, int value) {
        values.put(new Integer(key), new Integer(value));
    }

    public final void put(int key, int value) { set(key, value); }

    /**
     * Adds to the stored value, so an absent stat starts from 0.
     */
    public final void add(int key, int amount) {
        set(key, getValue(key) + amount);
    }

    /**
     * Sums every stat of other into this set.
     */
    public final void add(AttributeSet other) {
        int[] otherKeys = other.keys();
        for (int i = 0; i < otherKeys.length; i++) {
            add(otherKeys[i], other.getValue(otherKeys[i]));
        }
    }

    public final void addAll(AttributeSet other) { add(other); }

    public final int[] keys() {
        int[] result = new int[values.size()];
        int i = 0;
        for (Enumeration e = values.keys(); e.hasMoreElements(); i++) {
            result[i] = ((Integer) e.nextElement()).intValue();
        }
        return result;
    }

    public final int[] getKeys() { return keys(); }

    public final int[] getIds() { return keys(); }
}
