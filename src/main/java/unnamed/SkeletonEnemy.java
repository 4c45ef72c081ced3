/*
 * Builds a skeleton monster whose tier, name, stat pattern and weapon are rolled once in the
 * constructor. They are scaled by CombatMath.averageDifference of the hero. The draw n runs from 0
 * to 100: 99 and up gives a master at +2, 80 to 98 a greater at +1, 10 and below a lesser at -1
 * floored at 1, and anything else a plain skeleton. Each tier picks a melee build,
 * generateGroup(2, 4, 2, 0) with a melee weapon, when nextInt(3) == 2, otherwise an archer with
 * (4, 2, 2, 0) and a ranged weapon. The sprite image is loaded once and shared by all skeletons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkeletonEnemy extends Monster
{
    private static AnchoredImage skeletonSprite;

    public SkeletonEnemy(final int x, final int y)
    {
        super(x, y);
        name          = "Skeleton";
        // Skeletons start alerted, which is the condition DungeonScreen checks before a ranged
        // attack hits a monster.
        alerted       = true;
        if(skeletonSprite == null)
        {
            skeletonSprite = new AnchoredImage("/skeleton.png", Graphics.BOTTOM|Graphics.RIGHT);
        }
        sprite = skeletonSprite;
        behaviour = new WanderBehavior(this);
        final int avg = CombatMath.averageDifference(GameState.getInstance().player);
        // nextInt(101) gives 0 to 100 inclusive, so the master tier covers 2 of the 101 values.
        final int n = random.nextInt(101);
        if(n >= 99)
        {
            spawnMasterSkeleton();
            // Any roll that reaches this branch is also at least 80, so a master always receives a
            // createItem(2, avg) item as well.
            if(n >= 80)
            {
                equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, avg), stats);
            }
        }
        else if(n >= 80)
        {
            spawnGreaterSkeleton();
            if(n >= 80)
            {
                equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, avg), stats);
            }
        }
        else if(n <= 10)
        {
            spawnLesserSkeleton();
            if(n >= 80)
            {
                equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, avg), stats);
            }
        }
        else
        {
            // One in three (nextInt(3) == 2) takes the first stat pattern and a melee weapon.
            if(random.nextInt(3) == 2)
            {
                generateGroup(2, 4, 2, 0, avg);
                equipment.equip(ItemFactory.getInstance().createMeleeWeapon(avg), stats);
            }
            else
            {
                name      = "Skeleton Archer";
                generateGroup(4, 2, 2, 0, avg);
                equipment.equip(ItemFactory.getInstance().createRangedWeapon(avg), stats);
            }
            if(n >= 80)
            {
                equipment.equip((Enchantable)ItemFactory.getInstance().createItem(2, avg), stats);
            }
        }
    }

    private void spawnMasterSkeleton()
    {
        // The master tier scales 2 above the hero's figure, for example 5 becomes 7.
        int avg = CombatMath.averageDifference(GameState.getInstance().player);
        avg = avg + 2;
        if(random.nextInt(3) == 2)
        {
            name      = "Master Skeleton";
            generateGroup(2, 4, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createMeleeWeapon(avg), stats);
        }
        else
        {
            name      = "Master Skeleton Archer";
            generateGroup(4, 2, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createRangedWeapon(avg), stats);
        }
    }

    private void spawnGreaterSkeleton()
    {
        // The greater tier scales 1 above, for example 5 becomes 6.
        int avg = CombatMath.averageDifference(GameState.getInstance().player);
        avg = avg + 1;
        if(random.nextInt(3) == 2)
        {
            name      = "Greater Skeleton";
            generateGroup(2, 4, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createMeleeWeapon(avg), stats);
        }
        else
        {
            name      = "Greater Skeleton Archer";
            generateGroup(4, 2, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createRangedWeapon(avg), stats);
        }
    }

    private void spawnLesserSkeleton()
    {
        int avg = CombatMath.averageDifference(GameState.getInstance().player);
        avg = avg - 1;
        // The floor keeps the level at least 1; for example, a figure of 1 drops to 0 and is
        // raised back to 1.
        if(avg <= 0)
            avg = 1;
        if(random.nextInt(3) == 2)
        {
            name      = "Weak Skeleton";
            generateGroup(2, 4, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createMeleeWeapon(avg), stats);
        }
        else
        {
            name      = "Weak Skeleton Archer";
            generateGroup(4, 2, 2, 0, avg);
            equipment.equip(ItemFactory.getInstance().createRangedWeapon(avg), stats);
        }
    }
}
