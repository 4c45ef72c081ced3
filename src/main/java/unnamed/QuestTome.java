/*
 * A walkable map object that offers one randomly built kill quest. The first activate picks a
 * target enemy from the difficulty and an objective count, then keeps the quest, so activating
 * again before it is opened shows the same offer. Each activation pushes a yes/no selection screen
 * with this tome as its listener. onDialogAnswer swaps in the opened sprite, marks the tome opened
 * so later activations return at once, and adds the quest to the player's quest list.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class QuestTome extends DialogScreen implements DialogListener,MenuListener2{

    /**
     * Both images are static, so all tomes share them and they load when the class initialises.
     */
    private static AnchoredImage closedTomeImage = new AnchoredImage("/quest_tome_closed.png", Graphics.BOTTOM|Graphics.RIGHT);

    private static AnchoredImage openedTomeImage = new AnchoredImage("/quest_tome_opened.png", Graphics.BOTTOM|Graphics.RIGHT);

    private boolean opened;

    private Quest quest;

 
    private int difficulty;

    /**
     * Supplied by the caller, so quests follow that generator's sequence.
     */
    private Random random;

    public QuestTome(int toX, int toY, int iDifficulty, Random pRandom) {
        super(closedTomeImage);

        this.opened = false;
        super.walkable = true;
        this.quest = null;

        this.random = pRandom;
        this.difficulty = iDifficulty;
    }

    public final void activate() {
        // opened is only set in onDialogAnswer, so until an answer arrives the offer can be shown
        // again.
        if(opened == true) return;


        if(quest == null) {
            // harder levels can roll tougher enemies; later rolls override earlier ones
            String enemy = "Ork";
            // Difficulty 1 or less keeps "Ork". Difficulty 2 to 4 picks Ork or Ork Archer with
            // equal chance.
            if(difficulty > 1 && difficulty < 5) {
                int enemyBase = random.nextInt(2);
                switch(enemyBase) {
                    case 0:
                        enemy = "Ork"; break;
                    case 1:
                    default:
                        enemy = "Ork Archer"; break;
                }
            } else if(difficulty > 4 && difficulty < 7) {

                // From difficulty 5 up, each candidate rolls nextInt(d + d/2) and succeeds when
                // the roll is at most d. For d = 6 that is nextInt(9), where 7 of the 9 values
                // succeed. Later successful rolls overwrite earlier ones, so the last tier that
                // succeeds wins, and if none succeed the enemy stays "Ork".
                int enemyBase = random.nextInt(difficulty + difficulty/2);

                if(enemyBase <= difficulty) {
                    int enemyBase2 = random.nextInt(2);
                    switch(enemyBase2) {
                        case 0:
                            enemy = "Ork"; break;
                        case 1:
                        default:
                            enemy = "Ork Archer"; break;
                    }
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Skeleton";
                }
            } else if(difficulty > 6 && difficulty < 11) {


                int enemyBase = random.nextInt(difficulty + difficulty/2);

                if(enemyBase <= difficulty) {
                    int enemyBase2 = random.nextInt(2);
                    switch(enemyBase2) {
                        case 0:
                            enemy = "Ork"; break;
                        case 1:
                        default:
                            enemy = "Ork Archer"; break;
                    }
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Skeleton";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Golem";
                }
            } else if(difficulty > 10 && difficulty < 14) {

                int enemyBase = random.nextInt(difficulty + difficulty/2);

                if(enemyBase <= difficulty) {
                    int enemyBase2 = random.nextInt(2);
                    switch(enemyBase2) {
                        case 0:
                            enemy = "Ork"; break;
                        case 1:
                        default:
                            enemy = "Ork Archer"; break;
                    }
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Skeleton";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Golem";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Live Fire";
                }
            } else if(difficulty > 13 && difficulty < 17) {
                int enemyBase = random.nextInt(difficulty + difficulty/2);

                if(enemyBase <= difficulty) {
                    int enemyBase2 = random.nextInt(2);
                    switch(enemyBase2) {
                        case 0:
                            enemy = "Ork"; break;
                        case 1:
                        default:
                            enemy = "Ork Archer"; break;
                    }
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Skeleton";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Golem";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Live Fire";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Small Dragon";
                }
            } else if(difficulty > 16) {
                // This band has no upper bound. For d = 17 the roll is nextInt(25) and succeeds on
                // 18 of the 25 values.
                int enemyBase = random.nextInt(difficulty + difficulty/2);

                if(enemyBase <= difficulty) {
                    int enemyBase2 = random.nextInt(2);
                    switch(enemyBase2) {
                        case 0:
                            enemy = "Ork"; break;
                        case 1:
                        default:
                            enemy = "Ork Archer"; break;
                    }
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Skeleton";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Golem";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Live Fire";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Small Dragon";
                }
                enemyBase = random.nextInt(difficulty + difficulty/2);
                if(enemyBase <= difficulty) {
                    enemy = "Dragon";
                }
            }

            // difficulty must be positive or nextInt throws IllegalArgumentException. Difficulty 3
            // gives 5 to 7 objectives. Difficulty 20 gives 5 to 24, capped below at 20.
            int objectives = 5 + random.nextInt(difficulty);

            if(objectives > 20) {
                objectives = 20;
            }

            quest = new KillQuest(enemy, objectives);
        }

        SelectionScreen sScreen = new SelectionScreen("quest","Yes","No");
        sScreen.addItem(quest.getDescription());
        sScreen.addItem("Do you take this quest?");

        // The listener is set before the push, so the answer reaches onDialogAnswer on this tome.
        sScreen.listener = this;
        ScreenManager.getInstance().push(sScreen);

    }


    public final void onDialogAnswer(String action) {
            super.sprite = openedTomeImage;
            opened = true;

            GameState.getInstance().player.quests.add(quest);
    }
}
