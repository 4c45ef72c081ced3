/*
 * Builds a read-only character sheet for the current hero once in init, as lines of wrapped text
 * in a bordered ScrollingMenu, and paints it only while this screen is active. Each frame update
 * polls the keys: fire pops this screen off the ScreenManager stack, up and down page through the
 * text, and Input.commitKeys closes the frame. Each of the five attributes is shown as a base
 * value followed by the signed bonus from equipment, where the base is the stat value minus
 * equipment.totalBonus(). release drops the menu, so init must run again before the next render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class CharacterScreen extends Screen
{
    private ScrollingMenu characterMenu;

    public final void render(final Graphics g, final boolean active)
    {
        if(active)
        {
            // Only the menu is painted, so whatever is already on the canvas shows wherever the
            // menu does not cover it.
            characterMenu.paint(g);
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
            // Fire closes the sheet and returns to whichever screen pushed it.
            ScreenManager.getInstance().pop();
        }
        else if(Input.isKeyPressed(GameCanvas.UP_PRESSED))
        {
            characterMenu.pageUp();
        }
        else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED))
        {
            characterMenu.pageDown();
        }
        Input.commitKeys();
    }

    public final void init()
    {
        characterMenu = new ScrollingMenu(5, 5, canvas.getWidth() - 5, canvas.getHeight() - 5);
        characterMenu.fillBackground = true;
        characterMenu.drawBorder = true;
        characterMenu.alignment = 0;
        // Highlighting is off because update only pages the text and never selects an entry.
        characterMenu.highlightSelected = false;
        final Hero player = GameState.getInstance().player;
        final StatBlock stats = player.stats;
        // Sums the bonuses of everything equipped. Entries 0 to 4 line up with stats 0 to 4, which
        // are printed below as the five attributes.
        final AttributeSet total = player.equipment.totalBonus();
        int amount = 0;
        boolean plus = true;
        int amount1 = 0;
        boolean plus1 = true;
        int amount2 = 0;
        boolean plus2 = true;
        int amount3 = 0;
        boolean plus3 = true;
        int amount4 = 0;
        boolean plus4 = true;
        // Each bonus is split into a sign flag and a magnitude so the text reads "+3" or "-3" and
        // never "+-3". For example, a bonus of -3 gives plus false and amount 3.
        amount = total.get(0);
        if(amount < 0)
        {
            plus = false;
            amount = -amount;
        }
        amount1 = total.get(1);
        if(amount1 < 0)
        {
            plus1 = false;
            amount1 = -amount1;
        }
        amount2 = total.get(2);
        if(amount2 < 0)
        {
            plus2 = false;
            amount2 = -amount2;
        }
        amount3 = total.get(3);
        if(amount3 < 0)
        {
            plus3 = false;
            amount3 = -amount3;
        }
        amount4 = total.get(4);
        if(amount4 < 0)
        {
            plus4 = false;
            amount4 = -amount4;
        }
        characterMenu.wrapText(player.name);
        // Null entries separate the groups of lines.
        characterMenu.wrapText(null);
        characterMenu.wrapText("Dungeon Level : " + GameState.getInstance().dungeon.level);
        // The Level line shows CombatMath.averageDifference(player), the same figure SkeletonEnemy
        // uses to scale its monsters.
        characterMenu.wrapText("Level : " + CombatMath.averageDifference(player));
        characterMenu.wrapText("Level Up Points : " + stats.getValue(8));
        characterMenu.wrapText(null);
        characterMenu.wrapText("Experience : " + stats.getValue(7));
        characterMenu.wrapText("Next Level At : " + Balance.levelUpThreshold);
        characterMenu.wrapText(null);
        // Equipment bonuses are shown apart from the base value
        if(amount==0)
        	characterMenu.wrapText("Melee Attack : " + stats.getValue(0));
        else
        	characterMenu.wrapText("Melee Attack : "+(stats.getValue(0)-total.get(0))+(plus?"+"+amount:"-"+amount));
        // Worked example: a stat value of 12 with a bonus of -3 gives a base of 12-(-3)=15 and the
        // line "Archery Attack : 15-3". With a bonus of 0 only the plain value 12 is printed.
        if(amount1==0)
        	characterMenu.wrapText("Archery Attack : " + stats.getValue(1));
        else
        	characterMenu.wrapText("Archery Attack : "+(stats.getValue(1)-total.get(1))+(plus1?"+"+amount1:"-"+amount1));
        if(amount2==0)
        	characterMenu.wrapText("Magic : " + stats.getValue(2));
        else
        	characterMenu.wrapText("Magic : "+(stats.getValue(2)-total.get(2))+(plus2?"+"+amount2:"-"+amount2));
        if(amount3==0)
        	characterMenu.wrapText("Defence : " + stats.getValue(3));
        else
        	characterMenu.wrapText("Defence : "+(stats.getValue(3)-total.get(3))+(plus3?"+"+amount3:"-"+amount3));
        if(amount4==0)
        	characterMenu.wrapText("Vitality : " + stats.getValue(4));
        else
        	characterMenu.wrapText("Vitality : "+(stats.getValue(4)-total.get(4))+(plus4?"+"+amount4:"-"+amount4));
        characterMenu.wrapText(null);
        // Current over maximum, for example "7/20"; DungeonScreen colors the same pairs in its
        // status line.
        characterMenu.wrapText("Hit Points : "+stats.getValue(5) + "/" + stats.getValue(6));
        characterMenu.wrapText("Mana Points : "+stats.getValue(9) + "/" + stats.getValue(10));
        characterMenu.wrapText(null);
        characterMenu.wrapText("Gold : " + player.gold);
    }

    public final void release()
    {
        // After release the menu is gone, so render or update must not run until init builds it
        // again.
        characterMenu = null;
    }
}
