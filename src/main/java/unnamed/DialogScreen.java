/*
 * A named game object that draws one sprite anchored at bottom-right, loaded from a resource path
 * or passed in ready-made.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogScreen extends GameObject {

	public AnchoredImage sprite;

	public DialogScreen(String spritePath) {
		this.name = "StaticGameObject" ;
		try {
			// On an IOException the trace is printed and sprite stays null.
			sprite = new AnchoredImage(Image.createImage(spritePath), Graphics.BOTTOM|Graphics.RIGHT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public DialogScreen(AnchoredImage sprite) {
		this.name = "StaticGameObject" ;
		this.sprite = sprite;
	}

	public final void render(Graphics g, int x, int y) {
		sprite.paint(g, x, y);
	}
}
