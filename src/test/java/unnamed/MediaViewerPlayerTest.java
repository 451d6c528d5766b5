package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The viewer's own player and the iTunes player's keys in the viewer. */
public class MediaViewerPlayerTest extends MediaViewerRig {
    @BeforeClass
    public static void seed() throws Exception {
        put(AUDIO + "beep.wav", wav(1));
        put(AUDIO + "song.wav", wav(20));
        StringBuilder db = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            put("/b/music/t" + i + ".wav", wav(20));
            db.append("/b/music/t").append(i).append(".wav\n");
        }
        put(ITunesDB.PATH, db.toString());
        boot(); // the library plays from its first track
    }

    @Before
    public void playing() throws Exception {
        settings();
        // Each test starts with the iTunes player playing; a test before may have stopped it.
        if (itunes().playState != 1) ScreenController.player.play(ScreenController.library.getAllTracks(), 0, false);
        assertEquals(1, itunes().playState);
    }

    @After
    public void close() {
        // Key 48 leaves the viewer, the left soft key any other screen, at most five times.
        for (int i = 0; i < 5 && !(top() instanceof nmm); i++) keys(top() instanceof MediaViewer ? 48 : LEFT_SOFT);
    }

    private static unnamed.Player itunes() {
        return ScreenController.player;
    }

    private static MediaViewer_PL own(MediaViewer mv) {
        return (MediaViewer_PL) get(mv, "MV_MM_Player");
    }

    private static Player media(MediaViewer mv) {
        return (Player) get(own(mv), "MV_PL_Player");
    }

    @Test
    public void playsAFileChangesItsVolumeAndStops() throws Exception {
        // 80 bytes hold 20 4-byte settings; the volume's low byte is the last of its four.
        byte[] cfg = new byte[80];
        cfg[MediaViewer_Settings.MV_SET_VOLUME * 4 + 3] = 50; // the volume the player saved last time
        put(CFG, cfg);
        MediaViewer mv = openAt(AUDIO);
        assertEquals(asList("Назад/", "beep.wav", "song.wav"), names(mv));
        keys(RIGHT, RIGHT, SELECT);
        Player p = media(mv);
        assertEquals(Player.STARTED, p.getState());
        assertEquals(0, itunes().playState); // the iTunes player was stopped
        assertEquals(50, ((javax.microedition.media.control.VolumeControl) p).getLevel());
        keys(-100);
        // One press of the side key raises the volume by 13: 50 + 13 = 63.
        assertEquals(63, ((javax.microedition.media.control.VolumeControl) p).getLevel());
        keys(51); // '3' stops it
        assertNull(own(mv));
        assertEquals(Player.CLOSED, p.getState());
        // Stopping saves the new volume to the config file.
        assertEquals(63, read(CFG)[MediaViewer_Settings.MV_SET_VOLUME * 4 + 3]);
    }

    @Test
    public void thePlayerClosesAtTheEndOfTheFileAndItsVolumeStaysInRange() throws Exception {
        MediaViewer mv = openAt(AUDIO);
        keys(RIGHT, SELECT);
        Player p = media(mv);
        keys(-101); // from the stored 1 down: held at 0
        assertEquals(0, ((javax.microedition.media.control.VolumeControl) p).getLevel());
        for (int i = 0; i < 9; i++) keys(-100);
        // Nine steps of 13 from 0 would give 117; the volume is held at 100.
        assertEquals(100, ((javax.microedition.media.control.VolumeControl) p).getLevel());
        assertTrue(waitFor(() -> p.getState() == Player.CLOSED));
        assertEquals(MediaViewer_PL.MV_PL_CLOSED, own(mv).MV_PL_State);
        mv.onKeyShortPress(-101); // a side key after the end: no control is left to set
        // The stored volume still changes without a player: 100 - 13 = 87.
        assertEquals(87, num(own(mv), "MV_PL_Volume"));
    }

    @Test
    public void theViewersKeysDriveTheITunesPlayer() {
        openAt(AUDIO);
        keys(51); // '3' pauses and resumes
        assertEquals(2, itunes().playState);
        keys(-100); // the side keys change its volume while paused as well
        assertEquals(6, itunes().volume);
        keys(51);
        assertEquals(1, itunes().playState);
        longKey(-101); // next and previous track
        // A long press of a side key changes the track, a short one the volume.
        assertEquals(1, itunes().getPlayingIndex());
        longKey(-100);
        assertEquals(0, itunes().getPlayingIndex());
        longKey(51); // stop
        assertEquals(0, itunes().playState);
        keys(-101); // stopped: the side keys leave the volume
        assertEquals(6, itunes().volume);
        longKey(51); // shuffle play, with the now playing screen
        assertEquals(1, itunes().playState);
        assertTrue(itunes().shuffleMode != 0);
        assertTrue(top() instanceof SeekScreen);
    }
}
