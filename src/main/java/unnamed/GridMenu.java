package unnamed;

/**
 * Tile picker. Confirming pops it, and the release that follows reports the cursor tile.
 */
public final class GridMenu extends Cursor {

    private MenuListener listener;

    public GridMenu(MenuListener listener) {
	super();
	this.listener = listener;
    }

    public void update() {
	Input.pollKeys(canvas);

	if (Input.isKeyPressed(256)) {
	    ScreenManager.getInstance().pop();
	} else if (Input.isKeyPressed(2)) {
	    moveTo(tileX, tileY - 1);
	} else if (Input.isKeyPressed(64)) {
	    moveTo(tileX, tileY + 1);
	} else if (Input.isKeyPressed(4)) {
	    moveTo(tileX - 1, tileY);
	} else if (Input.isKeyPressed(32)) {
	    moveTo(tileX + 1, tileY);
	}

	Input.commitKeys();
    }

    public void release() {
	super.release();
	// Called on every release, so the listener also fires when the screen is removed by other
	// means.
	listener.castAt(tileX, tileY);
    }
}
