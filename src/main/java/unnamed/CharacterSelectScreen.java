/*
 * Shows the character choice menu under a title image and turns a fire press into a new game, a
 * help page or a return to the main menu. init builds both menus and loads the image, update acts
 * on the selected entry once per frame, render draws only while this screen is on top, and release
 * drops the references. Picking a class installs a new hero as GameState's player, generates
 * dungeon level 1, swaps in a MainMenuScreen and rolls a fresh village seed.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class CharacterSelectScreen extends Screen
{
	private Image titleImage;
	private ScrollingMenu headerMenu;
	private ScrollingMenu characterMenu;

	public final void render( Graphics g2d, boolean top )
	{
		if( top )
		{
			g2d.setColor(0x000000);
			g2d.fillRect(0,0,canvas.getWidth(), canvas.getHeight());
			g2d.drawImage(titleImage, canvas.getWidth()/2, 5, Graphics.HCENTER|Graphics.TOP);

			headerMenu.paint( g2d );
			characterMenu.paint( g2d );
		}
	}

	public final void setActive( boolean active )
	{
	}

	public final void update()
	{
		// Keys are polled first and committed at the end, so the else-if chain handles at most one
		// of up, down or fire per frame, in that priority.
		Input.pollKeys(canvas);

		if(Input.isKeyPressed(GameCanvas.UP_PRESSED))
		{
			this.characterMenu.moveUp();
		}
		else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED))
		{
			this.characterMenu.moveDown();
		}
		else if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED))
		{
			String selectedItem = this.characterMenu.getSelectedItem();

			// Entries are matched by label text, so a label changed in init must be changed here
			// too or that entry does nothing.
			if( selectedItem.equals("Back") )
			{
				ScreenManager.getInstance().replace(new MainMenu());
			}
			else if(selectedItem.equals("Warrior"))
			{
				WarriorHero hero = new WarriorHero();
				hero.loadSprite("/hero.png");
				// The hero becomes the player before the dungeon is generated, and ItemFactory
				// reads the player's class and stats when it makes bows and potions.
				GameState.getInstance().player = hero;

				GameState.getInstance().dungeon.generate(1, false, 0);
				
				ScreenManager.getInstance().replace(new MainMenuScreen(false));
				
				VillageScreen.seed = new Random().nextLong();
			}
			else if(selectedItem.equals("Mage"))
			{
				MageClass mage = new MageClass();
				mage.loadSprite("/mage.png");
				GameState.getInstance().player = mage;

				GameState.getInstance().dungeon.generate(1, false, 0);
				
				ScreenManager.getInstance().replace(new MainMenuScreen(false));
				
				VillageScreen.seed = new Random().nextLong();
			}
			else if(selectedItem.equals("Archer"))
			{
				ArcherClass archer = new ArcherClass();
				archer.loadSprite("/archer.png");
				GameState.getInstance().player = archer;

				GameState.getInstance().dungeon.generate(1, false, 0);
				
				ScreenManager.getInstance().replace(new MainMenuScreen(false));
				
				VillageScreen.seed = new Random().nextLong();
			}
			else if(selectedItem.equals("Help"))
			{
				// Help is pushed rather than replacing this screen, so closing the message returns
				// to this menu.
				MessageScreen msgScreen = new MessageScreen();

				msgScreen.type = 0;

				msgScreen.addLine("Warrior :");
				msgScreen.addLine("For warrior 1 vitality point means 5 HP points, 1 magic point means 2 mana points. For every 5 turns he regenerates 1 mana point.");
				msgScreen.addLine(null);
				msgScreen.addLine("Mage :");
				msgScreen.addLine("For mage 1 vitality point means 3 HP points, 1 magic point means 5 mana point. For every 4 turns he regenerates 2 mana points.");
				msgScreen.addLine(null);
				msgScreen.addLine("Archer :");
				msgScreen.addLine("For archer 1 vitality point means 4 HP points, 1 magic point means 4 mana point. For every 4 turns he regenerates 1 mana points. Archers are not penalized -2 defence from distance weapons.");

				ScreenManager.getInstance().push(msgScreen);
			}
		}
		
		Input.commitKeys();
	}

	public final void init()
	{
		// The header is a one-item label with no fill, border, highlight or arrows, drawn above
		// the selectable list that starts at y 60.
		this.headerMenu = new ScrollingMenu( 5, 27, canvas.getWidth()-5,
											60 );
		this.headerMenu.fillBackground = false;
		this.headerMenu.drawBorder = false;
		this.headerMenu.addItem("Choose your character");
		this.headerMenu.highlightSelected = false;
		this.headerMenu.drawSelectionBackground = false;
		this.headerMenu.alignment = 2;
		this.headerMenu.setVerticalArrows(false);
		this.headerMenu.setHorizontalArrows(false);

		this.characterMenu = new ScrollingMenu( 5, 60, canvas.getWidth()-5,
											canvas.getHeight()-5 );
		this.characterMenu.fillBackground = true;
		this.characterMenu.drawBorder = true;
		this.characterMenu.addItem("Warrior");
		this.characterMenu.addItem("Mage");
		this.characterMenu.addItem("Archer");
		this.characterMenu.addItem(null);
		this.characterMenu.addItem("Help");
		this.characterMenu.addItem("Back");
		this.characterMenu.highlightSelected = true;
		this.characterMenu.drawSelectionBackground = true;
		this.characterMenu.alignment = 2;

		try
		{
			this.titleImage = Image.createImage("/title.png");
		}
		catch(IOException ioe)
		{
			// If loading fails, the stack trace is printed and titleImage is left null.
			ioe.printStackTrace();
		}
	}

	public final void release()
	{
		this.titleImage = null;
		this.characterMenu = null;
		this.headerMenu = null;
	}
}
