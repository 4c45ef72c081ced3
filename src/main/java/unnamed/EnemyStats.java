/*
 * A spell that opens a monster's statistics. cast pushes a GridMenu with this spell as its
 * listener. castAt inspects the top object at x, y and pushes a StatsScreen when that object is a
 * Monster.
 */
package unnamed;

public final class EnemyStats extends Spell implements MenuListener{
    public EnemyStats(){
        super();
        
        name = "Enemy Stats";
        manaCost = 5;
        cooldown = 3;
    }
    
    public final void castAt(int x, int y){
        Dungeon dungeon = GameState.getInstance().dungeon;
        
        Tile tile = dungeon.map.topObject(x,y);
        
        if(tile instanceof Monster){
            Monster monster = (Monster)tile;
            StatsScreen stats = new StatsScreen(monster);
            
            ScreenManager.getInstance().push(stats);
        }else{
            // With no monster at that cell, manaCost is added back to stat 9.
            GameState.getInstance().player.stats.addValue(9,manaCost);
        }
    }
    
    public final void cast(){
        ScreenManager.getInstance().push(new GridMenu(this));
    }
    
    public final String getDescription(){
        return "Shows enemy statistics";
    }
    
    public final int getLevelUpCasts(){
        return -1;
    }
    
    public final String getLabel(){
        return name;
    }
}
