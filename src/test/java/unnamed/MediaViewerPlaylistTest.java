/*
 * Drives the iTunes menu of MediaViewer: a new playlist is named in the editor, songs are marked
 * with '5', and finishing writes a .itpl file under LISTS. Cancelling writes nothing, the
 * all-songs item drops AllSongs.itpl and rebuilds it, and the library update rewrites iTunesDB
 * after a confirmation. The class setup seeds three songs, a text file, a folder and an Old list
 * that holds a path outside the audio folder. The tests share these files. AllSongs.itpl is
 * expected to collect every listed song once, including /b/old.mp3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's playlists and iTunesDB update from its iTunes menu, driven by keys. */
public class MediaViewerPlaylistTest extends MediaViewerRig {
    private static final int MARK = 53; // key 5
    /**
     * Item positions in the iTunes menu, passed to menu and choose.
     */
    private static final int NEW_LIST = 0, ALL_SONGS = 1, UPDATE_DB = 2;
    private static final String LISTS = "/b/iTunes/MV/Playlist/";

    @BeforeClass
    public static void start() throws Exception {
        put(AUDIO + "s1.mp3", "1");
        put(AUDIO + "s2.mp3", "2");
        put(AUDIO + "s3.wav", "3");
        put(AUDIO + "n.txt", "n");
        file(AUDIO + "al/").mkdirs();
        put(LISTS + "Old.itpl", "/b/mobile/audio/s1.mp3\n/b/old.mp3\n");
        boot();
    }

    @Test
    public void playlistIsNamedMarkedWithFiveAndFinished() throws Exception {
        MediaViewer v = open();
        menu(ITUNES, NEW_LIST);
        edit("Rock");
        // After the name is entered, the viewer moves to the audio folder.
        assertEquals(AUDIO, path(v));
        assertFalse("only audio while a list is made", names(v).contains("n.txt"));
        // The folder and a second press on s3.wav are part of the run: the list ends up with only
        // s1 and s2, so the folder adds nothing and the second press unmarks s3.wav.
        for (String name : new String[] {"al/", "s1.mp3", "s2.mp3", "s3.wav", "s3.wav"}) {
            select(v, name);
            keys(MARK);
        }
        keys(MENU); // opens on the playlist menu
        keys(SELECT);
        assertEquals("/b/mobile/audio/s1.mp3\n/b/mobile/audio/s2.mp3\n", text(LISTS + "Rock.itpl"));
        String all = text(LISTS + "AllSongs.itpl");
        assertTrue(all, all.contains("/b/old.mp3\n") && all.contains("/b/mobile/audio/s2.mp3\n"));
        // s1.mp3 is in both Old.itpl and Rock.itpl, yet appears only once.
        assertEquals("each song once", all.indexOf("s1.mp3"), all.lastIndexOf("s1.mp3"));
        keys(LEFT_SOFT, LEFT_SOFT);
        // Once the list is done, files other than audio are shown again.
        assertTrue(names(v).contains("n.txt"));
    }

    @Test
    public void cancelledPlaylistWritesNothing() throws Exception {
        MediaViewer v = open();
        menu(ITUNES, NEW_LIST);
        edit("Pop");
        select(v, "s1.mp3");
        keys(MARK);
        // The second item of the playlist menu ends the list without saving it.
        keys(MENU, DOWN, SELECT);
        keys(LEFT_SOFT, LEFT_SOFT);
        assertFalse(file(LISTS + "Pop.itpl").exists());
        assertTrue(names(v).contains("n.txt"));
    }

    @Test
    public void allSongsListIsDroppedAndRebuiltByItsToggle() throws Exception {
        MediaViewer v = open();
        // This toggle deletes AllSongs.itpl.
        choose(ITUNES, ALL_SONGS);
        assertFalse(file(LISTS + "AllSongs.itpl").exists());
        menu(ITUNES, NEW_LIST);
        // A name that already ends in .itpl gives Jazz.itpl, not a doubled ending.
        edit("Jazz.itpl");
        select(v, "s3.wav");
        keys(MARK);
        keys(MENU, SELECT);
        keys(LEFT_SOFT, LEFT_SOFT);
        assertEquals("/b/mobile/audio/s3.wav\n", text(LISTS + "Jazz.itpl"));
        assertFalse("no all-songs list while the toggle is set", file(LISTS + "AllSongs.itpl").exists());

        // Toggling back rebuilds the all-songs list from every list, Jazz and Old alike.
        choose(ITUNES, ALL_SONGS);
        String all = text(LISTS + "AllSongs.itpl");
        assertTrue(all, all.contains("/b/mobile/audio/s3.wav\n") && all.contains("/b/old.mp3\n"));
    }

    @Test
    public void iTunesDbIsUpdatedAfterConfirmationAndTheViewerCloses() throws Exception {
        // Deleted first so that waitFor can see the file written again by the update.
        file(ITunesDB.PATH).delete();
        open();
        menu(ITUNES, UPDATE_DB);
        keys(LEFT_SOFT); // cancel
        assertTrue(top() instanceof MediaViewer_Menu);
        keys(SELECT);
        keys(RIGHT_SOFT); // OK
        // After OK, the viewer and its menu both close.
        assertFalse(top() instanceof MediaViewer || top() instanceof MediaViewer_Menu);
        waitFor(() -> file(ITunesDB.PATH).isFile());
        // waitFor only checks that the file exists, so this pause lets the writing finish before
        // the text is read.
        phone.Phone.command("wait 200");
        // Every audio file in the audio folder is listed, and n.txt is not.
        assertEquals("/b/mobile/audio/s1.mp3\n/b/mobile/audio/s2.mp3\n/b/mobile/audio/s3.wav\n", text(ITunesDB.PATH));
    }
}
