/*
 * A boss dragon whose group and two equipped items are scaled to the player's difficulty plus 6.
 * Its death marks the boss as defeated in GameState and removes it from the map and from the
 * entity list.
 */
package unnamed;

public final class LordDragon extends Dragon {


    public LordDragon(int toX, int toY) {

        super(toX, toY);

        this.name = "Lord Dragon";        


        int avgDifficulty = CombatMath.averageDifference(GameState.getInstance().player);

        // Example: player difficulty 4 gives 10, and that value is passed to generateGroup and
        // both item factories.
        avgDifficulty += 6;

        this.generateGroup(2, 0, 2, 0, avgDifficulty);

        equipment.equip(ItemFactory.getInstance().createRangedWeapon(avgDifficulty), this.stats);

        equipment.equip((Enchantable) ItemFactory.getInstance().createItem(2, avgDifficulty), this.stats);
        
    }

    public final void die() {
        // The message box is created on first need and stored back in GameState.
        MessageScreen mScr = GameState.getInstance().messageBox;
        if(mScr == null) {
            mScr = new MessageScreen();
            GameState.getInstance().messageBox = mScr;
        }

        mScr.addLine(this.name + " is dead");

        GameState.getInstance().bossDefeated = true;

        GameState.getInstance().dungeon.map.removeObject(this.tileX, this.tileY, this);
        GameState.getInstance().entities.removeElement(this);

    }
    
}
