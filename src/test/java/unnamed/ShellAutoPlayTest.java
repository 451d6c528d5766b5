package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** autoStart off, autoPlay on: nothing plays at start, the main menu's timer starts playing. */
public class ShellAutoPlayTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        ShellRig.root = tmp.getRoot();
        ShellRig.seed(Skin.settingName, new byte[] {0, 1, 0, 0, 0, 0, 0, 0, 0});
        ShellRig.seed("/b/mobile/audio/one.wav", ShellRig.wav());
        ShellRig.seed(ITunesDB.PATH, "/b/mobile/audio/one.wav\n".getBytes());
        phone.Phone.boot(ShellRig.root);
    }

    @Test
    public void mainMenuTimerStartsPlayWhenAutoPlayIsSet() {
        assertEquals(0, ScreenController.player.playState);
        assertFalse(nmm.st);
        phone.Phone.command("wait 6500");
        assertEquals(1, ScreenController.player.playState);
        assertEquals("one.wav", ScreenController.player.getFirstTag());
        assertTrue(nmm.st);
    }
}
