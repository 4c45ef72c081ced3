/*
 * Builds an ork whose rank comes from one random roll and whose kind, melee or archer, comes from
 * a second roll inside each rank. Each choice sets sprite, name, generateGroup arguments and
 * weapon together. Archers get their own image, the first two group arguments swapped and a ranged
 * weapon. Master and greater orks also equip an extra enchantable item made at the base
 * difficulty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OrkMonster extends Monster {

    /**
     * Both images are static and created when the class loads, so every ork shares them.
     */
    private static AnchoredImage orkImage = new AnchoredImage("/ork.png" , Graphics.BOTTOM|Graphics.RIGHT) ;
    private static AnchoredImage orkArcherImage = new AnchoredImage("/ork_archer.png" , Graphics.BOTTOM|Graphics.RIGHT) ;
    
    public OrkMonster( int x, int y ) {
        super(x,y);
        name = "Ork";
        alerted = true;
        sprite = orkImage;
        behaviour = new WanderBehavior( this );
        // Base difficulty from the player; each rank helper adjusts it, while ordinary orks and
        // the extra items use it unchanged.
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        // A roll of 95 or more gives a master ork, 80 to 94 a greater ork, 10 or less a weak ork,
        // and anything else an ordinary ork.
        int roll = random.nextInt( 101 );
        if ( roll >= 95 ) {
            makeMasterOrk();
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        }
        else if ( roll >= 80 ) {
            makeGreaterOrk();
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        } 
        else if ( roll <= 10 ) {
            makeWeakOrk();
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        } 
        else {
            // Values 0 and 1 make a melee ork and 2 makes an archer.
            int r = random.nextInt( 3 );
            if ( r != 2 ) {
                generateGroup( 0 , 4 , 4 , 0 , difficulty );
                Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
                equipment.equip( w , stats );
            }
            else {
                // Archers change sprite and name, so "Ork Archer" and "Ork" count separately for
                // name-matched kill quests.
                sprite = orkArcherImage;
                name = "Ork Archer";
                generateGroup( 4 , 0 , 4 , 0 , difficulty );
                Weapon w = ItemFactory.getInstance().createRangedWeapon( difficulty );
                equipment.equip( w , stats );
            }
            if ( roll >= 80 ) {
                equipment.equip( (Enchantable)ItemFactory.getInstance().createItem( 2 , difficulty ) , stats );
            }
        }
    }
    
    private void makeMasterOrk() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        // Master orks use three more than the base difficulty, greater orks one more and weak orks
        // one less.
        difficulty += 3;
        int r = random.nextInt( 3 );
        if ( r != 2 ) {
            name = "Master Ork";
            generateGroup( 0 , 4 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
        }
        else {
            sprite = orkArcherImage;
            name = "Master Ork Archer";
            generateGroup( 4 , 0 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createRangedWeapon( difficulty );
            equipment.equip( w , stats );
        }
    }
    
    private void makeGreaterOrk() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        difficulty += 1;
        int r = random.nextInt( 3 );
        if ( r != 2 ) {
            name = "Greater Ork";
            generateGroup( 0 , 4 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
        }
        else {
            sprite = orkArcherImage;
            name = "Greater Ork Archer";
            generateGroup( 4 , 0 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createRangedWeapon( difficulty );
            equipment.equip( w , stats );
        }
    }
    
    private void makeWeakOrk() {
        int difficulty = CombatMath.averageDifference( GameState.getInstance().player );
        difficulty -= 1;
        // Keeps the weak ork's difficulty at 1 or more: a base of 1 drops to 0 and is raised back
        // to 1.
        if ( difficulty <= 0 ) {
            difficulty = 1;
        }
        int r = random.nextInt( 3 );
        if ( r != 2 ) {
            name = "Weak Ork";
            generateGroup( 0 , 4 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createMeleeWeapon( difficulty );
            equipment.equip( w , stats );
        }
        else {
            sprite = orkArcherImage;
            name = "Weak Ork Archer";
            generateGroup( 4 , 0 , 4 , 0 , difficulty );
            Weapon w = ItemFactory.getInstance().createRangedWeapon( difficulty );
            equipment.equip( w , stats );
        }
    }
}
