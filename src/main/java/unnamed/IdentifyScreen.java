/*
 * Lists the player's unidentified items and, when fire is pressed, marks the chosen one identified
 * and pops itself. init copies the unidentified IdentifiableItems from the player's inventory into
 * identifiableItems and adds their names to the menu in the same order. A menu index is therefore
 * also an index into that vector.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class IdentifyScreen extends Screen
{
	private ScrollingMenu menu;
	private Vector identifiableItems;
	
	public final void render(Graphics g2d, boolean top)
	{
		if(top)
		{
			menu.paint(g2d);
		}
	}

	public final void setActive( boolean active )
	{
	}

	public final void update()
	{ 
		Input.pollKeys(canvas);
		
		if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED))
		{
			// With nothing to identify, the menu holds only the wrapped message, so fire closes
			// the screen without reading a selection.
			if(identifiableItems.size() != 0)
			{
				int index = menu.getSelectedIndex();
				IdentifiableItem idItem = (IdentifiableItem)identifiableItems.elementAt(index);
				idItem.setIdentified(true);
			}
			
			// The screen pops after any fire press, so each visit identifies at most one item.
			ScreenManager.getInstance().pop();
		}
		else if(Input.isKeyPressed(GameCanvas.UP_PRESSED))
		{
			menu.moveUp();
		}
		else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED))
		{
			menu.moveDown();
		}
		
		Input.commitKeys();		
	}

	public final void init()
	{
		int borderPadding = 5;
		
		menu = new ScrollingMenu( borderPadding, borderPadding, 
									canvas.getWidth()-borderPadding, canvas.getHeight()-borderPadding );
		menu.fillBackground = true;
		menu.drawBorder = true;
		menu.highlightSelected = true;
		menu.drawSelectionBackground = true;
		menu.alignment = 2;
		
		Hero player = GameState.getInstance().player;
		Vector items = player.inventory.items;

		identifiableItems = new Vector();
		for(int i=0; i<items.size(); i++)
		{
			Item item = (Item)items.elementAt(i);
			
			if(item instanceof IdentifiableItem)
			{
				IdentifiableItem idItem = (IdentifiableItem)item;
				
				if(idItem.isIdentified() == false)
				{
					identifiableItems.addElement(item);
				}
			}
		}

		// if there are no items to identify
		if( identifiableItems.size() == 0 )
		{
			menu.highlightSelected = false;
			menu.drawSelectionBackground = false;
			menu.wrapText("No items to identify");
			return;
		}
		
		for( int i = 0; i<identifiableItems.size(); i++ )
		{
			Item item = (Item)identifiableItems.elementAt(i);
			
			menu.addItem(item.getName());
		}
	}

	public final void release()
	{
		menu = null;
	}
}
