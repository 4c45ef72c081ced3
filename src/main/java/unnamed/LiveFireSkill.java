package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A monster which is equipped with a ranged weapon on creation, and which
 * may spawn as a master, greater or weak variant.
 */

public final class LiveFireSkill extends Monster
{
	private static AnchoredImage cachedSprite;
	
	public LiveFireSkill(int x, int y)
	{
		super(x, y);
		name = "Live Fire";
		alerted = true;
		
		// The image is loaded once and shared by every instance.
		if (cachedSprite == null)
			cachedSprite = new AnchoredImage("/livefire.png", Graphics.BOTTOM|Graphics.RIGHT);
		sprite = cachedSprite;
		
		behaviour = new WanderBehavior(this);
		
		int rank = CombatMath.averageDifference(GameState.getInstance().player);
		// roll is 0 to 100. 99 and 100 give a master, 80 to 98 a greater, 0 to 10 a weak one, and
		// the rest a normal one.
		int roll = random.nextInt(101);
		
		if (roll >= 99) // rare chance of spawning a master live fire
		{
			applyMaster();
			
			// equip a ranged weapon of the appropriate level
			equipment.equip(ItemFactory.getInstance().createRangedWeapon(rank), stats);
			
			// roll is at least 99 here, so the extra item is always equipped.
			if (roll >= 80)
				equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, rank), stats);
			
			return;
		}
		
		if (roll >= 80) // chance of spawning a greater live fire
		{
			applyGreater();
			
			// equip a ranged weapon of the appropriate level
			equipment.equip(ItemFactory.getInstance().createRangedWeapon(rank), stats);
			
			// roll is at least 80 here, so the extra item is always equipped.
			if (roll >= 80)
				equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, rank), stats);
			
			return;
		}
		
		if (roll <= 10) // chance of spawning a weak live fire
		{
			applyWeak();
			
			// equip a ranged weapon of the appropriate level
			equipment.equip(ItemFactory.getInstance().createRangedWeapon(rank), stats);
			
			if (roll >= 80)
				equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, rank), stats);
			
			return;
		}
		
		// otherwise spawn a normal live fire
		
		generateGroup(2, 2, 2, 0, rank);
		
		// equip a ranged weapon of the appropriate level
		equipment.equip(ItemFactory.getInstance().createRangedWeapon(rank), stats);
		
		if (roll >= 80)
			equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, rank), stats);
	}
	
	private void applyMaster()
	{
		name = "Master Live Fire";
		int rank = CombatMath.averageDifference(GameState.getInstance().player);
		// Only generateGroup gets the raised rank. The equipment uses the unadjusted rank from the
		// constructor.
		rank = rank + 2;
		generateGroup(2, 2, 2, 0, rank);
	}
	
	private void applyGreater()
	{
		name = "Greater Live Fire";
		int rank = CombatMath.averageDifference(GameState.getInstance().player);
		rank += 1;
		generateGroup(2, 2, 2, 0, rank);
	}
	
	private void applyWeak()
	{
		name = "Weak Live Fire";
		int rank = CombatMath.averageDifference(GameState.getInstance().player);
		rank = rank - 1;
		
		// Keeps the rank at least 1 when the player's rank is 1 or less.
		if (rank <= 0)
			rank = 1;
		
		generateGroup(2, 2, 2, 0, rank);
	}
}
