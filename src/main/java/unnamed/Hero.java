/*
 * Player character state: gold, quests, a spell book holding eight spells from the start, a timed
 * buff and countdown-driven mana regeneration. tick counts the buff down and, while mana (stat 9)
 * differs from stat 10, adds regenAmount once every regenInterval calls. onStatChanged reacts to a
 * stat block. Hit points at or below zero return to the main menu. Enough experience levels the
 * hero up, keeps the surplus and recomputes the level-up threshold shared through Balance.
 */
package unnamed;

public class Hero extends Creature {

    public static void openMainMenu() {
        ScreenManager.getInstance().replace(new MainMenu());
    }
    

    public int gold;


    public boolean hasStairsKey;

    public boolean spellCast;





    public QuestList quests;
 

    public ScoreTable spellBook;


    private int regenInterval;
    private int regenAmount;

    private int regenCountdown;


    public int buffAmount;

    public int buffTurns;



    /**
     * regenInterval should be at least 1. With 0 the countdown starts at 0, is decremented first
     * and never equals 0 again.
     */
    public Hero(int healthMultiplier, int manaMultiplier, int regenAmount, int regenInterval) {
        

        this.gold = 100;

        this.name = "Hero";
       

        // every base stat starts at 1
        StatBlock heroStats = new StatBlock(healthMultiplier, manaMultiplier);
        heroStats.setValue(1, 1);
        heroStats.setValue(0, 1);
        heroStats.setValue(3, 1);
        heroStats.setValue(4, 1);
        heroStats.setValue(2, 1);
        heroStats.setValue(8, 1);
        



        

        // This is static state, so building any hero resets the level-up threshold for all code
        // reading Balance.
        Balance.levelUpThreshold = 300;

        this.setStats(heroStats);






        this.inventory = new Inventory(15);
        this.quests = new QuestList();
        this.spellBook = new ScoreTable();
 
        this.spellBook.addOrUpdate(new HealingSpell());
        this.spellBook.addOrUpdate(new VisionEnhanceSpell());
        this.spellBook.addOrUpdate(new IdentificationSpell());
        this.spellBook.addOrUpdate(new EnemyStats());
        this.spellBook.addOrUpdate(new FireballSpell());
        this.spellBook.addOrUpdate(new FireBlastSpell());

        this.spellBook.addOrUpdate(new FrozenBall());
        this.spellBook.addOrUpdate(new FrozenBlast());


        this.regenAmount = regenAmount;
        this.regenInterval = regenInterval;
        this.regenCountdown = regenInterval;


        this.buffAmount = 0;
        this.buffTurns = 0;

        this.hasStairsKey = false;
        this.spellCast = false;
    }


    /**
     * Example with regenInterval 5 and mana below stat 10: the countdown goes 4, 3, 2, 1, 0, and
     * on the fifth call regenAmount is added and the countdown returns to 5. The countdown does
     * not move while mana equals stat 10.
     */
    public final void tick() {

        if (buffTurns > 0) {
            buffTurns--;
            if (buffTurns == 0) {
                buffAmount = 0;
            }
        }

        // mana (stat 9) regenerates until it equals stat 10
        if(stats.getValue(9) == stats.getValue(10)) {
            return;
        }
        
        regenCountdown--;
        if(regenCountdown == 0) {
            regenCountdown = regenInterval;
        } else {
            return;
        }


        stats.addValue(9, regenAmount);
    }




    public final void onStatChanged(StatBlock pStats) {

        // stat 5: hit points
        if(pStats.getValue(5) <= 0) {
            // The method continues after opening the menu, so the experience check below still
            // runs.
            openMainMenu();
        }



        // stat 7: experience
        if(pStats.getValue(7) >= Balance.levelUpThreshold) {
            // Example: with a threshold of 300 and experience of 350, experience becomes 50 and
            // stat 8 gains 6. The new threshold is difficulty*3*100, so 4 gives 1200. Only one
            // level is granted per call.
            pStats.addValue(7, -Balance.levelUpThreshold);

            pStats.addValue(8, 6);

            int averageDifficulty = CombatMath.averageDifference(this);
            
            Balance.levelUpThreshold = (averageDifficulty * 3)* 100;


            MessageScreen mScr = GameState.getInstance().messageBox;
            if(mScr == null) {
                mScr = new MessageScreen();
                GameState.getInstance().messageBox = mScr;
            }
            mScr.addLine("You level up!");
        }
        
    }
    

}
