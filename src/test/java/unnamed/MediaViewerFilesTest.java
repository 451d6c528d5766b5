/*
 * Drives MediaViewer by key presses through its mark keys, File menu and Text menu, and checks
 * only the files left on disk and which screen is on top. The class setup builds one folder tree
 * under /b before boot, and each test works in its own branch of it so the tests don't touch each
 * other's files. Each test opens the viewer with openAt. The fileMenu helper selects an entry
 * before choosing a menu item, because the File menu acts on the selected entry. The pasteIn
 * helper enters folders and then pastes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** MediaViewer's marks, File menu and new text file, driven by keys. */
public class MediaViewerFilesTest extends MediaViewerRig {
    /**
     * Nine marks an entry to be copied and seven marks it to be moved: in the first test a.txt
     * stays after the paste and sub/ leaves its place.
     */
    private static final int MARK_COPY = 57, MARK_MOVE = 55; // keys 9 and 7
    /**
     * These are item positions in the File menu, passed to menu(FILE, item), so they must follow
     * the menu's order or every test picks the wrong action.
     */
    private static final int COPY = 0, CUT = 1, PASTE = 2, CLEAR = 3, DELETE = 4, NEW_FOLDER = 5, RENAME = 6;

    @BeforeClass
    public static void start() throws Exception {
        // Each test has its own branch: t and dst for marks, f and g for the menu, r for pasting
        // into itself, s for name clashes, x and e for delete, n for rename, w and u for text
        // files.
        put("/b/t/a.txt", "alpha");
        put("/b/t/sub/c.txt", "gamma");
        file("/b/dst/").mkdirs();
        put("/b/f/b.txt", "beta");
        put("/b/f/m.txt", "mu");
        put("/b/f/old.txt", "old");
        file("/b/g/").mkdirs();
        put("/b/r/in/x.txt", "x");
        put("/b/x/y.txt", "y");
        put("/b/x/ro.txt", "ro");
        put("/b/e/del/deep/d.txt", "d");
        put("/b/e/del/f.txt", "f");
        put("/b/n/keep.txt", "k");
        file("/b/n/dir/").mkdirs();
        file("/b/w/").mkdirs();
        put("/b/u/old.txt", "old");
        put("/b/s/same.txt", "same");
        // Here same.txt is a folder, so a file named same.txt moved into /b/s/in/ finds a folder
        // of that name already in place. The folder under in/dir/ does the same for the moved
        // dir/.
        put("/b/s/in/same.txt/x.txt", "x");
        put("/b/s/dir/same.txt", "dir");
        put("/b/s/in/dir/same.txt/x.txt", "x");
        // Done after put, so ro.txt already holds its text. The delete test expects the viewer to
        // keep this file.
        file("/b/x/ro.txt").setWritable(false);
        boot();
    }

    /** Selects the entry and chooses the item of the File menu for it. */
    private static void fileMenu(MediaViewer v, String entry, int item) {
        select(v, entry);
        menu(FILE, item);
    }

    /** Enters the folders in turn and pastes the marked entries in the last. */
    private static void pasteIn(MediaViewer v, String... folders) {
        // Folders are entered in the order given, so pasteIn(v, "r/", "in/") pastes into /b/r/in.
        go(v, folders);
        menu(FILE, PASTE);
    }

    @Test
    public void marksWithNineAndSevenArePastedFromTheFileMenu() throws Exception {
        MediaViewer v = openAt("/b/t/");
        select(v, "a.txt");
        keys(MARK_COPY);
        select(v, "sub/");
        keys(MARK_MOVE);
        // Goes up from /b/t to /b so that dst/ can be entered.
        keys(LEFT_SOFT);
        pasteIn(v, "dst/");
        assertEquals("alpha", text("/b/dst/a.txt"));
        assertEquals("alpha", text("/b/t/a.txt"));
        assertEquals("gamma", text("/b/dst/sub/c.txt"));
        // The move takes sub and its c.txt out of /b/t, and the next line checks that /b/t itself
        // is kept.
        assertFalse("moved folder left its place", file("/b/t/sub").exists());
        assertTrue(file("/b/t").isDirectory());
    }

