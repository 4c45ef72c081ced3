/*
 * Shows one image centred on a black screen; the DelayedSwitch base is constructed with a new
 * SplashScreen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends DelayedSwitch {
    private Image splashImage;

    public SplashScreen2() {
        super( new SplashScreen() );
    }

    public void init() {
        // Full screen mode is set before loading, so the canvas size used for centring covers the
        // whole display.
        canvas.setFullScreenMode( true );
         try {
            splashImage = Image.createImage("/AlexR.png");
        }
        catch ( IOException ex ) {
           ex.printStackTrace(); 
        }
        super.init();
    }
    
    public void release() {
        splashImage = null;
    }

    /**
     * Clears and draws on every call, whatever fullRedraw says.
     */
    public void render( Graphics g , boolean fullRedraw ) {
        g.setColor( 0 );
        g.fillRect( 0 , 0 , canvas.getWidth() , canvas.getHeight() );

        g.drawImage( splashImage , canvas.getWidth()/2, canvas.getHeight()/2, 
               Graphics.HCENTER | Graphics.VCENTER );
        
    }

    public void setActive( boolean b ) {
    }

    public void update() {
    }
}
