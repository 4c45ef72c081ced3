/*
 * Base for a screen with render, update, init and release steps; subclasses read canvas in init,
 * so it has to be set before init runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
    public GameView canvas;

    public abstract void render( Graphics g , boolean fullRedraw );

    public abstract void setActive( boolean b );

    public abstract void update();

    public abstract void init();

    public abstract void release();
}