    @Test
    public void fileMenuCopiesCutsClearsPastesMakesFolderRenamesAndDeletes() throws Exception {
        MediaViewer v = openAt("/b/f/");
        fileMenu(v, "old.txt", COPY);
        assertTrue("the menu closes after marking", top() instanceof MediaViewer);
        // Clears the mark on old.txt, and the last assertion of this paste checks that it was not
        // pasted.
        menu(FILE, CLEAR);
        keys(LEFT_SOFT, LEFT_SOFT);
        fileMenu(v, "b.txt", COPY);
        fileMenu(v, "m.txt", CUT);
        // Goes up from /b/f to /b so that g/ can be entered.
        keys(LEFT_SOFT);
        pasteIn(v, "g/");
        assertEquals("beta", text("/b/g/b.txt"));
        assertEquals("beta", text("/b/f/b.txt"));
        assertEquals("mu", text("/b/g/m.txt"));
        assertNull(text("/b/f/m.txt"));
        assertNull("cleared mark pasted", text("/b/g/old.txt"));

        // The folder is made where the viewer stands after the paste, which is /b/g.
        menu(FILE, NEW_FOLDER);
        edit("nf");
        assertTrue(file("/b/g/nf").isDirectory());

        // This renames the copy in /b/g. The original b.txt in /b/f is not touched.
        fileMenu(v, "b.txt", RENAME);
        edit("b2.txt");
        assertEquals("beta", text("/b/g/b2.txt"));
        assertNull(text("/b/g/b.txt"));

        fileMenu(v, "m.txt", DELETE);
        // Delete asks first, and LEFT_SOFT answers yes.
        keys(LEFT_SOFT);
        assertNull(text("/b/g/m.txt"));
        assertTrue(top() instanceof MediaViewer);
    }

    @Test
    public void aFolderIsNeitherCopiedNorMovedIntoItself() throws Exception {
        MediaViewer v = openAt("/b/");
        select(v, "r/");
        keys(MARK_COPY);
        pasteIn(v, "r/", "in/");
        // The copy of r into its own subfolder in/ is refused, so no /b/r/in/r appears.
        assertFalse(file("/b/r/in/r").exists());

        // Goes up from /b/r/in back to /b before the move is tried.
        keys(LEFT_SOFT, LEFT_SOFT);
        select(v, "r/");
        keys(MARK_MOVE);
        pasteIn(v, "r/", "in/");
        assertFalse(file("/b/r/in/r").exists());
        // The refused move also leaves r's contents where they were.
        assertEquals("x", text("/b/r/in/x.txt"));
    }

    @Test
    public void aFileStaysWhenPastedIntoItsOwnFolderOrWhenItsMoveCannotWriteTheTarget() throws Exception {
        MediaViewer v = openAt("/b/s/");
        fileMenu(v, "same.txt", COPY);
        // Pasting into the folder the file came from leaves it unchanged, both after a copy and
        // after a cut.
        menu(FILE, PASTE);
        assertEquals("same", text("/b/s/same.txt"));
        fileMenu(v, "same.txt", CUT);
        menu(FILE, PASTE);
        assertEquals("same", text("/b/s/same.txt"));

        fileMenu(v, "same.txt", CUT);
        pasteIn(v, "in/"); // a folder of the same name is in the way
        assertEquals("same", text("/b/s/same.txt"));
        assertEquals("x", text("/b/s/in/same.txt/x.txt"));

        // Goes up from /b/s/in back to /b/s.
        keys(LEFT_SOFT);
        fileMenu(v, "dir/", CUT);
        pasteIn(v, "in/"); // the same in a moved folder
        // The move would need to write in/dir/same.txt, but that is a folder, so the file stays
        // inside dir.
        assertEquals("dir", text("/b/s/dir/same.txt"));
    }

