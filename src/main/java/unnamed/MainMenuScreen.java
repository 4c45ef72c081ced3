/*
 * Shows the village hub: a picture above a ScrollingMenu of actions, moved with up and down and
 * chosen with fire by comparing the selected text. Most entries push a screen over this one, while
 * entering the dungeon and exiting replace it. Saving writes the game through SaveManager into a
 * byte buffer and stores it as the only record of the "SMSL" store. Past dungeon level 6 a save is
 * first checked against the "SMR" record store.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenuScreen extends Screen
{
    private Image villageImage;
    private ScrollingMenu menu;
    /**
     * When true, entering the dungeon keeps the existing dungeon instead of generating level 1.
     */
    private boolean newGame = false;

    public MainMenuScreen(final boolean newGame)
    {
        this.newGame = newGame;
    }

    public final void render(final Graphics g, final boolean active)
    {
        if(active)
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            g.drawImage(villageImage, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);
            menu.paint(g);
        }
    }

    public final void setActive(final boolean b)
    {

    }

    public final void update()
    {
        Input.pollKeys(canvas);
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED))
        {
            // Entries are matched by their displayed text, so renaming an item in init means
            // changing its branch here too.
            final String selection = menu.getSelectedItem();
            if(selection.equals("Exit Game"))
            {
                ScreenManager.getInstance().replace(new MainMenu());
            }
            else if(selection.equals("Help"))
            {
                final MessageScreen msg = new MessageScreen();
                msg.addLine("Enter the Dungeon");
                msg.addLine("This option lets you enter the dungeon.");
                msg.addLine(null);
                msg.addLine("Blacksmith");
                msg.addLine("The Blacksmith lets you buy and sell your items.");
                msg.addLine(null);
                msg.addLine("Elder");
                msg.addLine("This person can restore your health, identify an item, tell you game tips or rumours.");
                msg.addLine(null);
                msg.addLine("View Character");
                msg.addLine("Here you can see your hero.");
                msg.addLine(null);
                msg.addLine("Inventory");
                msg.addLine("Shows your inventory.");
                msg.addLine(null);
                msg.addLine("Quests");
                msg.addLine("Shows your quests.");
                msg.addLine(null);
                msg.addLine("Exit Game");
                msg.addLine("This option brings you to the main menu.");
                msg.addLine(null);
                ScreenManager.getInstance().push(msg);
            }
            else if(selection.equals("Blacksmith"))
            {
                ScreenManager.getInstance().push(new VillageScreen());
            }
            else if(selection.equals("Elder"))
            {
                ScreenManager.getInstance().push(new BackgroundScreen());
            }
            else if(selection.equals("View Character"))
            {
                ScreenManager.getInstance().push(new CharacterScreen());
            }
            else if(selection.equals("Inventory"))
            {
                ScreenManager.getInstance().push(new InventoryScreen(true));
            }
            else if(selection.equals("Quests"))
            {
                ScreenManager.getInstance().push(new QuestLog());
            }
            else if(selection.equals("Enter the Dungeon"))
            {
                if(!newGame)
                {
                    // A continuing game starts over at a freshly generated level 1; a new game
                    // enters the dungeon that already exists.
                    GameState.getInstance().dungeon.generate(1, false, 0);
                }
                ScreenManager.getInstance().replace(new DungeonScreen());
            }
            else if(selection.equals("Save Game"))
            {
                boolean save = true;
                // The check applies only above level 6. For example, at level 7, an SMR store that
                // opens but holds zero or two records blocks the save.
                if(GameState.getInstance().dungeon.level > 6)
                {
                    // A single record in "SMR" marks a registered copy
                    if(RecordManager.open("SMR", true))
                    {
                        if(RecordManager.getRecordCount()==1)
                        {
                            RecordManager.close();
                        }
                        else
                        {
                            save = false;
                            RecordManager.close();
                            MessageScreen screen = new MessageScreen();
                            screen.type = 2;
                            screen.addLine("In unregistered version saving is disabled when you pass 6 dungeon depth." +
                                    " Please register at http://www.unlock.example to unlock saving.");
                            ScreenManager.getInstance().push(screen);
                        }
                    }
                }
                if(save == true)
                {
                    // The save runs only when the check above passed or did not apply.
                    if(RecordManager.open("SMSL", true))
                    {
                        ByteArrayOutputStream boutput = new ByteArrayOutputStream();
                        DataOutputStream output = new DataOutputStream(boutput);

                        SaveManager.saveGame(output);

                        int id;
                        // An empty store gets its first record; otherwise record 1, the first ID a
                        // record store assigns, is overwritten, so there is one save slot.
                        if(RecordManager.getRecordCount()==0)
                        {
                            id = RecordManager.addRecord(boutput);
                        }
                        else
                        {
                            id = RecordManager.setRecord(boutput, 1);
                        }
                        MessageScreen msc = new MessageScreen();
                        msc.type = 2;
                        // A write that failed is not reported as a save.
                        msc.addLine(id != -1 ? "Game Saved." : "Something is wrong.. can't create room to save game.");
                        ScreenManager.getInstance().push(msc);
                    }
                    else
                    {
                        MessageScreen screen = new MessageScreen();
                        screen.type = 2;
                        screen.addLine("Something is wrong.. can't create room to save game.");
                        ScreenManager.getInstance().push(screen);
                    }
                    // close runs whether or not the store opened.
                    RecordManager.close();
                }
            }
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
        int startY = 5;
        // The menu starts 27 pixels down, below the village image drawn at y 5.
        startY += 22;
        menu = new ScrollingMenu(5, startY, canvas.getWidth()-5, canvas.getHeight()-5);
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.alignment = 2;
        menu.highlightSelected = true;
        menu.drawSelectionBackground = true;
        menu.addItem("Enter the Dungeon");
        menu.addItem("Blacksmith");
        menu.addItem("Elder");
        menu.addItem("View Character");
        menu.addItem("Inventory");
        menu.addItem("Quests");
        menu.addItem("Save Game");
        menu.addItem("Help");
        // The null item separates Exit Game from the other entries.
        menu.addItem((String)null);
        menu.addItem("Exit Game");
        try
        {
            villageImage = Image.createImage("/village.png");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void release()
    {
        // Both fields must be rebuilt by init before this screen renders again.
        villageImage = null;
        menu = null;
    }
}
