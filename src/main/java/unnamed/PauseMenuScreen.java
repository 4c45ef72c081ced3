/*
 * Shows the in-game pause menu as a centred ScrollingMenu and acts on the chosen entry during each
 * update. init builds the menu, so it must run before render or update. update reads the keys,
 * then either moves the selection or, on fire, compares the selected text with the entry labels. A
 * match pops this screen, pushes a sub-screen, or hands over to a new MainMenu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class PauseMenuScreen extends Screen {
    private ScrollingMenu menu;

    /**
     * Draws the menu only when transparent is true; a false call draws nothing.
     */
    public final void render(Graphics g, boolean transparent)
    {
        if (transparent) {
            this.menu.paint(g);
        }
    }

    public final void setActive(boolean active) {}

    public final void update()
    {
        Input.pollKeys(canvas);
        String option;
        // Fire takes priority over up and down, and only one of the three is handled per update.
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
            option = this.menu.getSelectedItem();

            if(option.equals("Back to Game")) {
                ScreenManager.getInstance().pop();
            } else if(option.equals("Exit Game")) {
                ScreenManager.getInstance().pop();
                ScreenManager.getInstance().replace(new MainMenu());
            } else if(option.equals("Inventory")) {
                ScreenManager.getInstance().push(new InventoryScreen(false));
                // Queues a return to the first entry, which ScrollingMenu applies at the end of
                // its next paint, so Back to Game is selected again after the sub-screen.
                this.menu.pendingSelection = 0;
            } else if(option.equals("View Character")) {
                ScreenManager.getInstance().push(new CharacterScreen());
                this.menu.pendingSelection = 0;
            } else if(option.equals("Level Up")) {
                ScreenManager.getInstance().push(new LevelUpScreen(GameState.getInstance().player));
                this.menu.pendingSelection = 0;
            } else if(option.equals("Show Spells")) {
                ScreenManager.getInstance().push(new SpellsScreen());
                this.menu.pendingSelection = 0;
            } else if(option.equals("Quests")) {
                ScreenManager.getInstance().push(new QuestLog());
                this.menu.pendingSelection = 0;
            } else if(option.equals("Weapon Slots")) {
                ScreenManager.getInstance().push(new WeaponSlotsScreen());
                this.menu.pendingSelection = 0;
            }
        } else if(Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
            this.menu.moveUp();
        } else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
            this.menu.moveDown();
        }

        Input.commitKeys();
    }

    public final void init()
    {
        this.menu = new ScrollingMenu(5,
                        5,
                        canvas.getWidth() - 5,
                        canvas.getHeight() - 5);
        this.menu.fillBackground = true;
        this.menu.drawBorder = true;
        this.menu.highlightSelected = true;
        this.menu.drawSelectionBackground = true;
        // Alignment 2 centres the entries both across and down the box.
        this.menu.alignment = 2;
        this.menu.addItem("Back to Game");
        this.menu.addItem("Inventory");
        this.menu.addItem("View Character");
        this.menu.addItem("Level Up");
        this.menu.addItem("Quests");
        this.menu.addItem("Weapon Slots");
        this.menu.addItem("Show Spells");
        // A null entry is an undrawn spacer line that moveUp and moveDown skip, separating Exit
        // Game from the other entries.
        this.menu.addItem((String)null);
        this.menu.addItem("Exit Game");
    }

    public final void release()
    {
    }
}
