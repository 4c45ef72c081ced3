/*
 * The area version of the frozen spell. castAt checks the target cell and its eight neighbours,
 * and every Monster found takes damage, is frozen and may yield XP under the same rules as the
 * single-target spell. A cast that hits counts once toward the 25-cast level-up, however many
 * monsters it hits. The mana is given back only when none of the nine cells holds a monster.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FrozenBlast extends Spell implements MenuListener{
    private int damage;
    private int freezeTurns;
    
    public FrozenBlast(){
        super();
        
        freezeTurns = 1;
        manaCost = 5;
        damage = 1;
        
        name = "Frozen Blast";
        cooldown = 6;
    }
    
    public final void castAt(int x, int y){
        final Dungeon dungeon = GameState.getInstance().dungeon;
        // Set by any hit; it decides between counting the cast and giving the mana back.
        boolean hitMonster = false;
        // tile is overwritten on each of the nine passes, so each check sees only the current
        // cell.
        Tile tile = null;
        
        // Target tile and its eight neighbours
        for(int i=0;i < 9;i++){
            if(i == 0){
                tile = dungeon.map.topObject(x,y);
            }else if(i == 1){
                tile = dungeon.map.topObject(x-1,y);
            }else if(i == 2){
                tile = dungeon.map.topObject(x+1,y);
            }else if(i == 3){
                tile = dungeon.map.topObject(x,y-1);
            }else if(i == 4){
                tile = dungeon.map.topObject(x,y+1);
            }else if(i == 5){
                tile = dungeon.map.topObject(x-1,y+1);
            }else if(i == 6){
                tile = dungeon.map.topObject(x+1,y+1);
            }else if(i == 7){
                tile = dungeon.map.topObject(x-1,y-1);
            }else if(i == 8){
                tile = dungeon.map.topObject(x+1,y-1);
            }
            
            if(tile instanceof Monster){
                Monster monster = (Monster)tile;
                // Created on the first hit and stored, so every hit from this cast, and from later
                // ones, shares one message screen.
                MessageScreen messageScreen = GameState.getInstance().messageBox;
                
                if(messageScreen == null){
                    messageScreen = new MessageScreen();
                    GameState.getInstance().messageBox = messageScreen;
                }
                
                messageScreen.addLineWithIcon(monster.name+" ("+(CombatMath.averageDifference(monster))+") "+" was hit for "+damage,43520);
                
                // Overwrites the monster's cooldown rather than adding to it.
                monster.cooldown = freezeTurns;
            
                monster.stats.addValue(5,-damage);
                
                if(monster.stats.getValue(5) <= 0){
                    int xpReward = 0;
                    // The same XP rule applies. A monster at 3 against a player at 3 gives exactly
                    // 100; a monster two below the player gives 100-66 = 34.
                    xpReward = 100+(100*(CombatMath.averageDifference(monster)-CombatMath.averageDifference(GameState.getInstance().player))/3);
                    
                    if(xpReward < 0){
                        xpReward = 0;
                    }
                    
                    GameState.getInstance().player.stats.addValue(7,xpReward);
                    messageScreen.addLine("XP gained : "+xpReward);
                }
                
                hitMonster = true;
            }
        }
        
        // castCount rises once per cast that hit anything, not once per monster. At level 2 the
        // formulas give mana 6, damage 2 and freeze 1.
        if(hitMonster){
            castCount++;
            
            if(castCount == getLevelUpCasts()){
                castCount = 0;
                level++;
            
                // Example at level 3: mana 5+3=8, damage 1+(int)2.4=3, freeze 1+1=2.
                manaCost = 5+(int)((level-1)*1.5f);
                damage = 1+(int)((level-1)*1.2f);
                freezeTurns = 1+(int)((level-1)*0.5f);
            }
        }else{
            // No monster was in any of the nine cells, so manaCost is added back to stat 9.
            GameState.getInstance().player.stats.addValue(9,manaCost);
        }
    }

    public final void cast(){
        ScreenManager.getInstance().push(new GridMenu(this));
    }

    public final String getDescription(){
        return "Throws frozen blast at target and nearby monsters, makes "+damage+" damage, and freezes for "+freezeTurns+" turn(s).";
    }
    
    public final int getLevelUpCasts(){
        return 25;
    }
    
    /**
     * Writes the name first for the reader to dispatch on. readState reads from manaCost onward,
     * in this same order.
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
