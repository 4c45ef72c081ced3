/*
 * A single-target ice spell. castAt damages and freezes the monster at the cell, grants XP when
 * the monster's stat 5 falls to zero or below, and levels the spell up every 25 hits. Damage,
 * freeze turns and mana cost grow with level, and writeState and readState persist them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FrozenBall extends Spell implements MenuListener{
    private int damage;
    private int freezeTurns;
    
    public FrozenBall(){
        super();
        
        freezeTurns = 1;
        manaCost = 4;
        damage = 1;
        
        name = "FrozenBall";
        cooldown = 4;
    }
    
    public final void castAt(int x, int y){
        Dungeon dungeon = GameState.getInstance().dungeon;
        
        Tile tile = dungeon.map.topObject(x,y);
        
        if(tile instanceof Monster){
            Monster monster = (Monster)tile;
            // The shared message box is created on first use and kept in GameState, so later hits
            // add to the same screen.
            MessageScreen messageScreen = GameState.getInstance().messageBox;
            
            if(messageScreen == null){
                messageScreen = new MessageScreen();
                GameState.getInstance().messageBox = messageScreen;
            }
            
            messageScreen.addLineWithIcon(monster.name+" ("+(CombatMath.averageDifference(monster))+") "+" was hit for "+damage,43520);
            
            // Freezing sets the monster's cooldown outright, so a longer freeze already on it is
            // replaced.
            monster.cooldown = freezeTurns;
            
            monster.stats.addValue(5,-damage);
            
            if(monster.stats.getValue(5) <= 0){
                int xpReward = 0;
                // XP is 100 plus a third of 100 times the gap in averageDifference, using integer
                // division. A monster at 4 against a player at 2 gives 100+200/3 = 166. A monster
                // at 1 against a player at 5 gives 100-133 = -33, which is clamped to 0 below.
                xpReward = 100+(100*(CombatMath.averageDifference(monster)-CombatMath.averageDifference(GameState.getInstance().player))/3);
                
                if(xpReward < 0){
                    xpReward = 0;
                }
                
                GameState.getInstance().player.stats.addValue(7,xpReward);
                messageScreen.addLine("XP gained : "+xpReward);
            }
            
            castCount++;
            
            // Only casts that hit count toward level-up. On reaching 25, castCount resets, and at
            // level 2 the formulas give mana 5, damage 2 and freeze 1.
            if(castCount == getLevelUpCasts()){
                castCount = 0;
                level++;
                
                manaCost = 4+(int)((level-1)*1.5f);
                damage = 1+(int)((level-1)*1.2f);
                freezeTurns = 1+(int)((level-1)*0.5f);
            }
        }else{
            // Nothing was hit, so the mana is given back
            GameState.getInstance().player.stats.addValue(9,manaCost);
        }
    }

    public final void cast(){
        ScreenManager.getInstance().push(new GridMenu(this));
    }

    public final String getDescription(){
        return "Throws frozenball at target, makes "+damage+" damage, and freezes it for "+freezeTurns+" turn(s).";
    }
    
    public final int getLevelUpCasts(){
        return 25;
    }
    
    /**
     * The name goes first so a reader can route the record. readState starts after it, so the
     * field order here and there must match.
     */
    public final void writeState(DataOutputStream out){
        try{
            out.writeUTF(name);
            out.writeInt(manaCost);
            out.writeInt(level);
            out.writeInt(cooldown);
            out.writeInt(castCount);
            out.writeInt(damage);
            out.writeInt(freezeTurns);
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    
    public final void readState(DataInputStream in){
        try{
            manaCost = in.readInt();
            level = in.readInt();
            cooldown = in.readInt();
            castCount = in.readInt();
            damage = in.readInt();
            freezeTurns = in.readInt();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
