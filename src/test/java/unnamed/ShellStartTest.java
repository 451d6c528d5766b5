/*
 * Boots with two songs on the card, no settings file and the language set to Russian. It checks
 * the start menu and playback at boot, the keys that open the shell or hide the app, the plugin's
 * settings view and the Russian skin strings. Test order is not fixed, so each test starts from
 * home().
 */
package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Start-up with no iShell.dat (autoStart on) on a Russian phone, and the keys that open the shell. */
public class ShellStartTest extends PhoneRig {
    static PrimaryView startMenu;

    @BeforeClass
    public static void start() throws Exception {
        // Two songs, so getFirstTag() must give the first one, not the only one.
        put(ITunesDB.PATH, songs("one.wav", "two.wav"));
        System.setProperty("phone.language", "ru");
        boot();
        // Captured right after boot, before any home() call changes the top view.
        startMenu = top();
    }

    @Before
    public void atHome() {
        home();
    }

    @Test
    public void startPlaysTheLibraryUnderTheStartMenuAndChecksAlarms() throws Exception {
        assertTrue(startMenu instanceof cro);
        // Playing here, unlike ShellSettingsTest, where startShell keeps the player at 0.
        assertEquals(1, ScreenController.player.playState);
        assertEquals("one.wav", ScreenController.player.getFirstTag());
        assertTrue(waitFor(() -> sms.smsLog.contains(">>no alarm messages")));
    }

    @Test
    public void startMenuItemOpensTheShell() {
        // Puts the start menu captured at boot back on top before its item is selected.
        PrimaryDisplay.getPrimaryDisplay().pushView(startMenu);
        keys(SELECT);
        assertTrue(top() instanceof Menu);
    }

    @Test
    public void hashOnThePlayerOpensTheShellAndStarHidesTheApp() {
        keys('#');
        assertTrue(top() instanceof Menu);
        keys(LEFT_SOFT, '*');
        assertEquals("Phone", ((ScreenController) top()).title);
        // The player keeps playing after '*' has hidden the app.
        assertEquals(1, ScreenController.player.playState);
        keys('5');
        assertTrue(top() instanceof KeyboardHandler);
    }

    @Test
    public void shellStartsThePluginAndOpensItsSettings() throws Exception {
        keys('#', DOWN, SELECT);
        assertTrue(top() instanceof PMan);
        keys('0', UP, UP, SELECT);
        assertTrue(top() instanceof MenuSetting2);
        keys(SELECT, RIGHT_SOFT);
        assertTrue(top() instanceof Menu);
        // Byte 0, autoStart, was on at boot without a settings file; the toggle saves it as 0.
        assertEquals(0, read(Skin.settingName)[0]);
        keys(LEFT_SOFT);
        assertTrue(top() instanceof KeyboardHandler);
    }

    @Test
    public void skinStringsComeFromThePhonesLanguage() {
        // Russian strings, because phone.language is "ru".
        assertEquals("Настройки", im.get_String(1028));
        assertEquals("Отмена", im.get_String(1006));
    }
}
