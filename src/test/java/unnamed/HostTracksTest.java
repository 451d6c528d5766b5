package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The track list and its options menu (nm), the recorder and the player facade. */
public class HostTracksTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final String A = "/b/mobile/audio/", THREE = A + "one.wav\n" + A + "two.wav\n" + A + "three.wav\n";

    @BeforeClass
    public static void boot() throws Exception {
        ShellRig.root = tmp.getRoot();
        ShellRig.seed(A + "one.wav", ShellRig.wav());
        ShellRig.seed(A + "two.wav", ShellRig.wav());
        ShellRig.seed(A + "three.wav", ShellRig.wav());
        phone.Phone.boot(ShellRig.root);
    }

    /** Three tracks; the track list is open (player screen, main menu, Songs). */
    @Before
    public void songs() throws Exception {
        ShellRig.home();
        ShellRig.library(THREE);
        ShellRig.keys(-20, -6, -20);
        assertTrue(ShellRig.top() instanceof TrackListScreen);
    }

    @Test
    public void starDeletesTheSelectedTrack() throws Exception {
        ShellRig.keys(-6, '*');
        assertEquals(Arrays.asList("one.wav", "three.wav"), ShellRig.rows(ShellRig.top()));
        assertEquals(A + "one.wav\n" + A + "three.wav\n", new String(ShellRig.read(ITunesDB.PATH)));
    }

    @Test
    public void optionsShowDeleteOnlyForATrackAndThePluginsOfNmPlugin() throws Exception {
        ShellRig.keys(-23);
        assertEquals(Arrays.asList("Delete track", "Create database", "Settings", "Recorder", "Медиа", "Файлы"),
                ShellRig.rows(ShellRig.top()));
        ShellRig.keys(-21);
        ShellRig.library("");
        ShellRig.keys(-23);
        assertEquals("Create database", ShellRig.rows(ShellRig.top()).get(0));
        ShellRig.keys(-1, -20);
        assertTrue(ShellRig.top() instanceof PMan);
    }

    @Test
    public void optionsDeleteTheTrackTheyWereOpenedFor() throws Exception {
        ShellRig.keys(-6, -6, -23, -20);
        assertTrue(ShellRig.top() instanceof TrackListScreen);
        assertEquals(Arrays.asList("one.wav", "two.wav"), ShellRig.rows(ShellRig.top()));
        assertEquals(2, ScreenController.library.getTotalTrackCount());
    }

    @Test
    public void optionsCreateTheDatabaseOnlyWhenConfirmed() throws Exception {
        ShellRig.seed("/b/music/Song.MP3", new byte[10]);
        ShellRig.seed("/b/music/notes.txt", new byte[10]);
        ShellRig.library(A + "one.wav\n");
        ShellRig.keys(-23, -6, -20);
        assertTrue(ShellRig.top() instanceof UIMsg);
        ShellRig.keys(-21);
        phone.Phone.command("wait 800");
        assertEquals(1, ScreenController.library.getTotalTrackCount());
        ShellRig.keys(-23, -6, -20, -22);
        phone.Phone.command("wait 1500");
        assertTrue(ShellRig.top() instanceof TrackListScreen);
        assertEquals(Arrays.asList("one.wav", "three.wav", "two.wav", "Song.MP3"), ShellRig.rows(ShellRig.top()));
        assertFalse(new String(ShellRig.read(ITunesDB.PATH)).contains("notes"));
    }

    @Test
    public void recorderRecordsAWavUntilAKey() throws Exception {
        ShellRig.keys(-23, -6, -6, -6, -20);
        assertTrue(ShellRig.top() instanceof Recorder);
        Thread.sleep(300);
        ShellRig.keys('5');
        assertTrue(ShellRig.top() instanceof TrackListScreen);
        byte[] wav = ShellRig.read(A + "rec1.wav");
        new java.io.File(ShellRig.root, "b/mobile/audio/rec1.wav").delete();
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertEquals("data", new String(wav, 36, 4));
        int samples = (wav[40] & 0xff) | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16;
        assertEquals(wav.length - 44, samples);
        assertTrue(samples >= 2000);
    }

    @Test
    public void musicFacadeReachesThePlayerAndLibrary() {
        PrimaryDisplay.invokeAndWait(() -> {
            music.Play(2);
            music.Volume(3);
        });
        assertEquals("three.wav", music.Tag1(0));
        assertEquals(2, music.current.getTrackIndex());
        assertEquals(3, music.current.getVolume());
        assertEquals(3, music.countmusic());
        PrimaryDisplay.invokeAndWait(() -> music.Play_shuffle());
        assertTrue(ShellRig.top() instanceof SeekScreen);
        assertEquals(2, music.current.getShuffleMode());
        PrimaryDisplay.invokeAndWait(() -> music.current.pause());
        assertEquals(2, music.current.getState());
    }
}
