/*
 * Options screen with the same title-and-menu layout as the main menu. The sound entry is fixed
 * text that does nothing, and only the second entry acts, replacing this screen with a new
 * MainMenu.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class OptionsScreen extends Screen {

    private ScrollingMenu menu;
    private Image titleImage;

    public OptionsScreen() {
    }

    @Override
    public void render(Graphics g, boolean onTop) {
	if (onTop) {
	    g.setColor(0x000000);
	    g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	    int title = canvas.getWidth() / 2;
	    int titley = 5;
	    g.drawImage(this.titleImage, title, titley, Graphics.TOP | Graphics.HCENTER);
	    menu.paint(g);
	}
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void update() {
	Input.pollKeys(canvas);
	if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
	    // Index 0 is the sound line and is ignored on fire; index 1 is Back To Menu.
	    int selected = menu.selectedIndex;
	    switch (selected) {
		case 1:
		    ScreenManager.getInstance().replace(new MainMenu());
		    break;
	    }
	} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
	    menu.moveUp();
	} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
	    menu.moveDown();
	}
	Input.commitKeys();
    }

    public void init() {
	this.menu = new ScrollingMenu(5, 27, canvas.getWidth() - 5, canvas.getHeight() - 5);
	menu.fillBackground = true;
	menu.drawBorder = true;
	menu.alignment = 2;
	menu.highlightSelected = true;
	menu.drawSelectionBackground = true;
	// The label is built from the literal false, so it always reads "Play Sounds : false".
	menu.addItem("Play Sounds : " + false);
	menu.addItem("Back To Menu");
	try {
	    this.titleImage = Image.createImage("/title.png");
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }

    public void release() {
	this.titleImage = null;
	this.menu = null;
    }
}
