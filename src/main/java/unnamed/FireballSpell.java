/*
 * A targeted damage spell. cast pushes a grid menu built on this spell, and castAt resolves the
 * hit against the topmost object on the chosen tile. A monster there loses hit points and then
 * either yields experience to the player when it reaches zero or is woken. An empty target adds
 * the mana cost back to the player. Each hit that lands counts toward a level-up, which raises
 * both mana cost and damage, and writeState and readState keep these fields in one fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FireballSpell extends TargetedSpell{

    /**
     * Starts at 2, is recomputed from the level on each level-up, and is saved after the base
     * Spell fields.
     */
    private int damage;

    public FireballSpell() {




        this.manaCost = 4;
        this.damage = 2;

        this.name = "Fireball";
        this.cooldown = 3;
    }

    public final void castAt(int toX, int toY) {
        Tile mTile = GameState.getInstance().dungeon.map.topObject(toX, toY);
        if(mTile instanceof Monster) {
            Monster mon = (Monster)mTile;

            // The message box is created on first need and stored back in GameState, so later
            // messages share it.
            MessageScreen mScr = GameState.getInstance().messageBox;
            if(mScr == null) {
                mScr = new MessageScreen();
                GameState.getInstance().messageBox = mScr;
            }

            // Fire-immune monsters stop here: they take no damage, give no experience, do not
            // count toward levelling, and the mana is not added back.
            if(mon instanceof LiveFireSkill) {
                mScr.addLine("This creature is immune to fire!");
                return;
            }

            mScr.addLineWithIcon(mon.name + " ("+CombatMath.averageDifference(mon)+") " +
                    " was hit for " + this.damage, 0xAA00);
            // stat 5: hit points
            mon.stats.addValue(5, -this.damage);
            if(mon.stats.getValue(5) <= 0) {
                int xpGain;
                int xpBase = 100;
                int monDiff = CombatMath.averageDifference(mon);
                int heroDiff = CombatMath.averageDifference(GameState.getInstance().player);
                // Multiplication runs before the integer division. For monster 6 and hero 3:
                // 100*3/3 = 100, so the gain is 200. For monster 1 and hero 5: 100*(-4)/3 = -133
                // (truncated toward zero), so the gain is -33 and is clamped to 0 below.
                int xpDiff = xpBase * (monDiff - heroDiff)/3;

                xpGain = xpBase + xpDiff;

                if(xpGain < 0) xpGain = 0;

                // stat 7: experience
                GameState.getInstance().player.stats.addValue(7, xpGain);

                mScr.addLine("XP gained : " + xpGain);
            } else {
                mon.wake();
            }
            this.castCount++;
            // The count is reset as soon as it equals 25, so every 25 landed hits make one level.
            if(this.castCount == this.getLevelUpCasts()) {
                this.castCount = 0;
                this.level++;

                // Level 2 gives mana 4+(int)1.5 = 5 and damage 2+(int)1.2 = 3. Level 3 gives 4+3 =
                // 7 and 2+(int)2.4 = 4.
                this.manaCost = 4 + (int)((level - 1) * 1.5f);
                this.damage = 2 + (int)((level - 1) * 1.2f);
            }

        } else {

            // no monster on the target: give the mana (stat 9) back
            GameState.getInstance().player.stats.addValue(9, this.manaCost);
        }
    }

    public final void cast() {

        GridMenu gridMenu = new GridMenu(this);
        ScreenManager.getInstance().push(gridMenu);

    }

    public final String getDescription() {
        return "Throws fireball at target, makes " + this.damage +" damage.";
    }

    public final int getLevelUpCasts() {
        return 25;
    }

    /**
     * Field order must match readState. The name goes first because the reader consumes it before
     * calling readState. An IOException is printed and the rest of the fields are skipped.
     */
    public final void writeState(DataOutputStream ds) {
        try {
            ds.writeUTF(name);
            ds.writeInt(manaCost);
            ds.writeInt(level);
            ds.writeInt(cooldown);
            ds.writeInt(castCount);

            ds.writeInt(this.damage);


        } catch(IOException io) {
            io.printStackTrace();
        }
    }

    public final void readState(DataInputStream ds) {
        try {
            manaCost = ds.readInt();
            level = ds.readInt();
            cooldown = ds.readInt();
            castCount = ds.readInt();
            this.damage = ds.readInt();


        } catch(IOException io) {


            io.printStackTrace();
        }
    }

}
