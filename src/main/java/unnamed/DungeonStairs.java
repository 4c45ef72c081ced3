/*
 * A stairway object placed on the dungeon map. When activated, it asks whether to descend, and the
 * dialog answer calls Dungeon.generate for the next level. Before asking, it opens the "SMR"
 * record store; if that store opens and does not hold exactly one record, the prompt is replaced
 * at dungeon level 15 by a registration message. render draws the sprite anchored at its
 * bottom-right corner.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DungeonStairs extends GameObject implements DialogListener, MenuListener2{
	private AnchoredImage sprite;
	public DungeonStairs(String resource)
	{
		try{
			sprite = new AnchoredImage(Image.createImage(resource), Graphics.BOTTOM|Graphics.RIGHT);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public final void render(final Graphics g, final int x, final int y)
	{
		sprite.paint(g, x, y);
	}

	public void activate()
	{
			// A single record in "SMR" marks a registered copy
			if(RecordManager.open("SMR", true)){
				if(RecordManager.getRecordCount()==1)
    			{
    				RecordManager.close();
    			}
    			else
    			{
    				RecordManager.close();
    				// Only level 15 itself is checked here, so the block applies when the player
    				// activates the stairs there.
    				if(GameState.getInstance().dungeon.level==15)
    				{
    					MessageScreen screen = new MessageScreen();
						screen.type = 2;
						screen.addLine("Looks like you really like this game :), maybe it is time to register?  In unregistered version you can't pass 15 dungeon depth. Please register at www.registration.example to unlock more levels.");
						ScreenManager.getInstance().push(screen);
    					return;
    				}
    			}
			}
		final SelectionScreen s = new SelectionScreen("Descend", "Yes", "No");
		s.addItem("Descend deeper?");
		// Shows the level the player would reach, for example 4 from level 3.
		s.addItem("Next dungenon level : " + (GameState.getInstance().dungeon.level + 1));
		s.listener = this;
		ScreenManager.getInstance().push(s);
	}

	public final boolean isVisible(){
		return true;
	}

	/**
	 * The answer string is not read here; generate runs with the current level plus 1.
	 */
	public void onDialogAnswer(final String answer)
	{
		GameState.getInstance().dungeon.generate(GameState.getInstance().dungeon.level + 1, false, 0);
	}
}
