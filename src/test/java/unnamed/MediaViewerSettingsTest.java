/*
 * Drives the viewer's settings, bookmark and misc menus by key presses and checks what lands on
 * disk. Each settings change is checked in brand.cfg through slots(), and each bookmark change in
 * the bookmarks file. brand() or settings() writes brand.cfg before a test opens the viewer,
 * because the viewer reads it when it opens. Tests can leave the bookmarks file or brand.cfg
 * behind, so each test writes or deletes what it relies on first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.motorola.synerj.apps.mmedia.Camera;
import com.motorola.synerj.apps.mmenu.MainMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's settings menus, bookmarks and misc items, driven by keys. */
public class MediaViewerSettingsTest extends MediaViewerRig {
    /**
     * Bookmarks file: one path per line, each ending in a newline, in the order they were added.
     */
    private static final String MARKS = "/b/iTunes/MV/MVFMBOOKMARKS";

    @BeforeClass
    public static void start() throws Exception {
        // Seeded before boot: z.dat is listed only once the all-files option is on, /b/k/ holds a
        // folder and a file to bookmark, and MyToneDB.db is for the misc delete.
        put("/b/s/a.txt", "a");
        put("/b/s/z.dat", "z");
        put("/b/k/sub/s.txt", "s");
        put("/b/k/f.txt", "f");
        put("/a/mobile/audio/MyToneDB.db", "db");
        boot();
    }

    /** brand.cfg as its big-endian ints, 1 off and 2 on. */
    private static String slots() throws Exception {
        // Turns each 4-byte big-endian group into an int and appends its decimal digits; bytes
        // 0,0,0,2 give "2". A trailing group shorter than 4 bytes is skipped.
        byte[] b = read(CFG);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 3 < b.length; i += 4) s.append(((b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | (b[i + 3] & 255)));
        return s.toString();
    }

    @Test
    public void everySettingsMenuToggleIsSavedInBrandCfg() throws Exception {
        // Without brand.cfg every setting starts off.
        file(CFG).delete();
        open();
        choose(FM, 0, 1, 2, 3, 4);
        choose(PREVIEW, 0, 1);
        choose(IMAGES, 0, 1, 2, 3, 4, 5);
        choose(TEXT, 1);
        choose(BOOKMARKS, 3);
        // 5 + 2 + 6 + 1 + 1 + 3 = 18 toggles switch 18 of the 20 slots on; slots 8 and 12 stay
        // off.
        choose(MISC, 2, 3, 4);
        // slot:   0123456789...
        assertEquals("22222222122212222222", slots());
        // 20 slots of 4 bytes each make 80 bytes.
        assertEquals(80, file(CFG).length());
    }

    @Test
    public void settingsAreReadBackFromAShortFileAndRoundTrip() throws Exception {
        // Slots 3 and 7 are on, and slots 12 to 19 are absent from the file.
        brand("111211121111"); // an older file of 12 slots: list view and bookmarks on
        MediaViewer v = open();
        // In the list view DOWN moves one entry, from a/ to b/; in the grid it would jump a whole
        // row.
        keys(DOWN);
        assertEquals("list view: down moves one entry", "b/", current(v));
        go(v, "b/", "s/");
        assertFalse(names(v).contains("z.dat"));
        choose(FM, 1); // all files
        assertTrue(names(v).contains("z.dat"));
        // Toggling writes all 20 slots: slot 4 is now on, and slots 12 to 19, missing before, are
        // written as off.
        assertEquals("missing slots written as off", "11122112111111111111", slots());

        // Reopening reads the saved slot 4 back, so z.dat is listed without another toggle.
        v = open();
        keys(DOWN);
        assertEquals("b/", current(v));
        go(v, "b/", "s/");
        assertTrue(names(v).contains("z.dat"));
        choose(FM, 1);
        assertFalse(names(v).contains("z.dat"));
        assertEquals("11121112111111111111", slots());
    }

    @Test
    public void bookmarksAreAddedOpenedFromTheirListAndCleared() throws Exception {
        brand("11111112");
        MediaViewer v = openAt("/b/k/");
        select(v, "sub/");
        choose(BOOKMARKS, 0);
        select(v, "f.txt");
        choose(BOOKMARKS, 0);
        assertEquals("/b/k/sub/\n/b/k/f.txt\n", text(MARKS));

        menu(BOOKMARKS, 1); // go to bookmarks
        assertEquals("[Назад/, /b/k/sub/, /b/k/f.txt]", names(v).toString());
        go(v, "/b/k/sub/");
        assertEquals("/b/k/sub/", path(v));

        // These presses climb back out to a listing that has the "Закладки/" entry.
        keys(LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
        go(v, "Закладки/", "/b/k/f.txt");
        assertEquals("a file bookmark opens its folder", "/b/k/", path(v));

        choose(BOOKMARKS, 2);
        // Clearing removes the file, so text() gives null.
        assertNull(text(MARKS));
    }

    @Test
    public void aBookmarkedFolderThatIsGoneOpensEmptyAndLeadsBack() throws Exception {
        brand("11111112");
        put(MARKS, "/b/gone/\n");
        MediaViewer v = open();
        menu(BOOKMARKS, 1);
        go(v, "/b/gone/");
        // The missing folder lists only its back entry, and LEFT_SOFT leads to its parent /b/.
        assertEquals("[Назад/]", names(v).toString());
        keys(LEFT_SOFT);
        assertEquals("/b/", path(v));
        // Clears the bookmarks file so later tests don't start with the gone folder.
        choose(BOOKMARKS, 2);
    }

    @Test
    public void bookmarksAreRefusedWhileOffAndForTheBackEntry() throws Exception {
        brand("11111111");
        file(MARKS).delete();
        MediaViewer v = openAt("/b/k/");
        select(v, "f.txt");
        choose(BOOKMARKS, 0);
        assertNull(text(MARKS));
        // Item 3 switches bookmarks on, so the next refusal comes from the back entry alone.
        choose(BOOKMARKS, 3);
        select(v, "Назад/");
        choose(BOOKMARKS, 0);
        assertNull(text(MARKS));
    }

    @Test
    public void miscOpensPhoneMenuAndCameraAndDeletesMyToneDb() throws Exception {
        open();
        menu(MISC, 0);
        assertTrue(top() instanceof MainMenu);
        keys(SELECT);
        // SELECT on the phone's menu returns to the viewer's menu, and the two LEFT_SOFT presses
        // close it before the next menu() call.
        assertTrue("back in the viewer's menu", top() instanceof MediaViewer_Menu);
        keys(LEFT_SOFT, LEFT_SOFT);
        menu(IMAGES, 6);
        assertTrue(top() instanceof Camera);
        keys(SELECT);
        keys(LEFT_SOFT, LEFT_SOFT);
        menu(MISC, 5);
        assertFalse(file("/a/mobile/audio/MyToneDB.db").exists());
    }
}
