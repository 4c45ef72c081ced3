package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas that owns the game loop thread. Each pass repaints, then sleeps for the rest of the frame
 * time.
 */
public final class GameView extends GameCanvas implements Runnable {
    private volatile boolean running = true;
    
    // Number of frames per second
    private static int framesPerSecond; 
    
   
    private static int frameDelay; // Time each frame should last    
    private Thread gameThread; // Game loop thread  
    private MIDlet midlet;     // The midlet that started this application
    public boolean paused;    // A boolean flag used to pause the game loop
    private ScreenManager screenManager;
    private long frameStart; // Time the current frame started
    private long frameTime; //Time used to determine the max speed of the game

    // Constructor for the GameCanvas 
    public GameView( boolean supressKeyEvents , MIDlet midlet , int FPS ) {
        super( supressKeyEvents );
        this.midlet = midlet;
        framesPerSecond = FPS;
        // FPS must be positive, since 0 divides by zero. For example, 20 FPS gives 50 ms per
        // frame.
        frameDelay = 1000 / framesPerSecond;        
        // The manager is set up before the thread starts, so paint never runs without one.
        ScreenManager.init( this );
        screenManager = ScreenManager.getInstance();
        if ( gameThread == null ) {
            gameThread = new Thread( this );
            gameThread.start();
        }
    }
    
    /**
     * The system calls this when the canvas is hidden. The loop then skips repainting until
     * showNotify.
     */
    public void hideNotify() {
        paused = true;
    }


   //When the game is called back into
    public void showNotify() {
        this.paused = false;
    }
    
    /**
     * The loop ends after its current pass, and the MIDlet is told it is finished.
     */
    public void stop() {
        running = false;
        midlet.notifyDestroyed();
    }
    
    // This is the game loop for the application.
    public void run() {
        try 
        {
            while ( this.running == true ) 
            {
                if ( !paused ) 
                {
                	this.frameStart = System.currentTimeMillis();
                    repaint();
                    this.frameTime = System.currentTimeMillis() - this.frameStart;
                    // Sleeps only for the time left in the frame: with a 50 ms delay and 12 ms
                    // used, it sleeps 38 ms. Longer frames do not sleep.
                    if ( this.frameTime < this.frameDelay ) 
                    {
            	      try 
                      {
                        	Thread.sleep( this.frameDelay - this.frameTime );
                      }	
            	      catch (InterruptedException e) 
                      {
            	        // Do nothing
            	      }
                    } // End if
                } // End if
            } // End while loop
        } // End try
        catch ( Exception exception) 
        {
            System.out.println( "App exception: " + exception);
            exception.printStackTrace();
        } // End catch
    }

    // Called by the thread to render the game screen
    public void paint( Graphics g ) {
        screenManager.paint( g );
    }
    
    // Called by the system when the user presses a key down
    public void keyPressed( int keyCode ) {
        // Key events are stored for Input.isKeyPressed, so presses between polls are still seen. A
        // key release clears the stored key.
        Input.setHeldKey( keyCode );
    }

    // Called by the system when the user releases a key
    public void keyReleased( int keyCode ) {
        Input.setHeldKey( 0 );
    }

    public void pointerPressed( int x , int y ) {
        System.out.println( "X :" + x + " Y :" + y );
        // Queued for Input.consumePointerEvent.
        Input.setPointer( x , y );
    }
}
