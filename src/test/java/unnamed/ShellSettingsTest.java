/*
 * Runs in name order over one boot and checks the saved nine-byte settings file. The file is
 * written before boot() with startShell on and SkinfromFlash on. Card skin files are written with
 * marked values. Tests a and d read what boot loaded. b and c each change the file through a
 * settings view and read it back, and c starts from the bytes b saved, so renaming a test can
 * break c.
 */
package unnamed;

import static org.junit.Assert.*;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryView;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start-up with a saved iShell.dat (startShell and skin from card on), the two settings views
 * saving it again, and the card's skin.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShellSettingsTest extends PhoneRig {
    static PrimaryView first;

    /**
     * Reads a whole classpath resource as UTF-8; the "\A" delimiter makes the entire stream a
     * single token, and an empty resource makes next() throw NoSuchElementException.
     */
    static String resource(String name) throws Exception {
        try (InputStream in = ShellSettingsTest.class.getResourceAsStream(name)) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // autoStart, autoPlay, playAfterAccepted, playAfterOriginated, delim, nextTrack, SkinfromFlash, startOFF, startShell
        put(Skin.settingName, new byte[] {1, 0, 1, 0, 0, 1, 1, 0, 1});
        put(ITunesDB.PATH, songs("one.wav"));
        // The replaced colour and string mark the card's skin, so test d can tell it from the
        // built-in one.
        put("/b/iTunes/skins/ResourceDB", resource("/res/ResourceDB").replace("color 0 0xFFFFFF", "color 0 0x123456").getBytes("UTF-8"));
        put("/b/iTunes/skins/ResourceDB_en-US", resource("/res/ResourceDB_en-US").replace("1028 Settings", "1028 Card settings").getBytes("UTF-8"));
        // Test d still expects string 1028 from the en-US file although the phone's language is
        // en-GB.
        System.setProperty("phone.language", "en-GB");
        boot();
        // Kept before any test navigates, since later tests change the top view.
        first = top();
    }

    @Test
    public void a_startShellOpensTheShellInsteadOfPlayingAndFlagsAreReadInOrder() {
        assertTrue(first instanceof Menu);
        assertEquals(0, ScreenController.player.playState);
        // The flags are joined in the byte order used by start(), so a mismatch shows which
        // position was read wrongly.
        assertEquals("1 0 1 0 0 1 1 0 1", (AutoStartHandler.autoStart ? "1" : "0") + (AutoStartHandler.autoPlay ? " 1" : " 0")
                + (IdleStarter.playAfterAccepted ? " 1" : " 0") + (IdleStarter.playAfterOriginated ? " 1" : " 0")
                + (TextCodec.delim ? " 1" : " 0") + (IdleStarter.nextTrack ? " 1" : " 0") + (lang.SkinfromFlash ? " 1" : " 0")
                + (AutoStartHandler.startOFF ? " 1" : " 0") + (AutoStartHandler.startShell ? " 1" : " 0"));
    }

    @Test
    public void b_settingsFromTheOptionsMenuSaveNineBytesInTheReadersOrder() throws Exception {
        home();
        keys(SELECT, DOWN, SELECT, MENU);
        assertEquals("Skin", rows(top()).get(2));
        keys(DOWN, DOWN, DOWN, SELECT);
        assertTrue(top() instanceof MenuSetting);
        keys(DOWN, SELECT, RIGHT_SOFT);
        // Only byte 1, autoPlay, changes from the file written in start(): 0 becomes 1.
        assertArrayEquals(new byte[] {1, 1, 1, 0, 0, 1, 1, 0, 1}, read(Skin.settingName));
        assertTrue(top() instanceof TrackListScreen);
    }

    @Test
    public void c_shellSettingsSaveNineBytesInTheReadersOrder() throws Exception {
        home();
        keys('#', UP, SELECT);
        assertTrue(top() instanceof MenuSetting2);
        keys(DOWN, DOWN, DOWN, DOWN, SELECT, RIGHT_SOFT);
        // Starts from b's saved bytes; startShell goes from 1 to 0 while autoPlay keeps the 1 that
        // b saved.
        assertArrayEquals(new byte[] {1, 1, 1, 0, 0, 1, 1, 0, 0}, read(Skin.settingName));
        assertTrue(top() instanceof Menu);
    }

    @Test
    public void d_skinFromFlashLoadsTheCardsSkin() {
        // Both values are the markers written in start(), so boot loaded the card's skin and its
        // en-US strings.
        assertEquals(0x123456, im.get_Color(0));
        assertEquals("Card settings", im.get_String(1028));
    }

    @Test
    public void e_skinsTxtEndingInANewlineNamesTheCardsSkin() throws Exception {
        put("/b/iTunes/skins/green", resource("/res/ResourceDB").replace("color 0 0xFFFFFF", "color 0 0x00FF00").getBytes("UTF-8"));
        // The path ends in a newline, and the lookup below is still expected to find the green
        // skin.
        put("/b/iTunes/skins/skins.txt", "/b/iTunes/skins/green\n");
        assertEquals(0x00FF00, new SkinResources().read_skins("skins").getColor(0));
    }
}
