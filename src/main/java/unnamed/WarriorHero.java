/*
 * Hero named Warrior with health multiplier 3, mana multiplier 0, and 1 mana every 5 ticks.
 */
package unnamed;





public final class WarriorHero extends Hero {

    
    public WarriorHero() {


        super(3,0,1, 5);

        this.name = "Warrior";

    }


}
