/*
 * A screen that draws nothing itself and moves a pointer object around the dungeon map from key
 * input, starting on the player's tile. init places the pointer, update moves it one tile per
 * pressed direction or pops the screen on fire, and release removes it from its current tile. init
 * must run before update or release, since pointerSprite is only created there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class Cursor extends Screen    
{
    public int tileX;
    public int tileY;
    
    private DialogScreen pointerSprite;
    
    // This screen doesn't render anything
    public final void render(Graphics g, boolean exclusive)
    {
        
    }
    
    public final void setActive(boolean active)
    {
        
    }
    
    public void update()
    {
        Input.pollKeys(canvas);
        
        // Key bits: 256 cancel, 2 up, 64 down, 4 left, 32 right
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED))
        {
            ScreenManager.getInstance().pop();
        }
        else if(Input.isKeyPressed(GameCanvas.UP_PRESSED))
        {
            this.moveTo(tileX, tileY - 1);
        }
        else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED))
        {
            this.moveTo(tileX, tileY + 1);
        }
        else if(Input.isKeyPressed(GameCanvas.LEFT_PRESSED))
        {
            this.moveTo(tileX - 1, tileY);
        }
        else if(Input.isKeyPressed(GameCanvas.RIGHT_PRESSED))
        {
            this.moveTo(tileX + 1, tileY);
        }
        
        // The else-if chain handles at most one key per update before the pressed keys are
        // committed.
        Input.commitKeys();
        
    }
    
    public final void init()
    {
        this.tileX = ((Creature)GameState.getInstance().player).tileX;
        this.tileY = ((Creature)GameState.getInstance().player).tileY;
        pointerSprite = new DialogScreen("/pointer.png");
        GameState.getInstance().dungeon.map.addObject(tileX, tileY, pointerSprite);
    }
    
    public void release()
    {
        GameState.getInstance().dungeon.map.removeObject(tileX, tileY, pointerSprite);
    }
    
    public final void moveTo(int x, int y)
    {
        TileMap map = GameState.getInstance().dungeon.map;
        
        // The outer border is excluded: with 20 columns, x may only be 1..18.
        if(x >= map.columns-1 || x <= 0 || y >= map.rows-1 || y <= 0)
            return; // return without doing anything
        
        if(!map.visibility.isVisible(x, y))
            return;
        
        // A tile whose first object is a DialogScreen with walkable false is skipped.
        if(map.getObjectAt(x, y, 0) instanceof DialogScreen
          && !((DialogScreen)map.getObjectAt(x, y, 0)).walkable)
                return;
        
        // The pointer is removed at the old coordinates before tileX and tileY are updated.
        map.removeObject(tileX, tileY, pointerSprite);
        map.addObject(x, y, pointerSprite);
        tileX = x;
        tileY = y;
    }
}
