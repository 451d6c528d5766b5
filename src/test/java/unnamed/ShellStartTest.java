package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start-up with no iShell.dat (autoStart on) on a Russian phone, and the keys that open the shell. */
public class ShellStartTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static PrimaryView startMenu;

    @BeforeClass
    public static void boot() throws Exception {
        ShellRig.root = tmp.getRoot();
        ShellRig.seed("/b/mobile/audio/one.wav", ShellRig.wav());
        ShellRig.seed("/b/mobile/audio/two.wav", ShellRig.wav());
        ShellRig.seed(ITunesDB.PATH, "/b/mobile/audio/one.wav\n/b/mobile/audio/two.wav\n".getBytes());
        System.setProperty("phone.language", "ru");
        phone.Phone.boot(ShellRig.root);
        startMenu = ShellRig.top();
    }

    @Before
    public void home() {
        ShellRig.home();
    }

    @Test
    public void startPlaysTheLibraryUnderTheStartMenuAndChecksAlarms() throws Exception {
        assertTrue(startMenu instanceof cro);
        assertEquals(1, ScreenController.player.playState);
        assertEquals("one.wav", ScreenController.player.getFirstTag());
        assertTrue(ShellRig.waitFor(() -> sms.smsLog.contains(">>no alarm messages")));
    }

    @Test
    public void startMenuItemOpensTheShell() {
        PrimaryDisplay.getPrimaryDisplay().pushView(startMenu);
        ShellRig.keys(-20);
        assertTrue(ShellRig.top() instanceof Menu);
    }

    @Test
    public void hashOnThePlayerOpensTheShellAndStarHidesTheApp() {
        ShellRig.keys('#');
        assertTrue(ShellRig.top() instanceof Menu);
        ShellRig.keys(-21, '*');
        assertEquals("Phone", ((ScreenController) ShellRig.top()).title);
        assertEquals(1, ScreenController.player.playState);
        ShellRig.keys('5');
        assertTrue(ShellRig.top() instanceof KeyboardHandler);
    }

    @Test
    public void shellStartsThePluginAndOpensItsSettings() throws Exception {
        ShellRig.keys('#', -6, -20);
        assertTrue(ShellRig.top() instanceof PMan);
        ShellRig.keys('0', -1, -1, -20);
        assertTrue(ShellRig.top() instanceof MenuSetting2);
        ShellRig.keys(-20, -22);
        assertTrue(ShellRig.top() instanceof Menu);
        assertEquals(0, ShellRig.read(Skin.settingName)[0]);
        ShellRig.keys(-21);
        assertTrue(ShellRig.top() instanceof KeyboardHandler);
    }

    @Test
    public void skinStringsComeFromThePhonesLanguage() {
        assertEquals("Настройки", im.get_String(1028));
        assertEquals("Отмена", im.get_String(1006));
    }
}
