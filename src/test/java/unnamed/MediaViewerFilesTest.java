package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's marks, File menu and new text file (jobs 25, 26, 33), driven by keys. */
public class MediaViewerFilesTest extends MediaViewerMenuRig {
    private static final int MARK_COPY = 57, MARK_MOVE = 55; // keys 9 and 7
    private static final int COPY = 0, CUT = 1, PASTE = 2, CLEAR = 3, DELETE = 4, NEW_FOLDER = 5, RENAME = 6;

    @BeforeClass
    public static void start() throws Exception {
        newPhone();
        put("/b/t/a.txt", "alpha");
        put("/b/t/sub/c.txt", "gamma");
        put("/b/dst/", "");
        put("/b/f/b.txt", "beta");
        put("/b/f/m.txt", "mu");
        put("/b/f/old.txt", "old");
        put("/b/g/", "");
        put("/b/r/in/x.txt", "x");
        put("/b/x/y.txt", "y");
        put("/b/x/ro.txt", "ro");
        put("/b/e/del/deep/d.txt", "d");
        put("/b/e/del/f.txt", "f");
        put("/b/n/keep.txt", "k");
        put("/b/n/dir/", "");
        put("/b/w/", "");
        file("/b/x/ro.txt").setWritable(false);
        boot();
    }

    @Test
    public void marksWithNineAndSevenArePastedFromTheFileMenu() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/", "t/");
        select(v, "a.txt");
        key(MARK_COPY);
        select(v, "sub/");
        key(MARK_MOVE);
        key(LEFT_SOFT);
        go(v, "dst/");
        menu(FILE, PASTE);
        assertEquals("alpha", read("/b/dst/a.txt"));
        assertEquals("alpha", read("/b/t/a.txt"));
        assertEquals("gamma", read("/b/dst/sub/c.txt"));
        assertFalse("moved folder left its place", file("/b/t/sub").exists());
        assertTrue(file("/b/t").isDirectory());
    }

    @Test
    public void fileMenuCopiesCutsClearsPastesMakesFolderRenamesAndDeletes() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/", "f/");
        select(v, "old.txt");
        menu(FILE, COPY);
        assertTrue("the menu closes after marking", top() instanceof MediaViewer);
        menu(FILE, CLEAR);
        key(LEFT_SOFT, LEFT_SOFT);
        select(v, "b.txt");
        menu(FILE, COPY);
        select(v, "m.txt");
        menu(FILE, CUT);
        key(LEFT_SOFT);
        go(v, "g/");
        menu(FILE, PASTE);
        assertEquals("beta", read("/b/g/b.txt"));
        assertEquals("beta", read("/b/f/b.txt"));
        assertEquals("mu", read("/b/g/m.txt"));
        assertNull(read("/b/f/m.txt"));
        assertNull("cleared mark pasted", read("/b/g/old.txt"));

        menu(FILE, NEW_FOLDER);
        edit("nf");
        assertTrue(file("/b/g/nf").isDirectory());

        select(v, "b.txt");
        menu(FILE, RENAME);
        edit("b2.txt");
        assertEquals("beta", read("/b/g/b2.txt"));
        assertNull(read("/b/g/b.txt"));

        select(v, "m.txt");
        menu(FILE, DELETE);
        key(LEFT_SOFT);
        assertNull(read("/b/g/m.txt"));
        assertTrue(top() instanceof MediaViewer);
    }

    @Test
    public void aFolderIsNeitherCopiedNorMovedIntoItself() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/");
        select(v, "r/");
        key(MARK_COPY);
        go(v, "r/", "in/");
        menu(FILE, PASTE);
        assertFalse(file("/b/r/in/r").exists());

        key(LEFT_SOFT, LEFT_SOFT);
        select(v, "r/");
        key(MARK_MOVE);
        go(v, "r/", "in/");
        menu(FILE, PASTE);
        assertFalse(file("/b/r/in/r").exists());
        assertEquals("x", read("/b/r/in/x.txt"));
    }

    @Test
    public void deleteAsksFirstAndKeepsReadOnlyFilesAndTheParentFolder() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/", "x/");
        select(v, "y.txt");
        menu(FILE, DELETE);
        assertEquals("y", read("/b/x/y.txt"));
        key(RIGHT_SOFT); // no
        assertEquals("y", read("/b/x/y.txt"));
        assertTrue(top() instanceof MediaViewer_Menu);
        key(SELECT, LEFT_SOFT); // asked again, yes
        assertNull(read("/b/x/y.txt"));

        choose(FM, 4); // show system files: read-only ones are
        select(v, "ro.txt");
        menu(FILE, DELETE);
        key(LEFT_SOFT, LEFT_SOFT); // no question: back, back
        assertEquals("ro", read("/b/x/ro.txt"));

        key(LEFT_SOFT);
        go(v, "e/");
        select(v, "del/");
        menu(FILE, DELETE);
        key(LEFT_SOFT);
        assertFalse(file("/b/e/del").exists());
        assertTrue("the emptied parent stays", file("/b/e").isDirectory());
    }

    @Test
    public void renameRefusesAFolderAndEmptyNamesAreRefused() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/", "n/");
        select(v, "dir/");
        menu(FILE, RENAME);
        assertTrue("no name asked for a folder", top() instanceof MediaViewer_Menu);
        key(LEFT_SOFT, LEFT_SOFT);

        select(v, "keep.txt");
        menu(FILE, RENAME);
        edit("");
        assertTrue("menu stays after an empty name", top() instanceof MediaViewer_Menu);
        key(LEFT_SOFT, LEFT_SOFT);
        menu(FILE, NEW_FOLDER);
        edit("");
        key(LEFT_SOFT, LEFT_SOFT);
        String[] names = file("/b/n").list();
        Arrays.sort(names);
        assertEquals("[dir, keep.txt]", Arrays.toString(names));
        assertEquals("k", read("/b/n/keep.txt"));
    }

    @Test
    public void textMenuCreatesATextFileAndOpensIt() throws Exception {
        MediaViewer v = openViewer();
        go(v, "b/", "w/");
        menu(TEXT, 0);
        edit("note.txt");
        assertEquals("Введите текст", read("/b/w/note.txt"));
        assertTrue("opened in the editor", top() instanceof MediaViewer_TE);
        edit("привет мир");
        assertEquals("привет мир", read("/b/w/note.txt"));
        assertTrue(top() instanceof MediaViewer);
    }
}
