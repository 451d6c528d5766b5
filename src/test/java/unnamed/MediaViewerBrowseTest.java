package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Browsing in MediaViewer, opened from the main menu's "Медиа" item. */
public class MediaViewerBrowseTest extends MediaViewerRig {
    /**
     * Too long for the screen, so the name scrolls while it is selected.
     */
    static final String LONG = "a picture whose name is much too long to fit on the screen.png";

    @BeforeClass
    public static void seed() throws Exception {
        put("/b/mobile/picture/Trip/sea.jpg", image(30, 20, "jpeg"));
        put("/b/mobile/picture/cat.png", image(30, 20, "png"));
        put("/b/mobile/picture/Notes.txt", "Привет");
        put("/b/mobile/picture/song.mp3", new byte[10]);
        put("/b/mobile/picture/readme.doc", new byte[10]);
        // the filters: hidden, system (read-only), other files
        put("/c/f/.cache/x.png", image(4, 4, "png"));
        put("/c/f/.hidden.png", image(4, 4, "png"));
        put("/c/f/locked.png", image(4, 4, "png"));
        file("/c/f/locked.png").setWritable(false, false);
        put("/c/f/plain.png", image(4, 4, "png"));
        put("/c/f/other.bin", new byte[1]);
        // folders whose names sort differently with their slash, and files by case
        for (String d : new String[] {"x", "x y", "x(1)", "x-y", "x.y", "X"}) file("/a/sort/" + d).mkdirs();
        // Files sort by char code: capitals (0x41..) before '_' (0x5F) before lower case.
        for (String f : new String[] {"b.png", "B.png", "a.png", "_.png", "A.png"}) put("/a/sort/" + f, image(4, 4, "png"));
        // 11 text files plus LONG make 13 entries with "Назад/".
        for (int i = 0; i < 11; i++) put("/a/many/" + (char) ('a' + i) + ".txt", new byte[1]);
        put("/a/many/" + LONG, image(4, 4, "png"));
        boot();
    }

    @After
    public void close() throws Exception {
        // Close only if a test left the viewer open.
        if (top() instanceof MediaViewer) keys(48); // '0' closes the viewer
        settings();
    }

    @Test
    public void browsesRootsFoldersAndBack() {
        MediaViewer mv = open();
        // The card roots come first, then the two picture folders, then the bookmarks.
        assertEquals(asList("a/", "b/", "c/", "c/mobile/picture/", "b/mobile/picture/", "Закладки/"), names(mv));
        keys(DOWN, SELECT); // the grid has 4 a row: down reaches b/mobile/picture/
        assertEquals("/b/mobile/picture/", path(mv));
        // readme.doc stays hidden while the setting for all files is off.
        assertEquals(asList("Назад/", "Trip/", "Notes.txt", "cat.png", "song.mp3"), names(mv));
        keys(RIGHT, SELECT);
        assertEquals("/b/mobile/picture/Trip/", path(mv));
        assertEquals(asList("Назад/", "sea.jpg"), names(mv));
        keys(SELECT); // "Назад/" is selected after entering
        assertEquals("/b/mobile/picture/", path(mv));
        keys(LEFT_SOFT, LEFT_SOFT, LEFT_SOFT); // the left soft key goes up: /b/mobile/, /b/, the roots
        assertEquals("/", path(mv));
        assertEquals(6, names(mv).size());
        keys(LEFT_SOFT); // at the roots it closes the viewer
        assertTrue(top() instanceof nmm);
    }

    @Test
    public void hiddenSystemAndOtherFilesShowOnlyWhenTheirSettingIsOn() throws Exception {
        assertEquals(asList("Назад/", "plain.png"), names(openAt("/c/f/")));
        keys(48);
        settings(MediaViewer_Settings.MV_SET_SHOWHID); // hidden
        assertEquals(asList("Назад/", ".cache/", ".hidden.png", "plain.png"), names(openAt("/c/f/")));
        keys(48);
        settings(MediaViewer_Settings.MV_SET_SHOWSYS); // system
        assertEquals(asList("Назад/", "locked.png", "plain.png"), names(openAt("/c/f/")));
        keys(48);
        settings(MediaViewer_Settings.MV_SET_SHOWHID, MediaViewer_Settings.MV_SET_SHOWSYS, MediaViewer_Settings.MV_SET_FM_ALFL); // both, and all files
        assertEquals(asList("Назад/", ".cache/", ".hidden.png", "locked.png", "other.bin", "plain.png"), names(openAt("/c/f/")));
    }

    @Test
    public void foldersComeFirstEachSortedByTheirFullName() {
        assertEquals(asList("Назад/", "X/", "x y/", "x(1)/", "x-y/", "x.y/", "x/", "A.png", "B.png", "_.png", "a.png", "b.png"),
                names(openAt("/a/sort/")));
    }

    @Test
    public void gridAndListMoveDifferently() throws Exception {
        // The entries run "Назад/", LONG, then a.txt..k.txt. LONG sorts before "a.txt" because ' '
        // (0x20) comes before '.' (0x2E).
        MediaViewer mv = openAt("/a/many/"); // 13 entries
        keys(DOWN);
        assertEquals(4, num(mv, "MV_MM_CurrentPlase")); // a row of 4 down
        keys(RIGHT);
        assertEquals(5, num(mv, "MV_MM_CurrentPlase"));
        keys(UP, UP);
        // The first UP goes from 5 to 1; the next, from the first row, wraps to 12.
        assertEquals(12, num(mv, "MV_MM_CurrentPlase")); // up from the first row wraps to the last entry
        keys(48);
        settings(MediaViewer_Settings.MV_SET_FM_LIST); // as a list
        mv = openAt("/a/many/");
        keys(DOWN);
        assertEquals(1, num(mv, "MV_MM_CurrentPlase"));
        keys(RIGHT);
        // From 9, a further page of 8 would pass the end at 12, so it wraps to 0.
        assertEquals(9, num(mv, "MV_MM_CurrentPlase")); // a page of 8 rows
        keys(RIGHT);
        assertEquals(0, num(mv, "MV_MM_CurrentPlase")); // past the end wraps to the top
        keys(UP);
        assertEquals(12, num(mv, "MV_MM_CurrentPlase"));
        // First is 5, so the 8 visible rows are 5..12 with the last one selected.
        assertEquals(5, num(mv, "MV_MM_FirstPlase"));
    }

    @Test
    public void aLongSelectedNameScrollsUntilAShortOneIsSelected() throws Exception {
        MediaViewer mv = openAt("/a/many/");
        assertEquals(1, names(mv).indexOf(LONG));
        // RIGHT moves from "Назад/" to LONG, which starts the scroll timer.
        keys(RIGHT);
        assertNotNull(get(mv, "MV_MM_Timer"));
        final int start = num(mv, "MV_MM_TTT_Position");
        // The position falls as the text scrolls left; the test waits for a shift of more than 10.
        assertTrue(waitFor(() -> num(mv, "MV_MM_TTT_Position") < start - 10));
        keys(RIGHT);
        // Selecting a short name stops the timer.
        assertNull(get(mv, "MV_MM_Timer"));
    }
}
