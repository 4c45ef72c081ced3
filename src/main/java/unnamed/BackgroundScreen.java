/*
 * A town menu screen drawn over a village picture, offering Back, Restore Health, Identify Items
 * and Rumours. The identifying flag switches the same ScrollingMenu between this main list and a
 * list of unidentified items taken from unidentifiedItems. In that list, entry i+2 maps to item i
 * because Back and a null spacer come first. Each purchase is confirmed through a SelectionScreen
 * that has this screen as its listener. onDialogAnswer, keyed by the dialog title, then charges
 * the gold and applies the effect.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class BackgroundScreen extends Screen implements MenuListener2{
    
    private Image villageImage;
    private ScrollingMenu menu;
    /**
     * False shows the main entries; true means the menu lists unidentified items and fire selects
     * one of them.
     */
    private boolean identifying = false;
    /**
     * Holds the list the item menu was last built from. Menu indices minus 2 index into it, so it
     * must be rebuilt whenever the menu is.
     */
    private Vector unidentifiedItems;
    
    public BackgroundScreen(){
        
    }
    
    /**
     * Draws only when focused: a black fill, then the picture centred at the top, then the menu.
     */
    public final void render(Graphics g0, boolean focused){
        if(focused){
            g0.setColor(0);
            g0.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
            
            g0.drawImage(villageImage,canvas.getWidth()/2,5,Graphics.TOP | Graphics.HCENTER);
            
            menu.paint(g0);
        }
    }

    public final void setActive(boolean active){
        
    }

    /**
     * Keys are polled at the start and committed at the end of every update, and only one of fire,
     * up or down is handled per frame.
     */
    public final void update(){
        Input.pollKeys(canvas);
        
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED)){
            String selection = menu.getSelectedItem();
            
            if(!identifying){
                if(selection.equals("Back")){
                    ScreenManager.getInstance().pop();
                }else if(selection.equals("Rumours")){
                    // nextInt(4) gives 0..3, one rumour line for each value, so every branch below
                    // can be reached.
                    Random rand = new Random();
                    int r = rand.nextInt(4);
                    
                    MessageScreen messageScreen = new MessageScreen();
                    messageScreen.type = 2;
                    
                    if(r==0){
                        messageScreen.addLine("Registering the game gives you ablility to load your saved game, unlocks more levels and makes the developer happy.");
                    }else if(r==1){
                        messageScreen.addLine("At the beginig of your quest you should invest some points in vitality.");
                    }else if(r==2){
                        messageScreen.addLine("You can't wear or use unidentified item.");
                    }else if(r==3){
                        messageScreen.addLine("You've bought a new armour? Good, just remember to wear it.");
                    }
                    
                    ScreenManager.getInstance().push(messageScreen);
                    menu.pendingSelection = 0;
                }else if(selection.equals("Restore Health")){
                    // Nothing is charged here, because the dialog only asks. onDialogAnswer
                    // recomputes the price from the current stats.
                    Hero player = GameState.getInstance().player;
                    StatBlock stats = player.stats;
                    menu.pendingSelection = 0;
                    
                    // Healing costs 2 gold per missing point, shown and charged from player.gold.
                    // Example: stat 6 at 20 and stat 5 at 14 give a difference of 6 and a price
                    // of 12.
                    if(stats.getValue(5) != stats.getValue(6)){
                        int difference = stats.getValue(6) - stats.getValue(5);
                        
                        // The gold check uses the same price of 2 per point. With 11 gold and a
                        // difference of 6 the price is 12, so the not-enough message is shown.
                        if(player.gold >= difference*2){
                            SelectionScreen confirmation = new SelectionScreen("Restore Health","Yes","No");
                            
                            confirmation.addItem("Restore health for "+(difference*2)+" gold?");
                            confirmation.addItem("Your gold : "+GameState.getInstance().player.gold);
                            confirmation.listener = this;
                            
                            ScreenManager.getInstance().push(confirmation);
                        }else{
                            MessageScreen messageScreen = new MessageScreen();
                            
                            messageScreen.addLine("You don't have enough gold.");
                            messageScreen.type = 2;
                            
                            ScreenManager.getInstance().push(messageScreen);
                        }
                    }else{
                        MessageScreen messageScreen = new MessageScreen();
                        
                        messageScreen.addLine("You don't need healing.");
                        messageScreen.type = 2;
                        
                        ScreenManager.getInstance().push(messageScreen);
                    }
                }else if(selection.equals("Identify Items")){
                    // Set before the scan so that a non-empty result leaves the screen in item
                    // mode; the empty case resets it below.
                    identifying = true;
                    
                    unidentifiedItems = getUnidentifiedItems();
                    
                    if(unidentifiedItems.size() != 0){
                        showItemMenu(unidentifiedItems);
                    }else{
                        menu.pendingSelection = 0;
                        
                        MessageScreen messageScreen = new MessageScreen();
                        
                        messageScreen.addLine("You don't have items to identify.");
                        messageScreen.type = 2;
                        
                        ScreenManager.getInstance().push(messageScreen);
                        
                        identifying = false;
                    }
                }
            }else{
                // Back in item mode rebuilds the main entries in the same order as init, rather
                // than popping the screen.
                if(selection.equals("Back")){
                    identifying = false;
                    menu.clear();
                    
                    menu.addItem("Back");
                    menu.addItem(null);
                    menu.addItem("Restore Health");
                    menu.addItem("Identify Items");
                    menu.addItem("Rumours");
                }else{
                    Hero player = GameState.getInstance().player;
                    
                    // Identification costs a flat 100 gold. The gold is checked before the dialog
                    // opens, and the charge happens in onDialogAnswer.
                    if(player.gold >= 100){
                        // The two leading entries shift the indices, so selecting menu index 2
                        // picks item 0.
                        Item item = (Item)unidentifiedItems.elementAt(menu.getSelectedIndex()-2);
                        SelectionScreen confirmation = new SelectionScreen("Identify","Yes","No");
                        
                        confirmation.addItem("Identify "+item.name+" for 100 gold?");
                        confirmation.addItem("Your gold : "+GameState.getInstance().player.gold);
                        confirmation.listener = this;
                            
                        ScreenManager.getInstance().push(confirmation);
                    }else{
                        MessageScreen messageScreen = new MessageScreen();
                        
                        messageScreen.addLine("You don't have enough gold.");
                        messageScreen.type = 2;
                        
                        ScreenManager.getInstance().push(messageScreen);
                    }
                }
            }
        }else if(Input.isKeyPressed(GameCanvas.UP_PRESSED)){
            menu.moveUp();
        }else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED)){
            menu.moveDown();
        }
        
        Input.commitKeys();
    }

    public final void init(){
        // The menu starts at y 27, below the picture's top edge at y 5, with a 5-pixel inset on
        // the other sides.
        menu = new ScrollingMenu(5,27,canvas.getWidth()-5,canvas.getHeight()-5);
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.alignment = 2;
        menu.highlightSelected = true;
        menu.drawSelectionBackground = true;
        
        menu.addItem("Back");
        menu.addItem(null);
        menu.addItem("Restore Health");
        menu.addItem("Identify Items");
        menu.addItem("Rumours");
        
        identifying = false;
        
        // If the picture fails to load, the trace is printed and villageImage stays null.
        try{
            villageImage = Image.createImage("/village.png");
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the picture and the menu, so init must run again before render or update use them.
     */
    public final void release(){
        villageImage = null;
        menu = null;
    }

    /**
     * The two branches match the titles given to the two SelectionScreen dialogs; any other
     * command string does nothing.
     */
    public final void onDialogAnswer(String command){
        if(command.equals("Restore Health")){
            Hero player = GameState.getInstance().player;
            StatBlock stats = player.stats;
            // Recomputed from the current stats, so the charge matches the price shown: at 14 of
            // 20 it costs 12, and stat 5 is then set to 20.
            int restoredHealth = stats.getValue(6)-stats.getValue(5);
            
            player.gold -= restoredHealth*2;
            player.stats.setValue(5,player.stats.getValue(6));
        }else if(command.equals("Identify")){
            Hero player = GameState.getInstance().player;
            
            player.gold -= 100;
            
            // The menu has not been rebuilt since the dialog opened, so the selected index still
            // maps into unidentifiedItems.
            IdentifiableItem item = (IdentifiableItem)unidentifiedItems.elementAt(menu.getSelectedIndex()-2);
            
            item.setIdentified(true);
            // The list is rescanned after marking, so the identified item drops out. When none are
            // left, the main entries return.
            unidentifiedItems = getUnidentifiedItems();
            
            if(unidentifiedItems.size() != 0){
                showItemMenu(unidentifiedItems);
            }else{
                identifying = false;
                menu.clear();
                    
                menu.addItem("Back");
                menu.addItem(null);
                menu.addItem("Restore Health");
                menu.addItem("Identify Items");
                menu.addItem("Rumours");
            }
        }
    }
    
    /**
     * Builds a new Vector of the player's IdentifiableItems that are not yet identified, in
     * inventory order; all other items are skipped.
     */
    private static Vector getUnidentifiedItems(){
        Hero player = GameState.getInstance().player;
        Vector items = player.inventory.items;
        Vector unidentified = new Vector();
        
        for(int i=0;i < items.size();i++){
            final Item item = (Item)items.elementAt(i);
            
            if(item instanceof IdentifiableItem){
                IdentifiableItem idItem = (IdentifiableItem)item;
                
                if(!idItem.isIdentified()){
                    unidentified.addElement(item);
                }
            }
        }
        
        return unidentified;
    }
    
    /**
     * Rebuilds the menu as Back, a null spacer, then one name per item, so item i sits at menu
     * index i+2.
     */
    private void showItemMenu(Vector itemList){
        menu.clear();
        
        menu.addItem("Back");
        menu.addItem(null);
        
        for(int i=0;i < itemList.size();i++){
            Item item = (Item)itemList.elementAt(i);
            
            menu.addItem(item.name);
        }
    }
}
