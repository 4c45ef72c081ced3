/*
 * Runs the main dungeon view. Each frame update handles one key or one tapped screen quadrant; a
 * move key steps the hero, recenters the TileMap on the hero, lets every monster in
 * GameState.entities take a turn, then clears spellCast and ticks the hero. Ranged attacks and
 * spells run on screens pushed over this one, and setActive completes the turn they began once
 * this screen is on top again. render paints the map, then a status line of hit and mana points
 * colored by how full each is, and a level-up, sword or bow icon at the top right. Visibility is
 * recast from the hero's tile after every update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Main play screen. Each move key runs one turn: move, recenter, animate monsters, clear spellCast,
 * then tick the player.
 */
public final class DungeonScreen extends Screen implements DialogListener
{
    private TileMap map;
    /**
     * Non-null only while a ranged attack is in progress; setActive reads its tileX and tileY as
     * the chosen target.
     */
    private Cursor targetSelector = null;
    /**
     * With targetSelector set, the first setActive(true) only clears this flag; the second
     * resolves the attack and sets it back to true.
     */
    private boolean awaitingConfirm = true;
    /**
     * The icons are static, so all DungeonScreen instances share one loaded copy of each.
     */
    private static AnchoredImage heartIcon = new AnchoredImage("/heart.png");
    private static AnchoredImage starIcon = new AnchoredImage("/star.png");
    private static AnchoredImage levelUpIcon = new AnchoredImage("/levelUp.png");
    private static AnchoredImage bowIcon = new AnchoredImage("/bow.png", Graphics.TOP|Graphics.RIGHT);
    private static AnchoredImage swordIcon = new AnchoredImage("/sword.png", Graphics.TOP|Graphics.RIGHT);

