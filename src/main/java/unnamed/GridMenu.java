/*
 * Cursor screen that moves one tile per arrow key and pops itself on fire.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public final class GridMenu extends Cursor {

    private MenuListener listener;

    public GridMenu(MenuListener listener) {
	super();
	this.listener = listener;
    }

    public void update() {
	Input.pollKeys(canvas);

	if (Input.isKeyPressed(GameCanvas.FIRE_PRESSED)) {
	    ScreenManager.getInstance().pop();
	} else if (Input.isKeyPressed(GameCanvas.UP_PRESSED)) {
	    moveTo(tileX, tileY - 1);
	} else if (Input.isKeyPressed(GameCanvas.DOWN_PRESSED)) {
	    moveTo(tileX, tileY + 1);
	} else if (Input.isKeyPressed(GameCanvas.LEFT_PRESSED)) {
	    moveTo(tileX - 1, tileY);
	} else if (Input.isKeyPressed(GameCanvas.RIGHT_PRESSED)) {
	    moveTo(tileX + 1, tileY);
	}

	Input.commitKeys();
    }

    /**
     * The screen manager calls release when it pops this screen, so popping on fire is what passes
     * the final tile to castAt.
     */
    public void release() {
	super.release();
	listener.castAt(tileX, tileY);
    }
}
