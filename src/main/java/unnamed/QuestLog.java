/*
 * Lists the player's quests below a Back row and a separator. Choosing a quest pushes a message
 * with its title and description, and Back pops the screen. With no quests it shows one wrapped
 * message, and fire then pops the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class QuestLog extends Screen {

    private ScrollingMenu menu;

    @Override
    public void render(Graphics g, boolean onTop) {
	if (onTop) {
	    menu.paint(g);
	}
    }

    public void setActive(boolean active) {
    }

    public void update() {
	Input.pollKeys(canvas);

	if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
	    int selected = menu.getSelectedIndex();
	    // With no quests, any selection other than 0 reaches the size check below and pops the
	    // screen as well.
	    if (selected == 0) {
		ScreenManager.getInstance().pop();
	    } else {
		QuestList list = GameState.getInstance().player.quests;
		if (list.size() == 0) {
		    ScreenManager.getInstance().pop();
		} else {
		    // skip "Back" and the separator
		    Quest quest = list.get(selected - 2);
		    menu.pendingSelection = 0;
		    MessageScreen msg = new MessageScreen();
		    msg.type = 0;
		    msg.addLine(quest.getTitle());
		    msg.addLine(null);
		    msg.addLine(quest.getDescription());
		    ScreenManager.getInstance().push(msg);
		}
	    }
	} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
	    menu.moveUp();
	} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
	    menu.moveDown();
	}

	Input.commitKeys();
    }

    public void init() {
	menu = new ScrollingMenu(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
	menu.fillBackground = true;
	menu.drawBorder = true;
	menu.highlightSelected = true;
	menu.drawSelectionBackground = true;
	menu.alignment = 2;
	QuestList list = GameState.getInstance().player.quests;
	if (list.size() == 0) {
	    menu.wrapText("You don't have any quests yet.");
	    menu.highlightSelected = false;
	    return;
	}
	menu.addItem("Back");
	// The separator row puts quest i at menu index i + 2.
	menu.addItem((String) null);
	for (int i = 0; i < list.size(); i++) {
	    Quest q = list.get(i);
	    menu.addItem(q.getTitle());
	}
    }

    public void release() {
	menu = null;
    }
}