    public final void render(final Graphics g, final boolean active)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        map.draw(g);
        final StatBlock playerStats = GameState.getInstance().player.stats;
        // Stats 5 and 6 are the values CharacterScreen labels as current and maximum hit points.
        // For example, 6/20 gives 0.3 and red, 9/20 gives 0.45 and yellow, and 10/20 gives 0.5 and
        // green.
        final float hpLossRatio = (float)playerStats.getValue(5) / (float)(playerStats.getValue(6));
        if(hpLossRatio <= 0.3)
        {
            g.setColor(0xFF0000);
        }
        else if(hpLossRatio < 0.5)
        {
            g.setColor(0xFFFF00);
        }
        else
        {
            g.setColor(0x00FF00);
        }
        final String healthText = "" + playerStats.getValue(5) + "/" + playerStats.getValue(6);
        heartIcon.paint(g, 1, 3);
        g.drawString(healthText, 16, 1, Graphics.TOP|Graphics.LEFT);
        String manaText = "" + playerStats.getValue(9) + "/" + playerStats.getValue(10);
        // Mana, stat 9 over stat 10, uses the same two thresholds.
        if(((float)playerStats.getValue(9)) / ((float)(playerStats.getValue(10))) <= 0.3)
        {
            g.setColor(0xFF0000);
        }
        else if(((float)playerStats.getValue(9)) / ((float)(playerStats.getValue(10))) < 0.5)
        {
            g.setColor(0xFFFF00);
        }
        else
        {
            g.setColor(0x00FF00);
        }
        // The mana block starts 20 pixels plus the health text's width from the left edge. The
        // health text itself starts at 16, which leaves a 4-pixel gap however many digits it has.
        final int offset = 20+Font.getDefaultFont().stringWidth(healthText);
        starIcon.paint(g, offset, 1);
        g.drawString(manaText, offset + 16, 1, Graphics.TOP|Graphics.LEFT);
        // An unspent level-up point replaces the weapon icon. Otherwise a melee weapon (ranged ==
        // 0) shows the sword, any other weapon shows the bow, and an empty slot shows nothing.
        if(playerStats.getValue(8) > 0)
        {
            levelUpIcon.paint(g, canvas.getWidth() - 17, 2);
        }
        else
        {
            final Hero player = GameState.getInstance().player;
            final Equipment equipment = player.equipment;
            final Weapon weapon = (Weapon)equipment.weaponSlot;
            g.setColor(0x888888);
            if(weapon != null)
            {
                if(weapon.ranged == 0)
                {
                    swordIcon.paint(g, canvas.getWidth()-2, 2);
                }
                else
                {
                    bowIcon.paint(g, canvas.getWidth()-2, 2);
                }
            }
        }
    }

    /**
     * Called with true when this screen returns to the top of the stack. Deferred actions are
     * finished first, then the boss-victory and queued-message screens are pushed.
     */
    public final void setActive(final boolean b)
    {
        if(b)
        {
            if(targetSelector != null && awaitingConfirm)
            {
                awaitingConfirm = false;
            }
            else if(targetSelector != null && !awaitingConfirm)
            {
                // Second activation after the cursor was pushed: read the chosen tile and clear
                // the cursor state before the turn resolves.
                final int xx = targetSelector.tileX;
                final int yy = targetSelector.tileY;
                targetSelector = null;
                awaitingConfirm = true;
                Monster m;
                // Only the last object stacked on the tile is checked, and the hero attacks it
                // only if it is an alerted Monster. The turn is spent either way.
                if(map.getObjectAt(xx, yy, map.countObjects(xx, yy)-1) instanceof Monster)
                {
                    m = (Monster)map.getObjectAt(xx, yy, map.countObjects(xx, yy)-1);
                    if(m.alerted)
                        GameState.getInstance().player.attack(m);
                }
                updateEntities();
                GameState.getInstance().player.spellCast = false;
                GameState.getInstance().player.tick();
            }
            else if(GameState.getInstance().player.spellCast)
            {
                updateEntities();
                GameState.getInstance().player.spellCast = false;
                GameState.getInstance().player.tick();
            }
            // The dungeon is replaced with MainMenu first and the message is pushed after, so the
            // message appears over the main menu and this screen is gone. The flag is then reset
            // so the victory is shown only once.
            if(GameState.getInstance().bossDefeated)
            {
                MessageScreen m = new MessageScreen();
                m.type = 0;
                m.addLine("You have killed the lord of this dungeon, your mission is fulfilled." +
                        " Now you can rest my hero as people from Sigmore village are safe again.");
                ScreenManager.getInstance().replace(new MainMenu());
                ScreenManager.getInstance().push(m);
                GameState.getInstance().bossDefeated          = false;
            }
            // A message queued in GameState is shown once, then cleared so it is not pushed again.
            if(GameState.getInstance().messageBox != null)
            {
                ScreenManager.getInstance().push(GameState.getInstance().messageBox);
                GameState.getInstance().messageBox = null;
            }
        }
    }

    public final void update()
    {
        Input.pollKeys(canvas);
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED))
        {
            // Pausing pushes a screen over this one, so the map remains underneath it.
            ScreenManager.getInstance().push(new PauseMenuScreen());
        }
        else if(Input.isKeyPressed(GameCanvas.RIGHT_PRESSED))
        {
            // Order matters: recenter after moving, animate monsters, then clear spellCast before
            // ticking the player.
            GameState.getInstance().player.move(1, 0, map);
            map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
            updateEntities();
            GameState.getInstance().player.spellCast = false;
            GameState.getInstance().player.tick();
        }
        else if(Input.isKeyPressed(GameCanvas.LEFT_PRESSED))
        {
            GameState.getInstance().player.move(-1, 0, map);
            map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
            updateEntities();
            GameState.getInstance().player.spellCast = false;
            GameState.getInstance().player.tick();
        }
        else if(Input.isKeyPressed(GameCanvas.UP_PRESSED))
        {
            GameState.getInstance().player.move(0, -1, map);
            map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
            updateEntities();
            GameState.getInstance().player.spellCast = false;
            GameState.getInstance().player.tick();
        }
        else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED))
        {
            GameState.getInstance().player.move(0, 1, map);
            map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
            updateEntities();
            GameState.getInstance().player.spellCast = false;
            GameState.getInstance().player.tick();
        }
        else if(Input.isKeyPressed(Canvas.KEY_NUM1))
        {
            // The target cursor opens only when getRanged() returns 1. Otherwise the key does
            // nothing.
            final Weapon weapon = (Weapon)GameState.getInstance().player.equipment.weaponSlot;
            if(weapon != null && weapon.getRanged() == 1)
            {
                targetSelector = new Cursor();
                ScreenManager.getInstance().push(targetSelector);
            }
        }
        else if(Input.isKeyPressed(Canvas.KEY_NUM3))
        {
            // One spell per turn: spellCast stays set until the next turn clears it.
            if(!GameState.getInstance().player.spellCast)
            {
                ScreenManager.getInstance().push(new SpellMenuScreen());
            }
            else
            {
                final MessageScreen m = new MessageScreen();
                m.type = 2;
                m.addLine("Only one spell per turn allowed");
                ScreenManager.getInstance().push(m);
            }
        }
        else if(Input.isKeyPressed(Canvas.KEY_NUM7))
        {
            GameState.getInstance().player.equipment.unequipPrimary();
        }
        else if(Input.isKeyPressed(Canvas.KEY_NUM9))
        {
            GameState.getInstance().player.equipment.unequipSecondary();
        }
        else if(Input.consumePointerEvent())
        {
            // Screen quadrants act as the 1/3/7/9 keys
            final int x = Input.getPointerX();
            final int y = Input.getPointerY();
            // Quadrants: top-left unequips the primary slot, bottom-left opens the target cursor,
            // top-right unequips the secondary slot, and bottom-right opens spells. For example,
            // on a 240x320 canvas a tap at (200, 250) opens the spell menu.
            final int w = canvas.getWidth() / 2;
            final int h = canvas.getHeight() / 2;
            if(x < w)
            {
                if(y < h)
                {
                    GameState.getInstance().player.equipment.unequipPrimary();
                }
                else
                {
                    final Weapon weapon = (Weapon)GameState.getInstance().player.equipment.weaponSlot;
                    if(weapon != null && weapon.getRanged() == 1)
                    {
                        targetSelector = new Cursor();
                        ScreenManager.getInstance().push(targetSelector);
                    }
                }
            }
            else
            {
                if(y < h)
                {
                    GameState.getInstance().player.equipment.unequipSecondary();
                }
                else
                {
                    if(!GameState.getInstance().player.spellCast)
                    {
                        ScreenManager.getInstance().push(new SpellMenuScreen());
                    }
                    else
                    {
                        final MessageScreen m = new MessageScreen();
                        m.type = 2;
                        m.addLine("Only one spell per turn allowed");
                        ScreenManager.getInstance().push(m);
                    }
                }
            }
        }
        // commitKeys runs before the light is recast, after any input branch or none at all.
        Input.commitKeys();
        final ShadowCaster vis = map.visibility;
        // The light radius is 2 plus buffAmount, for example 5 with a buff of 3. It is recomputed
        // every frame even when the hero did not move.
        vis.castLight(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY, 2 + GameState.getInstance().player.buffAmount);
    }

    /**
     * size() is reread on each pass, so a monster appended during the loop also acts this turn.
     * Every element must be a Monster or the cast throws.
     */
    private static void updateEntities()
    {
        final Vector entities = GameState.getInstance().entities;
        for(int i = 0 ; i < entities.size() ; i++)
        {
            final Monster m = (Monster)entities.elementAt(i);
            m.takeTurn();
        }
    }

    public final void init()
    {
        // Registers this screen as the dungeon's listener before framing the map.
        GameState.getInstance().dungeon.listener = this;
        map = GameState.getInstance().dungeon.map;
        // The viewport starts one default-font line plus 2 pixels down, which leaves room for the
        // status line that render draws at y 1.
        map.setViewport(0, Font.getDefaultFont().getHeight()+2, canvas.getWidth(), canvas.getHeight());
        map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
        final ShadowCaster vis = map.visibility;
        vis.castLight(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY, 2 + GameState.getInstance().player.buffAmount);
    }

    public final void release()
    {

    }

    public final void activate()
    {
        // Repeats init's map setup but reads dungeon.map again rather than keeping the earlier
        // reference.
        map = GameState.getInstance().dungeon.map;
        map.setViewport(0, Font.getDefaultFont().getHeight()+2, canvas.getWidth(), canvas.getHeight());
        map.centerOn(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY);
        final ShadowCaster vis = map.visibility;
        vis.castLight(GameState.getInstance().player.tileX, GameState.getInstance().player.tileY, 2 + GameState.getInstance().player.buffAmount);
    }
}
