/*
 * JUnit tests that drive the phone rig with key presses and check the resulting top view, its rows
 * and the files on the card. The rig boots once for the class. Before each test it goes home,
 * installs the three-song database and walks to the track list, so every test starts from the same
 * list: one, two, three. The tests cover deleting a track, the options menu, creating the
 * database, the recorder and the music player calls.
 */
package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The track list and its options menu (nm), the recorder and the player facade. */
public class HostTracksTest extends PhoneRig {
    /** The track database of the three songs: written before each test, none at boot. */
    static String three;

    @BeforeClass
    public static void start() throws Exception {
        // The database text is built once; @Before installs it again for each test, since some
        // tests change it.
        three = songs("one.wav", "two.wav", "three.wav");
        boot();
    }

    /** Three tracks; the track list is open (player screen, main menu, Songs). */
    @Before
    public void trackList() throws Exception {
        home();
        library(three);
        // Select, down and select from the player screen; the assertion stops every test early if
        // the route does not reach the track list.
        keys(SELECT, DOWN, SELECT);
        assertTrue(top() instanceof TrackListScreen);
    }

    @Test
    public void starDeletesTheSelectedTrack() throws Exception {
        // Down selects two.wav and '*' removes it both from the list and from the database file,
        // whose lines keep the AUDIO folder prefix.
        keys(DOWN, '*');
        assertEquals(Arrays.asList("one.wav", "three.wav"), rows(top()));
        assertEquals(AUDIO + "one.wav\n" + AUDIO + "three.wav\n", new String(read(ITunesDB.PATH)));
    }

    @Test
    public void optionsShowDeleteOnlyForATrackAndThePluginsOfNmPlugin() throws Exception {
        keys(MENU);
        // The track action comes first, then the database and settings entries, then the plugin
        // entries.
        assertEquals(Arrays.asList("Delete track", "Create database", "Settings", "Recorder", "Медиа", "Файлы"),
                rows(top()));
        keys(LEFT_SOFT);
        // With an empty database there is no track, so Delete track is missing; up from the first
        // entry wraps to the last one, which opens PMan.
        library("");
        keys(MENU);
        assertEquals("Create database", rows(top()).get(0));
        keys(UP, SELECT);
        assertTrue(top() instanceof PMan);
    }

    @Test
    public void optionsDeleteTheTrackTheyWereOpenedFor() throws Exception {
        // Two downs select three.wav; MENU then SELECT picks Delete track, the first option, for
        // that row.
        keys(DOWN, DOWN, MENU, SELECT);
        assertTrue(top() instanceof TrackListScreen);
        assertEquals(Arrays.asList("one.wav", "two.wav"), rows(top()));
        assertEquals(2, ScreenController.library.getTotalTrackCount());
    }

    @Test
    public void optionsCreateTheDatabaseOnlyWhenConfirmed() throws Exception {
        // Of these two files, only the .MP3 is expected to join the database, and the .txt must
        // stay out.
        put("/b/music/Song.MP3", new byte[10]);
        put("/b/music/notes.txt", new byte[10]);
        library(AUDIO + "one.wav\n");
        // Create database asks first; the left soft key declines, so after the wait the database
        // still holds its single track.
        keys(MENU, DOWN, SELECT);
        assertTrue(top() instanceof UIMsg);
        keys(LEFT_SOFT);
        phone.Phone.command("wait 800");
        assertEquals(1, ScreenController.library.getTotalTrackCount());
        // This time the right soft key confirms, and the longer wait gives the scan time to finish
        // and return to the track list.
        keys(MENU, DOWN, SELECT, RIGHT_SOFT);
        phone.Phone.command("wait 1500");
        assertTrue(top() instanceof TrackListScreen);
        assertEquals(Arrays.asList("one.wav", "three.wav", "two.wav", "Song.MP3"), rows(top()));
        assertFalse(new String(read(ITunesDB.PATH)).contains("notes"));
    }

    @Test
    public void recorderRecordsAWavUntilAKey() throws Exception {
        // Three downs reach Recorder; the sleep lets some audio be captured before the '5' key
        // stops it.
        keys(MENU, DOWN, DOWN, DOWN, SELECT);
        assertTrue(top() instanceof Recorder);
        Thread.sleep(300);
        keys('5');
        assertTrue(top() instanceof TrackListScreen);
        // Read, then deleted, so the next run gets rec1.wav again.
        byte[] wav = read(AUDIO + "rec1.wav");
        file(AUDIO + "rec1.wav").delete();
        // Checks the 44-byte WAV header: the RIFF tag, the WAVE and fmt marks at 8, and the data
        // chunk at 36.
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertEquals("data", new String(wav, 36, 4));
        // The data size is read from the low three bytes of the little-endian field at 40; it must
        // equal the bytes after the header and be at least 2000.
        int samples = (wav[40] & 0xff) | (wav[41] & 0xff) << 8 | (wav[42] & 0xff) << 16;
        assertEquals(wav.length - 44, samples);
        assertTrue(samples >= 2000);
    }

    @Test
    public void musicFacadeReachesThePlayerAndLibrary() {
        // Player calls run on the display thread through invokeAndWait, so their effects are
        // complete before the asserts below.
        PrimaryDisplay.invokeAndWait(() -> {
            music.Play(2);
            music.Volume(3);
        });
        assertEquals("three.wav", music.Tag1(0));
        assertEquals(2, music.current.getTrackIndex());
        assertEquals(3, music.current.getVolume());
        assertEquals(3, music.countmusic());
        PrimaryDisplay.invokeAndWait(() -> music.Play_shuffle());
        assertTrue(top() instanceof SeekScreen);
        assertEquals(2, music.current.getShuffleMode());
        PrimaryDisplay.invokeAndWait(() -> music.current.pause());
        assertEquals(2, music.current.getState());
    }
}
