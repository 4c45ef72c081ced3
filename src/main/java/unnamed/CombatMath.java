package unnamed;

/**
 * Stores some useful math functions
 * for all your combat needs!
 */
public final class CombatMath {

	private CombatMath() { }
	
	/**
	 * Sums stats 0 to 4 minus their equipment bonus, plus stat 8, and divides by 6 with
	 * truncation. A total of 17 gives 2; -7 gives -1.
	 */
	public static int averageDifference(Creature creature) {
		//Stores the base stats from the creature
		StatBlock baseStats = creature.stats;
		
		//Stores the creature's equipment bonuses
		AttributeSet equipmentBonus = creature.equipment.totalBonus();
		
		//Total difference
		int total = 0;
		
		total += baseStats.getValue(1) - 
				 equipmentBonus.get(1);
		total += baseStats.getValue(0) -
				 equipmentBonus.get(0);
		total += baseStats.getValue(2) -
				 equipmentBonus.get(2);
		total += baseStats.getValue(4) -
				 equipmentBonus.get(4);
		total += baseStats.getValue(3) -
				 equipmentBonus.get(3);
		//Stat 8 is added without an equipment adjustment
		total += baseStats.getValue(8);
		
		int average = total / 6;
		
		return average;
	}
}
