/*
 * Builds a golem whose rank comes from one random roll. Each rank calls generateGroup with the
 * same first four arguments but a different difficulty derived from the player. Every golem then
 * equips a melee weapon made at the unadjusted difficulty. The rank helpers also rename the golem,
 * which matters to KillQuest, since it compares monster names exactly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Golem whose rank is chosen by a random roll. Every golem gets a melee weapon.
 */
public final class GolemMonster extends Monster {

    /**
     * Shared by all golems and created by the first constructor call, so later golems reuse the
     * same image.
     */
    private static AnchoredImage golemImage;
    
    public GolemMonster( int x, int y ) {
        super(x,y);
        name = "Golem";
        alerted = true;
        if ( golemImage == null ) {
            golemImage = new AnchoredImage( "/golem.png" , Graphics.BOTTOM|Graphics.RIGHT);
        }
        sprite = golemImage;
        behaviour = new WanderBehavior( this );
        // Base difficulty from the player, used for the ordinary rank's group and for every
        // golem's weapon and extra item.
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        // A roll of 99 or more makes a master golem, 80 to 98 a greater golem, 10 or less a weak
        // golem, and anything else an ordinary golem.
        int roll = random.nextInt( 101 );
        if ( roll >= 99 ) {
            makeMasterGolem();
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
            if ( roll >= 80 ) {
                // Every master golem reaches this, since its roll is already at least 99; greater
                // golems likewise always get the extra enchantable item.
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        }
        else if ( roll >= 80 ) {
            makeGreaterGolem();
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        } 
        else if ( roll <= 10 ) {
            makeWeakGolem();
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        } 
        else {
            generateGroup( 0 , 2 , 3 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        }
    }
    
    private void makeMasterGolem() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        // Master golems use three more than the base difficulty, greater golems two more and weak
        // golems one less.
        difficulty += 3;
        generateGroup( 0 , 2 , 3 , 0 , difficulty );
        name = "Master Golem";
    }
    
    private void makeGreaterGolem() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        difficulty += 2;
        generateGroup( 0 , 2 , 3 , 0 , difficulty );
        name = "Greater Golem";
    }
    
    private void makeWeakGolem() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        difficulty -= 1;
        // Keeps the weak golem's difficulty at 1 or more: a base of 1 drops to 0 here and is
        // raised back to 1.
        if ( difficulty <= 0 ) {
            difficulty = 1;
        }
        generateGroup( 0 , 2 , 3 , 0 , difficulty );
        name = "Weak Golem";
    }
}
