/*
 * Shows a read-only, pageable sheet of one monster's stats, built once in init from its stat block
 * and the total bonus of its equipment. Fire closes the screen, and up or down pages through the
 * text. The menu exists only between init and release, so render and update rely on init having
 * run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class StatsScreen extends Screen {

    private Monster character;
    /**
     * highlightSelected is turned off because nothing on the sheet is chosen.
     */
    private ScrollingMenu menu;

    public StatsScreen( Monster character ) {
        this.character = character;
    }

    public void render( Graphics g , boolean fullRedraw ) {
        if ( fullRedraw ) {
            menu.paint( g );
        }
    }

    public void setActive( boolean paintParent ) {
    }

    public void update() {
        Input.pollKeys( canvas );

        if ( Input.isKeyPressed( GameCanvas.FIRE_PRESSED ) ) {
            ScreenManager.getInstance().pop();
        }
        else if ( Input.isKeyPressed( GameCanvas.UP_PRESSED ) ) {
            menu.pageUp();
        }
        else if ( Input.isKeyPressed( GameCanvas.DOWN_PRESSED ) ) {
            menu.pageDown();
        }
        Input.commitKeys();
    }

    public void init() {

        int x = 5;
        int y = 5;

        int screenWidth = canvas.getWidth();
        int screenHeight = canvas.getHeight();

        int w = screenWidth - x;
        int h = screenHeight - y;
        int textAlignment = 0;

        menu = new ScrollingMenu( x , y , w , h );
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.alignment = textAlignment;
        menu.highlightSelected = false;

        StatBlock stats = character.stats;
        // Bonus indexes 0 to 4 pair with stat indexes 0 to 4 below.
        AttributeSet list = character.equipment.totalBonus();
        int meleeBonus = 0;
        boolean meleeBonusIsPositive = true;
        int archBonus = 0;
        boolean archBonusIsPositive = true;
        int magicBonus = 0;
        boolean magicBonusIsPositive = true;
        int defenceBonus = 0;
        boolean defenceBonusIsPositive = true;
        int vitalityBonus = 0;
        boolean vitalityBonusIsPositive = true;

        // Each bonus is split into a sign flag and a magnitude, so it can be printed as +n or -n
        // after the base value.
        meleeBonus = list.get( 0 );
        if ( meleeBonus < 0 ) {
            meleeBonusIsPositive = false;
            meleeBonus = -meleeBonus;
        }
        
        archBonus = list.get( 1 );
        if ( archBonus < 0 ) {
            archBonusIsPositive = false;
            archBonus = -archBonus;
        }
        
        magicBonus = list.get( 2 );
        if ( magicBonus < 0 ) {
            magicBonusIsPositive = false;
            magicBonus = -magicBonus;
        }
        
        defenceBonus = list.get( 3 );
        if ( defenceBonus < 0 ) {
            defenceBonusIsPositive = false;
            defenceBonus = -defenceBonus;
        }
        
        vitalityBonus = list.get( 4 );
        if ( vitalityBonus < 0 ) {
            vitalityBonusIsPositive = false;
            vitalityBonus = -vitalityBonus;
        }
        
        menu.wrapText( character.name );
        menu.wrapText( (String)null );
        // Level is the same averageDifference figure that the monster classes use as their base
        // difficulty.
        menu.wrapText( "Level : " + CombatMath.averageDifference( character ) );
        menu.wrapText( (String)null );
        
        // With no bonus the stat is printed as it is; otherwise the bonus is subtracted to show
        // the base first. A stat of 12 with bonus 3 prints "Melee Attack : 9+3", and with bonus -2
        // it prints "Melee Attack : 14-2".
        if ( meleeBonus == 0 ) {
            menu.wrapText( "Melee Attack : " + stats.getValue( 0 ) );
        }
        else {
            // Subtracting the raw signed bonus, not the magnitude, is what keeps the base right
            // for negative bonuses.
            menu.wrapText( "Melee Attack : " + ( stats.getValue( 0 ) - list.get( 0 ) )
                     + ( meleeBonusIsPositive? ( "+" + meleeBonus ) : ( "-" + meleeBonus ) ) );
        }

        if ( archBonus == 0 ) {
            menu.wrapText( "Archery Attack : " + stats.getValue( 1 ) );
        }
        else {
            menu.wrapText( "Archery Attack : " + ( stats.getValue( 1 ) - list.get( 1 ) )
                     + ( archBonusIsPositive? ( "+" + archBonus ) : ( "-" + archBonus ) ) );
        }        
        
        if ( magicBonus == 0 ) {
            menu.wrapText( "Magic : " + stats.getValue( 2 ) );
        }
        else {
            menu.wrapText( "Magic : " + ( stats.getValue( 2 ) - list.get( 2 ) )
                     + ( magicBonusIsPositive? ( "+" + magicBonus ) : ( "-" + magicBonus ) ) );
        }
        
        if ( defenceBonus == 0 ) {
            menu.wrapText( "Defence : " + stats.getValue( 3 ) );
        }
        else {
            menu.wrapText( "Defence : " + ( stats.getValue( 3 ) - list.get( 3 ) )
                     + ( defenceBonusIsPositive? ( "+" + defenceBonus ) : ( "-" + defenceBonus ) ) );
        }
        
        if ( vitalityBonus == 0 ) {
            menu.wrapText( "Vitality : " + stats.getValue( 4 ) );
        }
        else {
            menu.wrapText( "Vitality : " + ( stats.getValue( 4 ) - list.get( 4 ) )
                     + ( vitalityBonusIsPositive? ( "+" + vitalityBonus) : ( "-" + vitalityBonus ) ) );
        }
        
        menu.wrapText( (String)null );
        // Current and maximum pairs come from stats 5 and 6, then from stats 9 and 10.
        menu.wrapText( "Hit Points : " + stats.getValue( 5 ) + "/"
                 + stats.getValue( 6 ) );
        menu.wrapText( "Mana Points : " + stats.getValue( 9 ) + "/"
                 + stats.getValue( 10 ) );
    }

    public void release() {
        menu = null;
    }

}
