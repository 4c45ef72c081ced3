package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

// Class providing input from the keyboard and the pointer
public final class Input {

    /**
     * Key bitmask from the previous frame. A key counts as pressed only when it is set now and was
     * clear then.
     */
    private static int lastKeys = 0;
    private static int keyStates = 0;

    private static int heldKey = 0;
    private Input() {
    }

    // Poll the canvas for keystate, to be called once per frame
    public static void pollKeys(GameCanvas canvas) {
        keyStates = canvas.getKeyStates();
    }

    // Returns true if the key was pressed in the last interval,
    // or if it is the key reported by the last key event
    public synchronized static boolean isKeyPressed(int key) {
        // This is the edge from not held to held between commitKeys and the next pollKeys. Holding
        // the key reports it once.
        if ((keyStates & key) != 0 && (lastKeys & key) == 0) {
            return true;
        }
        else {
            // Falls back to the last key event. heldKey is cleared on a match, so one event yields
            // exactly one press.
            if ( key == heldKey ) {
                heldKey = 0;
                return true;
            }
            return false;
        }
    }

    // Copies the current keyStates into lastKeys.
    public static void commitKeys() {
        lastKeys = keyStates;
    }

    public synchronized static void setHeldKey( int key ) {
        heldKey = key;
    }

    private static boolean pointerPending =false;
    private static int pointerX = 0;
    private static int pointerY = 0;

    /**
     * Returns true once per setPointer call. The flag is cleared, so later calls return false
     * until the next pointer press.
     */
    public static boolean consumePointerEvent() {
        if ( pointerPending ) {
            pointerPending = false;
            return true;
        }
        return pointerPending;
    }

    public static int getPointerX() { return pointerX; }
    public static int getPointerY() { return pointerY; }
    public static void setPointer( int x , int y ) {
        pointerX = x;
        pointerY = y;
        pointerPending = true;
    }
}
