/*
 * Checks the main-menu entries other than New Game, Load Game and Exit: the About and Controls
 * pages, the options screen and the registration form. A @Before step brings each test to the main
 * menu, and each test finishes back on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 4: the main menu's messages, options and registration. */
public class MainMenuTest extends GameDriver {
    @Before
    public void onMainMenu() {
        mainMenu();
    }

    @Test
    public void aboutPagesWithUpAndDownAndClosesWithFire() {
        choose("About");
        MessageScreen about = (MessageScreen) waitFor(MessageScreen.class);
        assertTrue(text(), text().startsWith("Sigmore Mines v 1.16\nwww.mines-game.example\n"));
        assertTrue(text(), text().contains("Visit forum on"));
        ScrollingMenu m = menu(null);
        // DOWN turns the About text to page 1 and UP turns it back to 0, as read from the menu's
        // pageIndex field.
        press(DOWN);
        assertEquals(new Integer(1), field(m, "pageIndex"));
        press(UP);
        assertEquals(new Integer(0), field(m, "pageIndex"));
        press(FIRE);
        assertTrue(top() instanceof MainMenu);
        assertEquals(1, stack().size());
        // FIRE removes the About screen: the stack is back to one entry, and the top is a
        // different object.
        assertTrue(about != top());
    }

    @Test
    public void controlsInfoShowsTheKeys() {
        choose("Controls Info");
        waitFor(MessageScreen.class);
        assertTrue(text(), text().startsWith("While in menus :\n"));
        assertTrue(text(), text().contains("Weapon Slots :"));
        press(FIRE);
        waitFor(MainMenu.class);
    }

    @Test
    public void optionsReturnToTheMenu() {
        choose("Options");
        waitFor(OptionsScreen.class);
        assertEquals("Play Sounds : false\nBack To Menu\n", text());
        choose("Back To Menu");
        waitFor(MainMenu.class);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheGameStaysUnregistered() {
        choose("Register");
        waitFor(RegistrationScreen.class);
        // Digits are chosen one at a time and appended in order, giving "27".
        choose("2");
        choose("7");
        assertEquals("27", field(top(), "enteredCode"));
        choose("Approve Code");
        waitFor(MessageScreen.class);
        assertEquals("Wrong Code\n", text());
        press(FIRE);
        waitFor(MainMenu.class);
        // A refused code writes nothing: the SMR store opens with zero records.
        assertTrue(RecordManager.open("SMR", true));
        assertEquals(0, RecordManager.getRecordCount());
        RecordManager.close();
        choose("Register");
        waitFor(RegistrationScreen.class);
        // Back leaves the form without approving any code.
        choose("Back");
        waitFor(MainMenu.class);
    }
}
