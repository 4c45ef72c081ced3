/*
 * Picks Exit from the main menu, then checks through the view's private running flag and
 * MicroEmulator's bridge that the loop has stopped and GameMidlet is no longer the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 5: Exit stops the game loop and ends the MIDlet. */
public class ExitTest extends GameDriver {
    @Test
    public void exitStopsTheLoopAndDestroysTheMidlet() {
        mainMenu();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
        choose("Exit");
        // Gives the game thread time to leave its loop before the checks.
        sleep(300);
        assertFalse(((Boolean) field(view(), "running")).booleanValue());
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    }
}
