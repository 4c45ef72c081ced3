/*
 * Checks startup order: the second splash screen comes before the first, and then the main menu
 * shows its seven entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameDriver {
    @Test
    public void splashScreensLeadToTheMainMenu() {
        waitFor(SplashScreen2.class);
        waitFor(SplashScreen.class);
        mainMenu();
        assertEquals("New Game\nLoad Game\nControls Info\nAbout\nOptions\nRegister\nExit\n", text());
    }
}
