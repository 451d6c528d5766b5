package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's playlists and iTunesDB update from its iTunes menu (jobs 29, 30), driven by keys. */
public class MediaViewerPlaylistTest extends MediaViewerMenuRig {
    private static final int MARK = 53; // key 5
    private static final int NEW_LIST = 0, ALL_SONGS = 1, UPDATE_DB = 2;
    private static final String LISTS = "/b/iTunes/MV/Playlist/", A = "/b/mobile/audio/";
    private static final String DB = "/b/iTunes/iTunes_Control/iTunes/iTunesDB";

    @BeforeClass
    public static void start() throws Exception {
        newPhone();
        put(A + "s1.mp3", "1");
        put(A + "s2.mp3", "2");
        put(A + "s3.wav", "3");
        put(A + "n.txt", "n");
        put(A + "al/", "");
        put(LISTS + "Old.itpl", "/b/mobile/audio/s1.mp3\n/b/old.mp3\n");
        boot();
    }

    @Test
    public void playlistIsNamedMarkedWithFiveAndFinished() throws Exception {
        MediaViewer v = openViewer();
        menu(ITUNES, NEW_LIST);
        edit("Rock");
        assertEquals(A, path(v));
        assertFalse("only audio while a list is made", entries(v).contains("n.txt"));
        for (String name : new String[] {"al/", "s1.mp3", "s2.mp3", "s3.wav", "s3.wav"}) {
            select(v, name);
            key(MARK);
        }
        key(MENU); // opens on the playlist menu
        key(SELECT);
        assertEquals("/b/mobile/audio/s1.mp3\n/b/mobile/audio/s2.mp3\n", read(LISTS + "Rock.itpl"));
        String all = read(LISTS + "AllSongs.itpl");
        assertTrue(all, all.contains("/b/old.mp3\n") && all.contains("/b/mobile/audio/s2.mp3\n"));
        assertEquals("each song once", all.indexOf("s1.mp3"), all.lastIndexOf("s1.mp3"));
        key(LEFT_SOFT, LEFT_SOFT);
        assertTrue(entries(v).contains("n.txt"));
    }

    @Test
    public void cancelledPlaylistWritesNothing() throws Exception {
        MediaViewer v = openViewer();
        menu(ITUNES, NEW_LIST);
        edit("Pop");
        select(v, "s1.mp3");
        key(MARK);
        key(MENU, DOWN, SELECT);
        key(LEFT_SOFT, LEFT_SOFT);
        assertFalse(file(LISTS + "Pop.itpl").exists());
        assertTrue(entries(v).contains("n.txt"));
    }

    @Test
    public void allSongsListIsDroppedAndRebuiltByItsToggle() throws Exception {
        MediaViewer v = openViewer();
        choose(ITUNES, ALL_SONGS);
        assertFalse(file(LISTS + "AllSongs.itpl").exists());
        menu(ITUNES, NEW_LIST);
        edit("Jazz.itpl");
        select(v, "s3.wav");
        key(MARK);
        key(MENU, SELECT);
        key(LEFT_SOFT, LEFT_SOFT);
        assertEquals("/b/mobile/audio/s3.wav\n", read(LISTS + "Jazz.itpl"));
        assertFalse("no all-songs list while the toggle is set", file(LISTS + "AllSongs.itpl").exists());

        choose(ITUNES, ALL_SONGS);
        String all = read(LISTS + "AllSongs.itpl");
        assertTrue(all, all.contains("/b/mobile/audio/s3.wav\n") && all.contains("/b/old.mp3\n"));
    }

    @Test
    public void iTunesDbIsUpdatedAfterConfirmationAndTheViewerCloses() throws Exception {
        file(DB).delete();
        openViewer();
        menu(ITUNES, UPDATE_DB);
        key(LEFT_SOFT); // cancel
        assertTrue(top() instanceof MediaViewer_Menu);
        key(SELECT);
        key(RIGHT_SOFT); // OK
        assertFalse(top() instanceof MediaViewer || top() instanceof MediaViewer_Menu);
        for (int i = 0; i < 60 && read(DB) == null; i++) Thread.sleep(100);
        phone.Phone.command("wait 200");
        assertEquals("/b/mobile/audio/s1.mp3\n/b/mobile/audio/s2.mp3\n/b/mobile/audio/s3.wav\n", read(DB));
    }
}
