/*
 * A creature that occupies a map tile, draws its sprite, steps across the TileMap and resolves
 * attacks. move checks each object on the target tile: a Door is activated and flagged, and the
 * first non-walkable object stops the step, and is attacked if it is an alerted Monster. cooldown
 * is shared by move and attack: while it is non-zero, each call only decrements it. attack rolls a
 * hit against a chance built from stat slots and equipment, subtracts damage from the target's
 * stat 5, reports to the shared message box, and adds XP to stat 7 on a kill.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Creature extends GameObject implements Renderable
{
	public int tileX;
	public int tileY;
	public AnchoredImage sprite = null;
	public StatBlock stats;
	public Inventory inventory;
	public Equipment equipment = new Equipment();
	/**
	 * One generator is shared by every creature for hit and damage rolls.
	 */
	public static Random random = new Random();
	public int cooldown = 0;

    /**
     * Being non-walkable makes another creature's move stop at this tile instead of entering it.
     */
    public Creature(){super.walkable = false;}

	public final void render(Graphics g, int vX, int vY)
	{
        //Call Paint on the Current Sprite
		sprite.paint(g, vX, vY);
	}

	public void move(int dX, int dY, TileMap map)
	{
		if(cooldown != 0)
		{
			cooldown--;
			return;
		}
		
        boolean door = false;
        for(int i = 0; i < map.countObjects(tileX + dX, tileY + dY); ++i)
        {
        	Tile t;
			// Doors are recognised by their toString text rather than their type, and activate
			// runs only when the door also implements DialogListener.
			if((t = map.getObjectAt(tileX + dX, tileY + dY, i)).toString().equals("Door"))
			{
                door = true;
				if(t instanceof DialogListener)
				{
					((DialogListener)t).activate();
				}
			}
			
			// The first object whose walkable flag is false ends the move here; a Monster there is
			// attacked only once it is alerted.
			if(!((GameObject)t).walkable)
			{
				Monster m;
				if(map.getObjectAt(tileX + dX, tileY + dY, i) 
					instanceof Monster)
				{
					m = ((Monster)map.getObjectAt(tileX + dX, tileY + dY, i));
					if(m.alerted)
					{
						attack(m);
					}
				}
				return;
			}
        }

		// Removal must happen before tileX/tileY change, because it uses the current coordinates
		// to find this creature.
		map.removeObject(tileX, tileY, this);
		tileX += dX;
		tileY += dY;
        if(door)
        {
    		// On a door tile the creature is inserted at index 1 of the tile's objects instead of
    		// going through addObject.
    		map.insertObject(tileX, tileY, this, 1);
        }
        else
		    map.addObject(tileX, tileY, this);

        // Scans the new tile from the last object down, activating only the first non-Door
        // DialogListener; doors were already activated before the step.
        for(int i = map.countObjects(tileX, tileY) - 1; i >= 0; --i)
		{
            Tile t;
			if((t = map.getObjectAt(tileX, tileY, i)) instanceof DialogListener
              && !t.toString().equals("Door"))
			{
				((DialogListener)t).activate();
				return;
			}
		}
	}

	public final void setPosition(int x, int y)
	{
		tileX = x;
		tileY = y;
	}

	public final void loadSprite(String spriteLocation)
	{
		try
		{
			sprite = new AnchoredImage(Image.createImage(spriteLocation), Graphics.BOTTOM|Graphics.RIGHT);
		}
		catch(IOException error)
		{
            // On failure sprite keeps its previous value, which is null if no sprite was ever
            // loaded.
            error.printStackTrace();
		}
	}

	public final void setStats(StatBlock s)
	{
		s.listener = this;
		stats = s;
	}

    public final void attack(Creature c)
    {
        // See if this creature is on cooldown
        if(cooldown != 0)
        {
            cooldown--;
            return;
        }
		
		// The check is on the player's stat 5, not this creature's, so no attack resolves once the
		// player's stat 5 is at or below zero.
		if(GameState.getInstance().player.stats.getValue(5) <= 0)
		{
			return;
		}
        
        MessageScreen box;
        // The message box is created lazily and stored on GameState so later attacks append to the
        // same one.
        if((box = GameState.getInstance().messageBox) == null )
        {
            GameState.getInstance().messageBox = box = new MessageScreen();
        }
        
        // Record average stats of the attacker
        int avg = CombatMath.averageDifference(this) / 4;
        // For example an averageDifference of 10 gives 2, so unarmed damage is 1..2; any result
        // under 4 divides to 0 and is raised to 1.
        if(avg < 1) avg = 1;
        
        // Attacker's variable stats
        IntRange damageRange = new IntRange(1, avg);
        int attackerTTH = stats.getValue(0);
        int attackerDurabilityBonus = 0;
        Enchantable wep;

        if((wep = equipment.weaponSlot) != null && wep instanceof Weapon)
        {
            Weapon weapon = (Weapon)wep;
            damageRange = weapon.getDamageRange();
            // Weapon durability is added to the attacker's hit stat, not to damage.
            attackerDurabilityBonus = weapon.getDurability();
            // A weapon reporting 1 from getRanged() switches the hit stat from 0 to 1.
            if(weapon.getRanged() == 1)
            {
                attackerTTH = stats.getValue(1);
            }
        }
        
        // Attacked's variable armor bonus
        int armorBonus = 0;
        Enchantable armorEnchantable;
        if((armorEnchantable = c.equipment.armourSlot) != null && armorEnchantable instanceof Armour)
        {
            Armour armor = (Armour)armorEnchantable;
            armorBonus = armor.getDefence();
        }
        
        // Work out the attacker's hit chance, clamped to 10..100
        int targetRealTTH = 50 + 5
                            *(
                                (attackerTTH + attackerDurabilityBonus)
                                -
                                (c.stats.getValue(3) + armorBonus)
                            );
        // Example: hit stat 6 plus durability 2 against defence stat 4 plus armour 1 gives 50 +
        // 5*(8-5) = 65.
        if(targetRealTTH < 10) targetRealTTH = 10;
        else if(targetRealTTH > 100) targetRealTTH = 100;

        // Precent for hit     Used to determine if we hit or not
        int pToHit = random.nextInt(1001) / 10;
        
        // Round the roll down to a multiple of 5
        int pHitIfToHit = pToHit /5;
        // nextInt(1001)/10 yields 0..100, and rounding makes, say, 63 into 60.
        pHitIfToHit *= 5;
        if(!(c instanceof Hero))
        {
            box.addLine("To Hit:" + (100 - targetRealTTH) + 
                        "  Hit:" + (100 - pHitIfToHit));
        }
        
        int baseDamage;
        // With a chance of 65, raw rolls 0..69 all round to at most 65, so about 700 of the 1001
        // outcomes hit.
        if(pHitIfToHit <= targetRealTTH)
        {
            // Pick the damage from the damage range
            baseDamage = damageRange.interpolate(random.nextInt(101));
            if(!(c instanceof Hero))
            {
                box.addLineWithIcon(c.name + 
                                    " (" + CombatMath.averageDifference(c) + ") " +
                                    " was hit for " + baseDamage, 
                                    43520);
            }
            else
            {
                box.addLineWithIcon("You (" + CombatMath.averageDifference(c) + ") " +
                                    " were hit for " + baseDamage, 
                                    11141120);
            }
        
            // A kill is recognised when the target's stat 5 reaches zero or below.
            c.stats.addValue(5, -baseDamage);
            
			if(c.stats.getValue(5) <= 0)
			{
				if(!(c instanceof Hero))
				{
					// Base XP of 100 plus a share of the difference between the two creatures
					int difference = 0;
					difference = CombatMath.averageDifference(c) - CombatMath.averageDifference(this);
					// Multiplying before dividing keeps precision: a difference of 1 gives 33,
					// while 3 gives 100 and so 200 XP.
					difference = 100 * difference / 3;
					
					int value = difference + 100;
					
					// A target 6 points weaker gives -200 + 100 = -100, clamped to 0 so XP is
					// never subtracted.
					if(value < 0) value = 0;
					// XP goes into this attacker's stat 7, and the defeated monster is then woken.
					stats.addValue(7, value);
					box.addLine("XP gained : " + value);
					((Monster)c).wake();
				}
				else
				{
					box.addLineWithIcon("You were killed!", 11141120);
				}
			}
        }
        else
        {
            // The miss message names the attacker, unlike the hit message, which names the target.
            if(!(this instanceof Hero))
            {
                box.addLineWithIcon(super.name + 
                                    " (" + CombatMath.averageDifference(this) + ") " +
                                    " missed", 
                                    11184640);
            }
            else
            {
                box.addLineWithIcon("You (" + CombatMath.averageDifference(this) + ") " +
                                    " missed", 
                                    11184640);
            }
        }
    }
}
