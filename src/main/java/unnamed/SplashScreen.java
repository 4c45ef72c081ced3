/*
 * Logo screen that passes a new MainMenu and a 2500 ms delay to DelayedSwitch. It draws the
 * centred logo on black and ignores input.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends DelayedSwitch {

    private Image logoImage;

    public SplashScreen() {
	super(new MainMenu(), 2500L);
    }

    public void init() {
	try {
	    logoImage = Image.createImage("/logo.png");
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
	super.init();
    }

    public void release() {
	logoImage = null;
    }

    public void render(Graphics g, boolean onTop) {
	// Draws the same way whether or not it is on top.
	g.setColor(0x000000);
	g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
	g.drawImage(logoImage,
		canvas.getWidth() / 2,
		canvas.getHeight() / 2,
		Graphics.VCENTER | Graphics.HCENTER);
    }

    public void setActive(boolean active) {
    }

    public void update() {
    }
}
