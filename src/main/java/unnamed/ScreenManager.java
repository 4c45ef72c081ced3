/*
 * Singleton that owns the screen stack and defers every push, pop and replace until the next
 * paint. Requests queue an op code, plus a screen for push and replace, in two parallel vectors.
 * paint drains them in order, calling init on entering screens and release on leaving ones. It
 * then updates only the top screen and renders the stack bottom to top, with just the top screen
 * marked active.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenManager {

    private static ScreenManager instance = null;
    private GameView display;
    private Vector screenStack;
    private Screen pendingScreen;
    private Screen activeScreen;
    // pending operation: 0 none, 1 push, 2 pop, 3 replace
    private short pendingOp;
    private Vector pendingScreens;
    private Vector pendingOps;

    private ScreenManager(GameView display) {
        this.screenStack = new Vector();
        this.pendingScreen = null;
        this.activeScreen = null;
        this.pendingOp = 0;
        this.pendingScreens = new Vector();
        this.pendingOps = new Vector();
        this.display = display;
    }

    /**
     * Only the first call creates the instance and later calls keep the first display; getInstance
     * returns null until this has run.
     */
    public static synchronized void init(GameView display) {
        if (instance == null) {
            instance = new ScreenManager(display);
        }
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    public void push(Screen screen) {
        pendingScreens.addElement(screen);
        pendingOps.addElement(new Integer(1));
        pendingScreen = screen;
        pendingScreen.canvas = display;
        pendingOp = 1;
    }

    /**
     * Pop queues no screen, which is why paint dequeues from pendingScreens only for the other
     * ops.
     */
    public void pop() {
        pendingOp = 2;
        pendingOps.addElement(new Integer(2));
    }

    public void replace(Screen screen) {
        pendingScreens.addElement(screen);
        pendingOps.addElement(new Integer(3));
        pendingScreen = screen;
        pendingScreen.canvas = display;
        pendingOp = 3;
    }

    public void paint(Graphics g) {
        while (!pendingOps.isEmpty()) {
            pendingOp = 0;
            if (!pendingOps.isEmpty()) {
                pendingOp = ((Integer) pendingOps.elementAt(0)).shortValue();
                pendingOps.removeElementAt(0);
                if (pendingOp != 2) {
                    pendingScreen = (Screen) pendingScreens.elementAt(0);
                    pendingScreens.removeElementAt(0);
                }
            }
            if (pendingOp == 3) {
                if (activeScreen != null) {
                    activeScreen.release();
                }
                // Replace overwrites the top slot, so the stack size is unchanged and the screen
                // below is untouched.
                screenStack.setElementAt(pendingScreen, screenStack.size() - 1);
                activeScreen = pendingScreen;
                activeScreen.init();
                pendingOp = 0;
            } else if (pendingOp == 2) {
                if (activeScreen != null) {
                    activeScreen.release();
                    // The screen underneath becomes active again without a new init, keeping
                    // whatever state it had.
                    screenStack.removeElementAt(screenStack.size() - 1);
                    activeScreen = null;

                    if (screenStack.size() != 0) {
                        activeScreen = (Screen) screenStack.elementAt(screenStack.size() - 1);
                    }
                }
                pendingOp = 0;
            } else if (pendingOp == 1) {
                activeScreen = pendingScreen;
                activeScreen.init();
                screenStack.addElement(activeScreen);
                pendingOp = 0;
            }
        }
        if (activeScreen != null) {
            // The queue is already drained here, so a request made during update is applied on the
            // next paint.
            activeScreen.update();
        }
        for (int i = 0; i < screenStack.size() - 1; i++) {
            Screen s = (Screen) screenStack.elementAt(i);
            s.setActive(false);
            s.render(g, false);
        }
        if (activeScreen != null) {
            activeScreen.setActive(true);
            activeScreen.render(g, true);
        }
    }
}