    @Test
    public void deleteAsksFirstAndKeepsReadOnlyFilesAndTheParentFolder() throws Exception {
        MediaViewer v = openAt("/b/x/");
        fileMenu(v, "y.txt", DELETE);
        // Choosing Delete removes nothing until the question is answered.
        assertEquals("y", text("/b/x/y.txt"));
        keys(RIGHT_SOFT); // no
        assertEquals("y", text("/b/x/y.txt"));
        assertTrue(top() instanceof MediaViewer_Menu);
        // SELECT chooses Delete again in the menu, which is still open, and LEFT_SOFT confirms
        // this time.
        keys(SELECT, LEFT_SOFT); // asked again, yes
        assertNull(text("/b/x/y.txt"));

        choose(FM, 4); // show system files: read-only ones are
        fileMenu(v, "ro.txt", DELETE);
        keys(LEFT_SOFT, LEFT_SOFT); // no question: back, back
        // The read-only file gets no question and is kept.
        assertEquals("ro", text("/b/x/ro.txt"));

        keys(LEFT_SOFT);
        go(v, "e/");
        fileMenu(v, "del/", DELETE);
        keys(LEFT_SOFT);
        // The folder goes together with its nested deep/d.txt and f.txt.
        assertFalse(file("/b/e/del").exists());
        assertTrue("the emptied parent stays", file("/b/e").isDirectory());
    }

    @Test
    public void renameRefusesAFolderAndEmptyNamesAreRefused() throws Exception {
        MediaViewer v = openAt("/b/n/");
        fileMenu(v, "dir/", RENAME);
        // Rename on a folder opens no editor, so the menu stays on top.
        assertTrue("no name asked for a folder", top() instanceof MediaViewer_Menu);
        keys(LEFT_SOFT, LEFT_SOFT);

        fileMenu(v, "keep.txt", RENAME);
        edit("");
        assertTrue("menu stays after an empty name", top() instanceof MediaViewer_Menu);
        keys(LEFT_SOFT, LEFT_SOFT);
        menu(FILE, NEW_FOLDER);
        edit("");
        keys(LEFT_SOFT, LEFT_SOFT);
        // The names are sorted because File.list gives no fixed order. The result shows that
        // neither the empty rename nor the empty folder name made or changed an entry.
        String[] names = file("/b/n").list();
        Arrays.sort(names);
        assertEquals("[dir, keep.txt]", Arrays.toString(names));
        assertEquals("k", text("/b/n/keep.txt"));
    }

    @Test
    public void renameDropsThePicturesCachedPreview() throws Exception {
        // Previews are on, so p.png gets a cached thumbnail for the rename to drop.
        settings(MediaViewer_Settings.MV_SET_PREVIEW); // previews on
        put("/b/v/p.png", image(60, 50, "png"));
        MediaViewer v = openAt("/b/v/");
        ((Thread) get(v, "MV_Preview")).join();
        String cache = "/b/iTunes/MV/Cache/";
        // A thumbnail's file name contains the picture's name followed by _mvpr.
        assertTrue(Arrays.toString(file(cache).list()).contains("p.png_mvpr"));
        fileMenu(v, "p.png", RENAME);
        edit("q.png");
        settings();
        assertFalse(Arrays.toString(file(cache).list()).contains("p.png_mvpr"));
    }

    @Test
    public void textMenuCreatesATextFileAndOpensIt() throws Exception {
        MediaViewer v = openAt("/b/w/");
        menu(TEXT, 0);
        edit("note.txt");
        // The new file is written with the default text before the editor opens it.
        assertEquals("Введите текст", text("/b/w/note.txt"));
        assertTrue("opened in the editor", top() instanceof MediaViewer_TE);
        // Saving in the editor writes the text to the file and returns to the viewer.
        edit("привет мир");
        assertEquals("привет мир", text("/b/w/note.txt"));
        assertTrue(top() instanceof MediaViewer);
    }

    @Test
    public void aTextNamedWithoutItsEndingIsNotOpenedAndTheNextEditIsSaved() throws Exception {
        MediaViewer v = openAt("/b/u/");
        menu(TEXT, 0);
        edit("memo");
        // A name without the .txt ending still writes the file, but no editor opens, so the viewer
        // stays on top.
        assertSame(v, top());
        assertTrue(file("/b/u/memo").isFile()); // written, but opened by no editor
        go(v, "old.txt");
        // Opening old.txt afterwards still leads to an edit that is saved.
        edit("edited");
        assertEquals("edited", text("/b/u/old.txt"));
    }
}
