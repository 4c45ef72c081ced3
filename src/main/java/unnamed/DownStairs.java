/*
 * Handles using the down stairs. A stored-record check can block the descent at depth 15.
 * Otherwise the player needs the stairs key to get a Yes/No prompt, and its answer generates the
 * next level.
 */
package unnamed;

public final class DownStairs extends DungeonStairs {

    public DownStairs(String name) {
	super(name);
    }

    public void activate() {
	// unregistered copies stop at depth 15
	if (RecordManager.open("SMR", true)) {
	    // Exactly one record in the store skips the depth limit; any other count, including zero,
	    // applies it, and a store that fails to open skips the check entirely.
	    if (RecordManager.getRecordCount() == 1) {
		RecordManager.close();
	    } else {
		RecordManager.close();
		if (GameState.getInstance().dungeon.level == 15) {
		    MessageScreen msg = new MessageScreen();
		    msg.type = 2;
		    msg.addLine("Looks like you really like this game :), maybe it is time to register?  In unregistered version you can't pass 15 dungeon depth. Please register at www.mines-game.example to unlock more levels.");
		    ScreenManager.getInstance().push(msg);
		    return;
		}
	    }
	}
	if (GameState.getInstance().player.hasStairsKey) {
	    SelectionScreen selector = new SelectionScreen("Descend", "Yes", "No");
	    selector.addItem("Descend deeper?");
	    // Shows the target depth, e.g. level 4 displays 5.
	    selector.addItem("Next dungenon level : " + (GameState.getInstance().dungeon.level + 1));
	    // Registering this object as listener routes the prompt's answer to onDialogAnswer.
	    selector.listener = this;
	    ScreenManager.getInstance().push(selector);
	} else {
	    MessageScreen msg = new MessageScreen();
	    msg.type = 2;
	    msg.addLine("You need to find a key to open this door!");
	    ScreenManager.getInstance().push(msg);
	}
    }

    /**
     * Any answer generates the next depth and clears hasStairsKey.
     */
    public void onDialogAnswer(String answer) {
	GameState.getInstance().dungeon.generate(GameState.getInstance().dungeon.level + 1, false, 0L);
	GameState.getInstance().player.hasStairsKey = false;
    }
}
