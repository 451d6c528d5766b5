/*
 * Starts with autoPlay on and autoStart off: nothing plays at boot, and the main menu's timer
 * later starts the one listed song.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** autoStart off, autoPlay on: nothing plays at start, the main menu's timer starts playing. */
public class ShellAutoPlayTest extends PhoneRig {
    @BeforeClass
    public static void start() throws Exception {
        // Settings file written before boot so the phone starts with these flags.
        put(Skin.settingName, new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0});
        put(ITunesDB.PATH, songs("one.wav"));
        boot();
    }

    @Test
    public void mainMenuTimerStartsPlayWhenAutoPlayIsSet() {
        assertEquals(0, ScreenController.player.playState);
        assertFalse(nmm.autoPlayChecked);
        // Advances 6500 ms so the main menu's timer fires and starts the first track.
        phone.Phone.command("wait 6500");
        assertEquals(1, ScreenController.player.playState);
        assertEquals("one.wav", ScreenController.player.getFirstTag());
        assertTrue(nmm.autoPlayChecked);
    }
}
