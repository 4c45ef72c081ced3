/*
 * A screen for entering a numeric registration code by choosing digits from a scrolling menu. init
 * opens the "SMR" record store. If the store holds exactly one record, only a thank-you line is
 * shown; otherwise Back, Approve Code and the ten digits are listed. update polls keys on each
 * call and either moves the selection or acts on the chosen item. Approving replaces this screen
 * with the main menu and pushes a message screen on top. On a match, one record holding true is
 * appended, which gives an empty store the single record that init looks for.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RegistrationScreen extends Screen {
    /**
     * Loaded in init. If loading throws IOException the trace is printed and the field stays
     * unset.
     */
    private Image titleImage;

    private ScrollingMenu menu;
    private String enteredCode;

    public RegistrationScreen() {
        enteredCode = "";
    }

    /**
     * Draws only when over is set: a black fill, then light grey for the title and the digits
     * typed so far.
     */
    public final void render(Graphics g, boolean over) {
        if(over) {
            g.setColor(0x000000);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

            g.setColor(200,200,200);
            g.drawImage(titleImage, canvas.getWidth() / 2, 5, Graphics.TOP | Graphics.HCENTER);

            g.drawString(enteredCode, canvas.getWidth() / 2, 27, Graphics.TOP | Graphics.HCENTER);

            menu.paint(g);
        }
    }


    public final void setActive(boolean state) {

    }

    public final void update() {
        Input.pollKeys(canvas);

        // Bit 256 acts on the selected item, bit 2 moves up and bit 64 moves down. Only one of
        // these is handled per update, in that order.
        if(Input.isKeyPressed(256)) {

            String fieldItem = menu.getSelectedItem();

            String code = fieldItem;

            if(code.equals("Back")) {
                ScreenManager.getInstance().replace(new MainMenu());
            } else if(code.equals("0")) {
                // Each digit is appended to the end of the code, with no length limit.
                enteredCode = enteredCode.concat("0");
            } else if(code.equals("1")) {
                enteredCode = enteredCode.concat("1");
            } else if(code.equals("2")) {
                enteredCode = enteredCode.concat("2");
            } else if(code.equals("3")) {
                enteredCode = enteredCode.concat("3");
            } else if(code.equals("4")) {
                enteredCode = enteredCode.concat("4");
            } else if(code.equals("5")) {
                enteredCode = enteredCode.concat("5");
            } else if(code.equals("6")) {
                enteredCode = enteredCode.concat("6");
            } else if(code.equals("7")) {
                enteredCode = enteredCode.concat("7");
            } else if(code.equals("8")) {
                enteredCode = enteredCode.concat("8");
            } else if(code.equals("9")) {
                enteredCode = enteredCode.concat("9");
            } else if(code.equals("Approve Code")) {
                // The main menu replaces this screen first, so the pushed message screen sits
                // above it.
                ScreenManager.getInstance().replace(new MainMenu());
                MessageScreen mScr = new MessageScreen();
                mScr.type = 2;
                ScreenManager.getInstance().push(mScr);

                // The whole typed string must equal the fixed code exactly; any other string shows
                // "Wrong Code".
                if(enteredCode.equals("20072251")){
                    boolean regOk = RecordManager.open("SMR", true);

                    if(regOk == true) {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        DataOutputStream doss = new DataOutputStream(os);
                        try {
                            // The record is one boolean. Closing the DataOutputStream flushes it
                            // into os before addRecord receives it.
                            doss.writeBoolean(true);
                            doss.close();
                        } catch(IOException io) {
                            io.printStackTrace();
                        }

                        RecordManager.addRecord(os);

                        mScr.addLine("Thank You for registering.");

                        RecordManager.close();
                    } else {
                        mScr.addLine("Something is wrong with data storage, can't register..");
                    }
                } else {
                    mScr.addLine("Wrong Code");
                }
            } else {
                // Any other item returns to the main menu, including the thank-you line shown when
                // the game is already registered.
                ScreenManager.getInstance().replace(new MainMenu());
            }

        } else if(Input.isKeyPressed(2)) {
            menu.moveUp();
        } else if(Input.isKeyPressed(64)) {
            menu.moveDown();
        }

        // Pairs with pollKeys at the top, after this update's keys have been handled.
        Input.commitKeys();
    }


    public final void init() {
        // The menu starts at y 50, below the title at 5 and the code line at 27, and keeps a
        // 5-pixel margin on the other sides.
        menu = new ScrollingMenu(5, 50, canvas.getWidth() - 5, canvas.getHeight() - 5);
        menu.fillBackground = true;
        menu.drawBorder = true;
        menu.alignment = 2;

        boolean regOk = RecordManager.open("SMR", true);


        if(regOk) {

            // a single stored record means the game is already registered
            if(RecordManager.getRecordCount() == 1) {
                menu.wrapText("Thank You for registering.");
            } else {
                menu.highlightSelected = true;
                menu.drawSelectionBackground = true;

                menu.wrapText("Back");
                menu.wrapText(null);

                menu.wrapText("Approve Code");

                menu.wrapText("0");
                menu.wrapText("1");
                menu.wrapText("2");
                menu.wrapText("3");
                menu.wrapText("4");
                menu.wrapText("5");
                menu.wrapText("6");
                menu.wrapText("7");
                menu.wrapText("8");
                menu.wrapText("9");
            }

            // The store is closed in both branches once the record count has been read.
            RecordManager.close();
        } else {
            menu.wrapText("Something is wrong with data storage, can't register..");
        }

        try {
            titleImage = Image.createImage("/title.png");
        } catch(IOException io) {
            io.printStackTrace();
        }
    }

    /**
     * Drops the image and menu; init must run again before render or update use them.
     */
    public final void release() {
        this.titleImage = null;
        this.menu = null;
    }
}
