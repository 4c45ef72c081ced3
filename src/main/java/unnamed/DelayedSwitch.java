/*
 * Shows a screen for a fixed time and then swaps in another one. init starts a thread that sleeps
 * for delay milliseconds (2000 unless given) and then replaces the current screen with target.
 */
package unnamed;

public abstract class DelayedSwitch extends Screen implements Runnable{
    private long delay = 2000;
    private Thread thread;
    private Screen target;
    
    public DelayedSwitch(Screen target){
        this.target = target;
    }
    
    public DelayedSwitch(Screen target,long delay){
        this.target = target;
        this.delay = delay;
    }
    
    public void run(){
        try{
            // An interrupt only prints its trace; the switch still happens.
            Thread.sleep(delay);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        
        ScreenManager.getInstance().replace(target);
    }
    
    public void init(){
        thread = new Thread(this);
        thread.start();
    }
}
