/*
 * Title screen that draws the title image above a scrolling list and, on fire, acts on the
 * selected label. Info entries push message screens over the menu, while New Game, Options and
 * Register replace the menu with another screen. Load Game opens the save store, hands its first
 * record to SaveManager and replaces the menu with a MainMenuScreen. If the store is empty or
 * cannot be opened, it pushes an error message instead. release drops the image and menu once the
 * manager swaps the screen out.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenu extends Screen {

    private ScrollingMenu menu;
    private Image titleImage;

    public MainMenu() {
    }

    @Override
    public void render(Graphics g, boolean onTop) {
	// Draws only when on top, so while a pushed message is showing this screen paints nothing
	// beneath it.
	if (onTop) {
	    g.setColor(0x000000);
	    g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	    int title = canvas.getWidth() / 2;
	    int titley = 5;
	    g.drawImage(titleImage, title, titley, Graphics.TOP | Graphics.HCENTER);
	    menu.paint(g);
	}
    }

    public void setActive(boolean active) {
    }

    public void update() {
	Input.pollKeys(canvas);

	// Only one key is handled per update, checked in the order up, down, fire.
	if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
	    menu.moveUp();
	} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
	    menu.moveDown();
	} else if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
	    String selected = menu.getSelectedItem();
	    if (selected.equals("Exit")) {
		// Exit stops the canvas directly instead of going through the screen manager.
		canvas.stop();
	    } else if (selected.equals("About")) {
		MessageScreen msg = new MessageScreen();
		msg.type = 1;
		msg.addLine("Sigmore Mines v 1.16");
		msg.addLine("www.mines-game.example");
		msg.addLine(null);
		msg.addLine("Programming and Graphics");
		msg.addLine("Adam Nowak");
		msg.addLine(null);
		msg.addLine("Graphics");
		msg.addLine("Olga Petrova");
		msg.addLine("Erik 'Stone' Berg");
		msg.addLine(null);
		msg.addLine("Help with Gameplay");
		msg.addLine("Erik 'Stone' Berg");
		msg.addLine("Mark Hill");
		msg.addLine("Piotr Lis");
		msg.addLine(null);
		msg.addLine("Visit forum on www.mines-game.example.");
		ScreenManager.getInstance().push(msg);
	    } else if (selected.equals("Register")) {
		ScreenManager.getInstance().replace(new RegistrationScreen());
	    } else if (selected.equals("Controls Info")) {
		MessageScreen msg = new MessageScreen();
		msg.type = 0;
		msg.addLine("While in menus :");
		msg.addLine("Use joystick up/down (or 2,8 key) to move selection and fire(or 5 key) to select.");
		msg.addLine(null);
		msg.addLine("While in game :");
		msg.addLine("Use joystic (or 2,6,8,4) to move, fire (or 5) brings in game menu. If you have equiped distance weapon (icon of bow will appear at the top right side of the screen), you can target an enemy with 1 key. To use magic spells press 3 key.");
		msg.addLine(null);
		msg.addLine("Weapon Slots :");
		msg.addLine("To add a weapon to weapon slots, select empty slot in weapon slots menu(press 5 while empty slot selected) and then select weapon from your inventory. To activate weapon from slot 1 press 7 key, to activate weapon from slot 2 press 9 key.");
		ScreenManager.getInstance().push(msg);
	    } else if (selected.equals("Options")) {
		ScreenManager.getInstance().replace(new OptionsScreen());
	    } else if (selected.equals("New Game")) {
		// Both New Game and Load Game reset bossDefeated before starting, so a value from an
		// earlier run does not carry over.
		GameState.getInstance().bossDefeated = false;
		ScreenManager.getInstance().replace(new CharacterSelectScreen());
	    } else if (selected.equals("Load Game")) {
		GameState.getInstance().bossDefeated = false;
		if (RecordManager.open("SMSL", true)) {
		    // A record count of 0 means the store exists but nothing has been saved yet.
		    if (RecordManager.getRecordCount() == 0) {
			MessageScreen msg = new MessageScreen();
			msg.type = 2;
			msg.addLine("No saved game to load from.");
			ScreenManager.getInstance().push(msg);
		    } else {
			// Reads record id 1, the first id a record store assigns.
			DataInputStream in = RecordManager.getRecord(1);
			SaveManager.loadGame(in);
			ScreenManager.getInstance().replace(new MainMenuScreen(true));
		    }
		} else {
		    MessageScreen msg = new MessageScreen();
		    msg.type = 2;
		    msg.addLine("Something is wrong.. can't open storage to load game.");
		    ScreenManager.getInstance().push(msg);
		}
		// Runs on every Load Game path, including the one where open failed.
		RecordManager.close();
	    }
	}

	Input.commitKeys();
    }

    public void init() {
	// A top of y 27 keeps the list below the title image drawn from y 5.
	this.menu = new ScrollingMenu(5, 27, canvas.getWidth() - 5, canvas.getHeight() - 5);
	menu.fillBackground = true;
	menu.drawBorder = true;
	menu.addItem("New Game");
	menu.addItem("Load Game");
	menu.addItem("Controls Info");
	menu.addItem("About");
	menu.addItem("Options");
	menu.addItem("Register");
	menu.addItem("Exit");
	menu.highlightSelected = true;
	menu.drawSelectionBackground = true;
	menu.alignment = 2;

	try {
	    this.titleImage = Image.createImage("/title.png");
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }

    public void release() {
	// nullifies
	this.titleImage = null;
	this.menu = null;
    }
}
