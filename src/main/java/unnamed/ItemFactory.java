/*
 * Builds random loot scaled by an item level: weapons, armour, potions, rings and amulets, plus
 * enchanted copies of weapons and armour, and computes a gold value for any item. One lazily
 * created instance holds the weapon, bow and armour name tables used by the stat methods, and all
 * rolls come from one shared static Random. createItem picks a stats method by slot number, and
 * that method sets the name, the damage or defence, and the durability. Potion and bow creation
 * read the current player from GameState, so a player must be set first.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public final class ItemFactory
{
	private String [] weaponNames;
	private String [] bowNames;
	private String [] armorNames;

	private static ItemFactory instance;
	
	/**
	 * Every roll in this class, instance or static, draws from this one generator.
	 */
	private static Random random = new Random();
	
	private ItemFactory()
	{
		weaponNames = new String[8];
		weaponNames[0] = "Knife";
		weaponNames[1] = "Dagger";
		weaponNames[2] = "Short Sword";
		weaponNames[3] = "Long Sword";
		weaponNames[4] = "Spear";
		weaponNames[5] = "Axe";
		weaponNames[6] = "Claymore";
		weaponNames[7] = "Battle Axe";

		bowNames = new String[8];
		bowNames[0] = "Sling";
		bowNames[1] = "Short Bow";
		bowNames[2] = "Bow";
		bowNames[3] = "Long Bow";
		bowNames[4] = "Crossbow";
		
		armorNames = new String[6];
		armorNames[0] = "Leather";
		armorNames[1] = "Studded Leather";
		armorNames[2] = "Chainmail";
		armorNames[3] = "Bronze Plate";
		armorNames[4] = "Steel Plate";
		armorNames[5] = "Adamentium";
	}
	
	public synchronized static ItemFactory getInstance()
	{
		if( instance == null )
		{
			instance = new ItemFactory();
		}
		
		return instance;
	}

	public final Weapon createMeleeWeapon( int level )
	{
		Weapon w = new Weapon();
		applyMeleeStats(w, level);
		
		return w;
	}

	public final Weapon createRangedWeapon( int level )
	{
		Weapon w = new Weapon();
		applyRangedStats(w, level);
		
		return w;
	}

	/**
	 * The slot number picks the kind: 1 weapon, 2 armour, 3 amulet, 4 ring, 5 potion; any other
	 * slot returns null.
	 */
	public final Item createItem( int equipSlot, int itemLevel )
	{
		Item item = null;
		
		if( equipSlot == 1 )
		{
			Weapon weapon = new Weapon();

			//2/3 = melee
			//1/3 = bow
			if(random.nextInt(3) == 2)
			{
				applyRangedStats(weapon, itemLevel);
			}
			else
			{
				applyMeleeStats(weapon, itemLevel);
			}
			
			item = weapon;
		}
		else if ( equipSlot == 2 )
		{
			Armour armour = new Armour();
			
			applyArmorStats(armour, itemLevel);

			item = armour;
		}
		else if ( equipSlot == 5 )
		{
			PotionItem potion;
			
			potion = new PotionItem();
			fillPotion(potion);
			
			item = potion;
		}
		else if ( equipSlot == 4 )
		{
			MagicalJewellery mj = new MagicalJewellery();
			applyRingStats(mj, itemLevel);
			item = mj;
		}
		else if ( equipSlot == 3 )
		{
			MagicalJewellery mj = new MagicalJewellery();
			applyAmuletStats(mj, itemLevel);
			item = mj;
		}

		return item;
	}

	/**
	 * The amount is 1 plus a roll below the stat, plus half a second roll, so player stat 6 or 10
	 * must be positive because Random.nextInt rejects zero. With stat 10 and rolls 3 and 7, the
	 * amount is 4 + 3 = 7, named "Healing Potion : 7". getItemValue parses this name text back, so
	 * the prefixes must stay as they are.
	 */
	private static void fillPotion(PotionItem potion)
	{
		int potionType = random.nextInt(2);
		int healingAmount;
		
		if ( potionType == 0 )
		{
			int hpRecoveryRoll_x = 1 + random.nextInt(GameState.getInstance().player.stats.getValue(6));
			int hpRecoveryRoll_y = random.nextInt(GameState.getInstance().player.stats.getValue(6));
			healingAmount = hpRecoveryRoll_x + (hpRecoveryRoll_y/2);
			
			potion.name = "Healing Potion : " + healingAmount;
			potion.spell = new RestoreHealthAction( healingAmount, potion );
		}
		else
		{
			int manaRecoveryRoll_x = 1 + random.nextInt(GameState.getInstance().player.stats.getValue(10));
			int manaRecoveryRoll_y = random.nextInt(GameState.getInstance().player.stats.getValue(10));
			healingAmount = manaRecoveryRoll_x + (manaRecoveryRoll_y/2);
			
			potion.name = "Mana Potion : " + healingAmount;
			potion.spell = new RestoreManaEffect( healingAmount, potion );
		}
	}
	
	/**
	 * Melee tiers: up to level 3 always Knife, 4-6 index 0-1, 7-10 0-2, 11-20 1-4, 21-30 1-6,
	 * above 30 1-7. A higher index scales damage more, since the factor is (index+1)/4.
	 */
	private void applyMeleeStats( Weapon weapon, int itemLevel )
	{
		int nameIndex = 0;

		if ( itemLevel <= 3 )
		{
			nameIndex = 0;
		}
		else if ( itemLevel <= 6 )
		{
			nameIndex = random.nextInt(2);
		}
		else if ( itemLevel <= 10 )
		{
			nameIndex = random.nextInt(3);
		}
		else if ( itemLevel <= 20 )
		{
			nameIndex = (1+random.nextInt(4));
		}
		else if ( itemLevel <= 30 )
		{
			nameIndex = (1+random.nextInt(6));
		}
		else // item level >= 31
		{
			nameIndex = (1+random.nextInt(7));
		}

		AttributeSet modifiers = weapon.enchantments;
		// Spear, Claymore and Battle Axe set attribute 3, which the jewellery tables label
		// Defence, to -1, -2 and -2.
		if(nameIndex== 6)
		{
			modifiers.set(3, -2);
		}
		else if(nameIndex== 4)
		{
			modifiers.set(3, -1);
		}
		else if(nameIndex== 7)
		{
			modifiers.set(3, -2);
		}

		// itemLevel/2 is integer division. At level 8 with index 2 (Short Sword, factor 3/4) and
		// zero variance, min is 5*0.75=3.75 and max is 8*0.75=6; after adding 0.5 and truncating
		// they become 4 and 6.
		float minDamage = 1 + (itemLevel/2);
		float maxDamage = itemLevel;

		float bonusFactor = nameIndex+1;

		minDamage *= (bonusFactor/4.0f);
		maxDamage *= (bonusFactor/4.0f);	
		
		// randomly vary the damage range by plus/minus 25%
		int percentVariance = 50;
		// nextInt(51) gives 0..50, so after subtracting 25 the shift runs from -25 to +25 percent,
		// applied equally to both ends.
		int variance = random.nextInt(percentVariance+1); 
		variance -= percentVariance/2;
		minDamage += (minDamage*variance)/100.0f;
		maxDamage += (maxDamage*variance)/100.0f;
		
		// Adding 0.5 before the int cast rounds positive values to the nearest whole number.
		minDamage+= 0.5f;
		maxDamage+= 0.5f;
		
		// round off the values
		int minDamageInt = (int)minDamage;
		int maxDamageInt = (int)maxDamage;
		
		// if damage would be less than 1, set the value to 1
		if( minDamageInt < 1 )
		{
			minDamageInt = 1;
		}
		
		if( maxDamageInt < itemLevel/4 )
		{
			maxDamageInt = itemLevel / 4;
		}
		
		if( maxDamageInt < 2 )
			maxDamageInt = 2;

		// calculate durability
		int chance = random.nextInt( 101 );

		// each roll of 80 or more adds another point of durability
		while( chance >= 80 )
		{
			weapon.durability++;

			chance = random.nextInt( 101 );
		}
		
		weapon.name = weaponNames[nameIndex]+" ("+minDamageInt+"-"+maxDamageInt+","+weapon.durability+")";
		weapon.damageRange = new IntRange( minDamageInt, maxDamageInt );		
	}

	/**
	 * Uses the same damage, rounding and durability rules as applyMeleeStats, but with bow names
	 * and tiers that only go up to level 20.
	 */
	private void applyRangedStats(Weapon weapon, int itemLevel)
	{
		int nameIndex = 0;

		if ( itemLevel <= 3 )
		{
			nameIndex = 0;
		}
		else if ( itemLevel <= 6 )
		{
			nameIndex = random.nextInt(2);
		}
		else if ( itemLevel <= 10 )
		{
			nameIndex = random.nextInt(3);
		}
		else if ( itemLevel <= 20 )
		{
			nameIndex = (1+random.nextInt(4));
		}
				

		AttributeSet modifiers = weapon.enchantments;
		// Every bow gets attribute 3 set to -2 unless the current player is an ArcherClass, which
		// matches the Help text shown at character selection.
		if(!(GameState.getInstance().player instanceof ArcherClass))
		{
			modifiers.set(3, -2);
		}


		float minDamage = 1 + (itemLevel/2);
		float maxDamage = itemLevel;

		float bonusFactor = nameIndex+1;

		minDamage *= (bonusFactor/4.0f);
		maxDamage *= (bonusFactor/4.0f);	
		
		// randomly vary the damage range by plus/minus 25%
		int percentVariance = 50;
		int variance = random.nextInt(percentVariance+1); 
		variance -= percentVariance/2;
		minDamage += (minDamage*variance)/100.0f;
		maxDamage += (maxDamage*variance)/100.0f;
		
		minDamage+= 0.5f;
		maxDamage+= 0.5f;
		
		// round off the values
		int minDamageInt = (int)minDamage;
		int maxDamageInt = (int)maxDamage;
		
		// if damage would be less than 1, set the value to 1
		if( minDamageInt < 1 )
		{
			minDamageInt = 1;
		}
		
		if( maxDamageInt < itemLevel/4 )
		{
			maxDamageInt = itemLevel / 4;
		}
		
		if( maxDamageInt < 2 )
			maxDamageInt = 2;

		// calculate durability
		int chance = random.nextInt( 101 );

		// each roll of 80 or more adds another point of durability
		while( chance >= 80 )
		{
			weapon.durability++;

			chance = random.nextInt( 101 );
		}

		// createWeaponEnchantment reads the ranged field to choose between a Melee and an
		// Archery enchantment.
		weapon.setRanged(true);
		weapon.name = bowNames[nameIndex]+" ("+minDamageInt+"-"+maxDamageInt+","+weapon.durability+")";
		weapon.damageRange = new IntRange( minDamageInt, maxDamageInt );		
	}

	/**
	 * Armour tiers: up to level 3 Leather, 4-6 index 0-1, 7-10 0-2, 11-20 1-3, 21-30 1-4, above 30
	 * 1-5. Defence is level*(index+1)/4 with the same ±25% shift and rounding, and is at least 1.
	 * At level 12, Chainmail with +10 gives 9, then 9.9, then 10.4, which truncates to "Chainmail
	 * 10".
	 */
	private void applyArmorStats(Armour armour, int itemLevel)
	{
		int nameIndex = 0;

		if ( itemLevel <= 3 )
		{
			nameIndex = 0;
		}
		else if ( itemLevel <= 6 )
		{
			nameIndex = random.nextInt(2);
		}
		else if ( itemLevel <= 10 )
		{
			nameIndex = random.nextInt(3);
		}
		else if ( itemLevel <= 20 )
		{
			nameIndex = 1+random.nextInt(3);
		}
		else if ( itemLevel <= 30 )
		{
			nameIndex = 1+random.nextInt(4);
		}
		else
		{
			nameIndex = 1+random.nextInt(5);
		}
		
		float bonusFactor = nameIndex+1;
		
		float defenceFactor = itemLevel*(bonusFactor/4.0f);
		
		// randomly vary the defence bonus by plus/minus 25%
		int percentVariance = 50;
		int variance = random.nextInt(percentVariance+1); 
		variance -= percentVariance/2;
		defenceFactor += (defenceFactor*variance)/100.0f;
		
		defenceFactor+=0.5f;
		
		armour.defence = (int)defenceFactor;
		
		if( armour.defence <1 )
			armour.defence = 1;
		
		armour.name = armorNames[nameIndex]+" "+armour.defence;
	}	
	/**
	 * Gives a ring power 4 and one enchanted attribute whose value scales with level.
	 */
	private static void applyRingStats(MagicalJewellery item, int level)
	{
		item.power = 4;
		
		int magicPlus = ( 30 );

		Hashtable modifiers = new Hashtable();
		modifiers.put(Integer.toString(4),   "Vitality");
		modifiers.put(Integer.toString(3),   "Defence");
		modifiers.put(Integer.toString(2), "Magic");
		modifiers.put(Integer.toString(0),   "Melee");
		modifiers.put(Integer.toString(1),   "Archery");

		// Walking the enumeration to position randomSelection picks that key. Each position is
		// equally likely and each key appears once, so the five attributes have equal chances
		// whatever order the Hashtable yields.
		int randomSelection = random.nextInt(modifiers.size());

		Enumeration keys = modifiers.keys();
		int i=0;
		String selectedName = null;
		AttributeSet enchantments = new AttributeSet();
		int attribValue = 1;
		while( i<=randomSelection )
		{
			selectedName = (String)keys.nextElement();

			if( i == randomSelection )
			{
				// found the selected item
				break;
			}

			i++;
		}		

		enchantments.set( Integer.parseInt(selectedName), 1 );

		// A fresh roll is drawn on each test. The value grows while 30 times its current count is
		// below 30*(1+nextInt(level)), so it never exceeds level, and level must be at least 1. At
		// level 5, a roll of 3 gives 30<90 and value 2; a next roll of 1 gives 60<30, which is
		// false, so the value stays 2.
		while( magicPlus < (1+random.nextInt(level)) * 30 )
		{
			attribValue++;
			
			enchantments.set(Integer.parseInt(selectedName),attribValue);
			
			magicPlus += 30;
		}

		item.enchantments = enchantments;
		item.name = "Ring of "+modifiers.get(selectedName);
	}	
	
	/**
	 * Same as applyRingStats except for power 3 and the Amulet name.
	 */
	private static void applyAmuletStats(MagicalJewellery item, int level)
	{
		item.power = 3;
		
		int magicPlus = ( 30 );

		Hashtable modifiers = new Hashtable();
		modifiers.put(Integer.toString(4),   "Vitality");
		modifiers.put(Integer.toString(3),   "Defence");
		modifiers.put(Integer.toString(2), "Magic");
		modifiers.put(Integer.toString(0),   "Melee");
		modifiers.put(Integer.toString(1),   "Archery");

		int randomSelection = random.nextInt(modifiers.size());

		Enumeration keys = modifiers.keys();
		int i=0;
		String selectedName = null;
		AttributeSet enchantments = new AttributeSet();
		int attribValue = 1;
		while( i<=randomSelection )
		{
			selectedName = (String)keys.nextElement();

			if( i == randomSelection )
			{
				// found the selected item
				break;
			}

			i++;
		}		

		enchantments.set( Integer.parseInt(selectedName), 1 );

		while( magicPlus < (1+random.nextInt(level)) * 30 )
		{
			attribValue++;
			
			enchantments.set(Integer.parseInt(selectedName),attribValue);

			magicPlus += 30;
		}

		item.enchantments = enchantments;
		item.name = "Amulet of "+modifiers.get(selectedName);
	}	
	
	/**
	 * Copies the weapon into a MagicWeapon and enchants one of four keys: Vitality, Defence,
	 * Magic, plus Melee when ranged is 0 or Archery otherwise. The do-while always adds 1 and
	 * keeps adding while a new roll beats the total; at level 3, rolls 2 then 3 give 1, 2, 3 and
	 * then stop.
	 */
	public static MagicWeapon createWeaponEnchantment( Weapon weapon, int level )
	{
		MagicWeapon magicWep = new MagicWeapon();
		magicWep.copyFrom( weapon );
		int magicPlus = ( 0 );

		Hashtable modifiers = new Hashtable();
		modifiers.put(Integer.toString(4),   "Vitality");
		modifiers.put(Integer.toString(3),   "Defence");
		modifiers.put(Integer.toString(2), "Magic");

		// melee weapons get a Melee enchantment
		if( weapon.ranged == 0 )
		{
			modifiers.put(Integer.toString(0),   "Melee");
		}// otherwise it's for ranged weapons
		else
		{
			modifiers.put(Integer.toString(1),   "Archery");
		}

		int randomSelection = random.nextInt(modifiers.size());

		Enumeration keys = modifiers.keys();
		int i=0;
		String selectedName = null;
		AttributeSet enchantments = new AttributeSet();
		while( i<=randomSelection )
		{
			selectedName = (String)keys.nextElement();

			if( i == randomSelection )
			{
				// found the selected item
				break;
			}

			i++;
		}		

		do
		{
			enchantments.add(Integer.parseInt(selectedName),1);

			magicPlus += 30;
		}
		while( magicPlus < (1+random.nextInt(level))*30);

		magicWep.stats = enchantments;
	
		return magicWep;
	}

	/**
	 * Uses the same pick and do-while as createWeaponEnchantment, but over all five attributes,
	 * and stores the result as the ArmourItem's modifiers.
	 */
	public static ArmourItem createArmorEnchantment(Armour armor, int level)
	{
		ArmourItem magicArmour = new ArmourItem();
		magicArmour.copyFrom( armor );

		int magicPlus = 0;

		Hashtable modifiers = new Hashtable();
		modifiers.put(Integer.toString(4),   "Vitality");
		modifiers.put(Integer.toString(3),   "Defence");
		modifiers.put(Integer.toString(2), "Magic");
		modifiers.put(Integer.toString(0),   "Melee");
		modifiers.put(Integer.toString(1),   "Archery");

		int randomSelection = random.nextInt(modifiers.size());

		Enumeration keys = modifiers.keys();
		int i=0;
		String selectedName = null;
		AttributeSet enchantments = new AttributeSet();
		while( i<=randomSelection )
		{
			selectedName = (String)keys.nextElement();

			if( i == randomSelection )
			{
				// found the selected item
				break;
			}

			i++;
		}		

		do
		{
			enchantments.add(Integer.parseInt(selectedName),1);

			magicPlus += 30;
		}
		while( magicPlus < (1+random.nextInt(level))*30);

		magicArmour.modifiers = enchantments;
	
		return magicArmour;
	}

	/**
	 * Unidentified IdentifiableItems return a flat 50 before any other check. Potions are worth
	 * twice the amount in their name, jewellery 100 plus 30 per point of its first key, weapons 30
	 * per point of max, min and durability, and armour 30 per defence point. Any other
	 * IdentifiableItem then adds 30 per modifier point.
	 */
	public static int getItemValue( Item item )
	{
		int cost = 0;


		int maxDamageScaleFactor = 30;// gold scale factor relative to max damage
		int minDamageScaleFactor = 30;// gold scale factor relative to min damage
		int maxDurabilityScaleFactor = 30;// gold scale factor relative to max durability

		if( item instanceof IdentifiableItem && ! ((IdentifiableItem)item).isIdentified() )
		{		
			return 50;
		}

		// if it's a potion
		if( item instanceof PotionItem )
		{
			if( item.getName().startsWith("Healing Potion") )
			{
				// 17 is the length of "Healing Potion : ", the prefix fillPotion writes, so
				// "Healing Potion : 7" is worth 14; "Mana Potion : " below is 14 long.
				String setLevel = item.getName().substring(17,item.getName().length());
				int f = Integer.parseInt(setLevel);
				return f*2;
			}

			else if( item.getName().startsWith("Mana Potion") )
			{
				String setLevel = item.getName().substring(14,item.getName().length());
				int f = Integer.parseInt(setLevel);
				return f*2;
			}
			else
			{
				return 20;
			}
		}

		if( item instanceof Weapon ) // weapon
		{
			Weapon w1 = (Weapon)item;
			
			// Example: "Short Sword (4-6,1)" costs 30*6 + 30*4 + 30*1 = 330.
			cost = 0 + (w1.damageRange.max*maxDamageScaleFactor) + (w1.damageRange.min*minDamageScaleFactor) + (w1.durability*maxDurabilityScaleFactor);				
		}
		else if( item instanceof Armour ) // armour
		{
			int baseDefenceScaleFactor = 30;

			Armour a1 = (Armour)item;

			cost = 0 +(a1.defence*baseDefenceScaleFactor); 
		}
		else if( item instanceof MagicalJewellery )// magical jewellery ( rings and amulets )
		{
			int scaleFactor = 30;
			MagicalJewellery jewellery = (MagicalJewellery)item;

			cost = 100;

			// Rings and amulets built here set a single key, so a ring with value 2 is worth
			// 100+60=160.
			int[] keys = jewellery.enchantments.keys();

			// get the first item from jewellery's enchantments
			cost += jewellery.enchantments.get(keys[0]).intValue()*scaleFactor;
			return cost;
		}
		
		if( item instanceof IdentifiableItem )
		{
			IdentifiableItem idItem = (IdentifiableItem)item;
			int [] keys = idItem.getModifiers().keys();
			// add up enchantments
			for( int i = 0; i<keys.length; i++ )
			{
				cost += (idItem.getModifiers().get(keys[i]).intValue()*30);
			}			
		}

		return cost;
	}
}
