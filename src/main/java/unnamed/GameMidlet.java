package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. On the first startApp it creates the game view, queues the first
 * splash screen and shows the view; later calls only show it again.
 */
public final class GameMidlet extends MIDlet {
    private GameView view;

    protected void startApp() {
        if (view == null) {
            view = new GameView(false, this, 20);
            ScreenManager.getInstance().push(new SplashScreen2());
        }
        Display.getDisplay(this).setCurrent(view);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
