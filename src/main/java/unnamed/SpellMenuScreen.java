/*
 * Lists the player's spells under a Back entry and a blank line, and casts the selected one when
 * fire is pressed. A cast needs stat 9 to cover the mana cost and stat 2 to reach the spell's
 * cooldown value. On success the cost is taken from stat 9, the player is flagged as having cast,
 * and the spell moves to the front of the spell book, so it is listed first next time. A failed
 * check pushes a message screen instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SpellMenuScreen extends Screen {

    private ScrollingMenu menu;

    public void render( Graphics g , boolean fullRedraw ) {
        if ( fullRedraw ) {
            menu.paint( g );
        }
    }

    public void setActive( boolean b ) {

    }

    public void update() {
        Input.pollKeys( canvas );
        if ( Input.isKeyPressed( GameCanvas.FIRE_PRESSED ) ) {
            int index = menu.getSelectedIndex();
            if ( index == 0 ) {
                ScreenManager.getInstance().pop();
            }
            else {
                // Popped before casting, so a message screen pushed afterwards lands on top of the
                // screen that opened this menu.
                ScreenManager.getInstance().pop();

                ScoreTable spellBook = GameState.getInstance().player.spellBook;
                // Spells start at menu index 2, after Back and the blank line, so menu index 3
                // selects the book's second spell.
                Spell spell = spellBook.get( index - 2 );
                Hero player = GameState.getInstance().player;
                StatBlock stats = player.stats;
                // Checks run in order, stat 9 against manaCost first and then stat 2 against
                // cooldown, and each has its own message.
                if ( stats.getValue( 9 ) >= spell.manaCost ) {
                    if ( stats.getValue( 2 ) >= spell.cooldown ) {
                        stats.addValue( 9 , -spell.manaCost );
                        player.spellCast = true;
                        spell.cast();
                        player.spellBook.moveToFront( spell );
                    }
                    else {
                        MessageScreen msg = new MessageScreen();
                        msg.type = 2;
                        msg.addLine( "Not enough magic points to use this spell" );
                        ScreenManager.getInstance().push( msg );
                    }
                }
                else {
                    MessageScreen msg = new MessageScreen();
                    msg.type = 2;
                    msg.addLine( "Not enough mana" );
                    ScreenManager.getInstance().push( msg );
                }
            }
        }
        else if ( Input.isKeyPressed( GameCanvas.UP_PRESSED ) ) {
            menu.moveUp();
        }
        else if ( Input.isKeyPressed( GameCanvas.DOWN_PRESSED ) ) {
            menu.moveDown();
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
        menu = new ScrollingMenu( x , y , w , h );
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.highlightSelected = true;
        menu.drawSelectionBackground = true;
        menu.alignment = 2;

        menu.addItem( "Back" );//0
        menu.addItem( (String)null );//1

        ScoreTable spells = GameState.getInstance().player.spellBook;
        for ( int s = 0 ; s < spells.size() ; s++ ) {
            Spell spell = spells.get( s );
            // Spells whose cooldown exceeds stat 2 are still listed, but marked with a leading
            // dash.
            if ( GameState.getInstance().player.stats.getValue( 2 ) >= spell.cooldown ) {
                menu.addItem( spell.getLabel() );
            }
            else {
                menu.addItem( "- " + spell.getLabel() );
            }
        }
    }

    public void release() {
        menu = null;
    }
}
