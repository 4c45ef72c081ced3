package unnamed;

import java.util.Hashtable;

/**
 * Provides storage for a pool of statistics for each item, value source, etc.
 * For creatures, this generally includes basic 'core' statistics like level,
 * plus others like max health and max mana, which are derived from the core
 * statistics.
 */

public final class StatBlock
{
	private Hashtable values = new Hashtable();
	
	/**
	 * A reference to an object which will be notified when the stat list has
	 * changed.
	 */
	
	public Renderable listener;
	
	/**
	 * Indicates whether a recalculation is currently taking place. While set,
	 * further changes neither trigger a recalculation nor notify the listener.
	 */
	
	private boolean updating = false;
	
	/**
	 * Added to 2 and multiplied by stat 4 to derive the maximum health.
	 */
	
	private int healthMultiplier;
	
	/**
	 * Added to 2 and multiplied by stat 2 to derive the maximum mana.
	 */
	
	private int manaMultiplier;
	
	/**
	 * Creates a stat block with all stats set to 0.
	 * @param healthMultiplier multiplier used for the maximum health
	 * @param manaMultiplier multiplier used for the maximum mana
	 */
	
	public StatBlock(int healthMultiplier, int manaMultiplier)
	{
		this.healthMultiplier = healthMultiplier;
		this.manaMultiplier = manaMultiplier;
		
		init();
	}
	
	/**
	 * Sets the specified stat to the specified value. Also recalculates the
	 * stats derived from it.
	 * @param stat stat to set
	 * @param value new value
	 */
	
	public final void setValue(int stat, int value)
	{
		String key = Integer.toString(stat);
		// The old value is read before the put, so recalculate can tell a first assignment (old
		// value 0) from a later change.
		int v = getValue(stat);
		
		values.put(key, new Counter(value));
		
		// Nested calls from recalculate or init end here: the value is stored, but nothing is
		// recalculated or notified, which stops recursion.
		if (updating)
			return;
		
		updating = true;
		recalculate(stat, v);
		if (listener != null)
			listener.onStatChanged(this);
		updating = false;
	}
	
	/**
	 * Returns the value of the specified stat, or zero if no such value exists.
	 * @param stat stat to return the value of
	 * @return value of the specified stat, or 0 if none
	 */
	
	public final int getValue(int stat)
	{
		String key = Integer.toString(stat);
		Counter c = (Counter)values.get(key);
		
		if (c == null)
			return 0;
		else
			return c.count;
	}
	
	/**
	 * Convenience method which gets the current value and adds to it.
	 * @param stat stat to add to
	 * @param amount amount to add
	 */
	
	public final void addValue(int stat, int amount)
	{
		// The stat must already be stored, because the Counter is changed in place. init stores
		// stats 0 to 10.
		String key = Integer.toString(stat);
		int v = getValue(stat);
		Counter entry = (Counter)values.get(key);
		entry.add(amount);
		
		if (updating)
			return;
		
		updating = true;
		recalculate(stat, v);
		if (listener != null)
		{
			listener.onStatChanged(this);
		}
		updating = false;
	}
	
	/**
	 * Recalculate derived values based on a core stat.
	 * @param stat stat to recalculate based on
	 * @param oldvalue old value of stat for relative calculation 
	 */
	
	private void recalculate(int stat, int oldvalue)
	{
		if (stat == 4) // level
		{
			// Current health as a fraction of the old maximum, taken before the maximum changes.
			// Float division by zero does not throw. Example: 30 of 60 gives 0.5, and level 5 with
			// healthMultiplier 3 gives a new maximum of 25 and health 12.
			float percentage = (((float)getValue(5) * 100) / getValue(6));
			if (percentage > 100)
				percentage = 100;
			percentage /= 100;
			
			setValue(6, getValue(4) * (2 + healthMultiplier)); // update 'maxHealth' which is based on level
			
			// A previous level of 0 means a fresh block, so health starts full instead of being
			// scaled.
			if (oldvalue != 0)
			{
				int v = getValue(6); // new max health
				int calc = (int)(percentage * v);
				
				if (calc < 0)
					calc = 0;
				else if (calc > v)
					calc = v;
				
				setValue(5, calc);
			} else
				setValue(5, getValue(6));
		} else if (stat == 5)
		{
			// Only reached from an outside setValue or addValue. It keeps health between 0 and the
			// maximum.
			if (getValue(5) > getValue(6))
				setValue(5, getValue(6));
			else if (getValue(5) < 0)
				setValue(5, 0);
		} else if (stat == 2) // intelligence
		{
			float percentage = (((float)getValue(9) * 100) / getValue(10));
			if (percentage > 100)
				percentage = 100;
			percentage /= 100;
			
			setValue(10, getValue(2) * (2 + manaMultiplier)); // update 'manaMax' which is based on intelligence
			
			if (oldvalue != 0)
			{
				int v = getValue(10);
				int calc = (int)(percentage * v);
				
				if (calc < 0)
					calc = 0;
				else if (calc > v)
					calc = v;
				
				setValue(9, calc);
			} else
				setValue(9, getValue(10));
		} else if (stat == 9)
		{
			if (getValue(9) > getValue(10))
				setValue(9, getValue(10));
			else if (getValue(9) < 0)
				setValue(9, 0);
		}
	}
	
	/**
	 * Initialise all stats to 0. Unused stats remain 0 and null stats can be
	 * used in derivations without error.
	 */
	
	private void init()
	{
		// With updating set, these zero values derive nothing and reach no listener.
		updating = true;
		
		setValue(0, 0);
		setValue(1, 0);
		setValue(2, 0);
		setValue(3, 0);
		setValue(4, 0);
		setValue(7, 0);
		setValue(5, 0);
		setValue(6, 0);
		setValue(9, 0);
		setValue(10, 0);
		setValue(8, 0);
		
		updating = false;
	}
}
