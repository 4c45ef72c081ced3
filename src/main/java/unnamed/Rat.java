/*
 * A Rat monster whose strength tier is rolled when it is built. It always starts alerted and
 * wanders, all rats share one cached sprite, and it passes a level derived from the player's
 * averageDifference to generateGroup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Rat extends Monster{
    private static AnchoredImage cachedSprite;
    
    public Rat(int x,int y){
        super(x,y);
        
        name = "Rat";
        alerted = true;
        
        // The first Rat loads the sprite once, and every later Rat reuses it.
        if(cachedSprite == null){
            cachedSprite = new AnchoredImage("/rat.png", Graphics.BOTTOM|Graphics.RIGHT);
        }
        
        sprite = cachedSprite;
        
        behaviour = new WanderBehavior(this);
        
        int playerLevel = CombatMath.averageDifference(GameState.getInstance().player);
        
        // nextInt(101) gives 0..100. Values 0-10 make a weak rat (11 values), 11-79 a normal one,
        // 80-98 a greater one and 99-100 a master, so a master appears about 2 times in 101.
        int randomGroupSize = random.nextInt(101);
        
        if(randomGroupSize < 99){
            if(randomGroupSize < 80){
                if(randomGroupSize > 10){
                    generateGroup(0,5,3,0,playerLevel);
                }else{
                    makeWeakRat();
                }
            }else{
                makeGreaterRat();
            }
        }else{
            makeMasterRat();
        }
    }
    
    private void makeMasterRat(){
        name = "Master Rat";
        
        int playerLevel = CombatMath.averageDifference(GameState.getInstance().player);
        
        playerLevel += 2;
        generateGroup(0,5,3,0,playerLevel);
    }
    
    private void makeGreaterRat(){
        name = "Greater Rat";
        
        int playerLevel = CombatMath.averageDifference(GameState.getInstance().player);
        
        playerLevel++;
        generateGroup(0,5,3,0,playerLevel);
    }
    
    private void makeWeakRat(){
        name = "Weak Rat";
        
        int playerLevel = CombatMath.averageDifference(GameState.getInstance().player);
        
        playerLevel--;
        
        // The weak tier never goes below 1: at a player value of 1, the 0 is raised to 1.
        if(playerLevel <= 0){
            playerLevel = 1;
        }
        
        generateGroup(0,5,3,0,playerLevel);
    }
}
