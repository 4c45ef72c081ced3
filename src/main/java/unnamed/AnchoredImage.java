/*
 * Wraps an image with a fixed anchor so it can be drawn as a map object at a given point. The
 * first two constructors load the image from a resource path, and the third takes an image that is
 * already loaded.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds an image and draws it with a particular
 * anchor.
 */
public final class AnchoredImage implements MapObject {
    private Image image;
    private int anchor;
    
    /**
     * Anchors at the top-left corner by default; if loading fails, the stack trace is printed and
     * image stays null.
     */
    public AnchoredImage(String path) {
        try {
            this.image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.anchor = Graphics.TOP|Graphics.LEFT;
    }
    
    public AnchoredImage(String path, int anchor) {
        try {
            this.image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.anchor = anchor;
    }
    
    public AnchoredImage(Image image, int anchor) {
        this.image = image;
        this.anchor = anchor;
    }
    
    public final void paint(Graphics g, int x, int y) {
        g.drawImage(this.image, x, y, this.anchor);
    }
    
    public final boolean isVisible() {
        return true;
    }
    
    public final boolean isFocusable() {
        return true;
    }
    
}
