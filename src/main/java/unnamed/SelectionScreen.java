/*
 * Shows a two-choice prompt. Text lines queued with addItem are wrapped at the top, then come a
 * blank line and the title and message as the two choices. Pressing fire closes the screen, and
 * the listener gets the command only when the title entry is selected. The cursor cannot move
 * above the title.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class SelectionScreen extends Screen {

    private ScrollingMenu menu;
    private Vector items;
    private String title;
    private String message;
    private String command;
    /**
     * Menu index of the title entry, set in init; it is both the accepting choice and the highest
     * position the cursor may reach.
     */
    private int selectedIndex = 0;
    public MenuListener2 listener;

    public SelectionScreen( String command , String title , String message ) {
        items = new Vector();
        this.title = title;
        this.message = message;
        this.command = command;
    }

    public void render( Graphics g , boolean fullRedraw ) {
        if ( fullRedraw ) {
            g.setColor( 0 );
            g.fillRect( 0 , 0 , canvas.getWidth() , canvas.getHeight() );
            menu.paint( g );
        }
    }

    public void setActive( boolean b ) {
       
    }

    public void update() {
        Input.pollKeys( canvas );
        if ( Input.isKeyPressed( GameCanvas.FIRE_PRESSED ) ) {
            // The screen is popped before the listener runs, so any screen the listener pushes
            // sits on top of the previous one.
            ScreenManager.getInstance().pop();
            int index = menu.getSelectedIndex();
            if ( index == selectedIndex && listener != null ) {
                listener.onDialogAnswer( this.command );
            }
        }
        else if ( Input.isKeyPressed( GameCanvas.UP_PRESSED ) ) {
            menu.moveUp();
            // Moving up past the title snaps back to it, which keeps the prompt text unselectable.
            if ( menu.getSelectedIndex() < selectedIndex ) {
                menu.selectedIndex = selectedIndex;
            }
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
        menu.wrapAround = false;
        menu.alignment = 2;
        menu.highlightSelected = true;
        menu.drawSelectionBackground = true;

        for ( int i = 0 ; i < items.size() ; i++ ) {
            String item = (String)items.elementAt( i );
            menu.wrapText( item );
        }
        menu.wrapText( (String)null );
        // Counted after wrapping, so a line that wraps into several items shifts the title index;
        // for example, two lines wrapping to three items plus the blank give index 4.
        selectedIndex = menu.getItemCount();
        menu.addItem( title );
        menu.addItem( message );

        menu.selectedIndex = selectedIndex;

        // The queue is dropped after init, so addItem must be called before init.
        items.removeAllElements();
        items = null;
    }

    public void release() {
        menu = null;
    }

    // Add a line of text shown above the choices
    public void addItem( String item ) {
        items.addElement( item );
    }
}
