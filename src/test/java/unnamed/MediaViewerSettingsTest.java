package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.motorola.synerj.apps.mmedia.Camera;
import com.motorola.synerj.apps.mmenu.MainMenu;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's settings menus, bookmarks and misc items (jobs 27, 28, 31), driven by keys. */
public class MediaViewerSettingsTest extends MediaViewerMenuRig {
    private static final String CFG = "/a/mobile/wvim/brand.cfg", MARKS = "/b/iTunes/MV/MVFMBOOKMARKS";

    @BeforeClass
    public static void start() throws Exception {
        newPhone();
        put("/b/s/a.txt", "a");
        put("/b/s/z.dat", "z");
        put("/b/k/sub/s.txt", "s");
        put("/b/k/f.txt", "f");
        put("/a/mobile/audio/MyToneDB.db", "db");
        boot();
    }

    /** brand.cfg as its big-endian ints, 1 off and 2 on. */
    private static String slots() throws Exception {
        byte[] b = Files.readAllBytes(file(CFG).toPath());
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 3 < b.length; i += 4) s.append(((b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | (b[i + 3] & 255)));
        return s.toString();
    }

    private static void cfg(String slots) throws Exception {
        byte[] b = new byte[slots.length() * 4];
        for (int i = 0; i < slots.length(); i++) b[i * 4 + 3] = (byte) (slots.charAt(i) - '0');
        file(CFG).getParentFile().mkdirs();
        Files.write(file(CFG).toPath(), b);
    }

    @Test
    public void everySettingsMenuToggleIsSavedInBrandCfg() throws Exception {
        file(CFG).delete();
        openViewer();
        choose(FM, 0, 1, 2, 3, 4);
        choose(PREVIEW, 0, 1);
        choose(IMAGES, 0, 1, 2, 3, 4, 5);
        choose(TEXT, 1);
        choose(BOOKMARKS, 3);
        choose(MISC, 2, 3, 4);
        // slot:   0123456789...
        assertEquals("22222222122212222222", slots());
        assertEquals(80, file(CFG).length());
    }

    @Test
    public void settingsAreReadBackFromAShortFileAndRoundTrip() throws Exception {
        cfg("111211121111"); // an older file of 12 slots: list view and bookmarks on
        MediaViewer v = openViewer();
        key(DOWN);
        assertEquals("list view: down moves one entry", "b/", current(v));
        go(v, "b/", "s/");
        assertFalse(entries(v).contains("z.dat"));
        choose(FM, 1); // all files
        assertTrue(entries(v).contains("z.dat"));
        assertEquals("missing slots written as off", "11122112111111111111", slots());

        v = openViewer();
        key(DOWN);
        assertEquals("b/", current(v));
        go(v, "b/", "s/");
        assertTrue(entries(v).contains("z.dat"));
        choose(FM, 1);
        assertFalse(entries(v).contains("z.dat"));
        assertEquals("11121112111111111111", slots());
    }

    @Test
    public void bookmarksAreAddedOpenedFromTheirListAndCleared() throws Exception {
        cfg("11111112");
        MediaViewer v = openViewer();
        go(v, "b/", "k/");
        select(v, "sub/");
        choose(BOOKMARKS, 0);
        select(v, "f.txt");
        choose(BOOKMARKS, 0);
        assertEquals("/b/k/sub/\n/b/k/f.txt\n", read(MARKS));

        menu(BOOKMARKS, 1); // go to bookmarks
        assertEquals("[Назад/, /b/k/sub/, /b/k/f.txt]", entries(v));
        go(v, "/b/k/sub/");
        assertEquals("/b/k/sub/", path(v));

        key(LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
        go(v, "Закладки/", "/b/k/f.txt");
        assertEquals("a file bookmark opens its folder", "/b/k/", path(v));

        choose(BOOKMARKS, 2);
        assertNull(read(MARKS));
    }

    @Test
    public void bookmarksAreRefusedWhileOffAndForTheBackEntry() throws Exception {
        cfg("11111111");
        file(MARKS).delete();
        MediaViewer v = openViewer();
        go(v, "b/", "k/");
        select(v, "f.txt");
        choose(BOOKMARKS, 0);
        assertNull(read(MARKS));
        choose(BOOKMARKS, 3);
        select(v, "Назад/");
        choose(BOOKMARKS, 0);
        assertNull(read(MARKS));
    }

    @Test
    public void miscOpensPhoneMenuAndCameraAndDeletesMyToneDb() throws Exception {
        openViewer();
        menu(MISC, 0);
        assertTrue(top() instanceof MainMenu);
        key(SELECT);
        assertTrue("back in the viewer's menu", top() instanceof MediaViewer_Menu);
        key(LEFT_SOFT, LEFT_SOFT);
        menu(IMAGES, 6);
        assertTrue(top() instanceof Camera);
        key(SELECT);
        key(LEFT_SOFT, LEFT_SOFT);
        menu(MISC, 5);
        assertFalse(file("/a/mobile/audio/MyToneDB.db").exists());
    }
}
