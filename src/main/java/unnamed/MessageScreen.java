/*
 * A full-screen text message that fire closes. Callers queue lines with addLine or
 * addLineWithIcon, and init then wraps them into a ScrollingMenu and discards the queues. Up and
 * down page through long text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MessageScreen extends Screen{
    private ScrollingMenu menu;
    /**
     * lines and icons run in parallel: entry i of icons belongs to line i, and -1 means no icon.
     */
    private Vector lines;
    private Vector icons;
    /**
     * Copied into the menu's alignment in init, so it must be set before init runs.
     */
    public int type;
    /**
     * A single -1 marker shared by every plain line.
     */
    private Integer noIcon;
    
    public MessageScreen(){
        noIcon = new Integer(-1);
        lines = new Vector();
        icons = new Vector();
        type = 0;
    }
    
    public final void render(Graphics g0,boolean focused){
        if(focused){
            g0.setColor(0);
            g0.fillRect(0,0,canvas.getWidth(),canvas.getHeight());
            menu.paint(g0);
        }
    }

    public final void setActive(boolean active){
        
    }

    public final void update(){
        Input.pollKeys(canvas);
        
        if(Input.isKeyPressed(GameCanvas.FIRE_PRESSED)){
            ScreenManager.getInstance().pop();
        }else if(Input.isKeyPressed(GameCanvas.UP_PRESSED)){
            menu.pageUp();
        }else if(Input.isKeyPressed(GameCanvas.DOWN_PRESSED)){
            menu.pageDown();
        }
        
        Input.commitKeys();
    }

    public final void init(){
        menu = new ScrollingMenu(5,5,canvas.getWidth()-5,canvas.getHeight()-5);
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.alignment = type;
        menu.highlightSelected = false;
        
        for(int i=0;i < lines.size();i++){
            String line = (String)lines.elementAt(i);
            Integer icon = (Integer)icons.elementAt(i);
            
            if(icon.intValue() != -1){
                menu.wrapTextWithColor(line,icon);
            }else{
                menu.wrapText(line);
            }
        }
        
        // After this both queues are null, so lines must be added before init.
        lines.removeAllElements();
        lines = null;
        
        icons.removeAllElements();
        icons = null;
    }

    public final void release(){
        menu = null;
    }

    public final void addLine(String message){
        lines.addElement(message);
        icons.addElement(noIcon);
    }
    
    /**
     * The int is boxed into icons and handed to wrapTextWithColor in init.
     */
    public final void addLineWithIcon(String message,int themeColor){
        lines.addElement(message);
        icons.addElement(new Integer(themeColor));
    }
}
