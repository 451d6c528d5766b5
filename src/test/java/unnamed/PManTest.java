package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The file manager PMan, opened with '#' on the player screen and "Файлы" in the shell Menu. */
public class PManTest extends PhoneRig {
    @BeforeClass
    public static void start() throws Exception {
        file("/b/dst").mkdirs();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt", "d.txt"}) put("/b/src/" + name, "file " + name);
        put("/b/mobile/picture/red.png", image(40, 30, "png", (x, y) -> 0xff0000));
        boot();
        keys(LEFT_SOFT); // start menu
        keys(LEFT_SOFT); // main menu: the player screen is on top
    }

    private static List<String> rows() {
        UIList list = (UIList) top();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) rows.add(list.getString(i));
        return rows;
    }

    /** Moves the selection down to the row and leaves it selected. */
    private static void select(String row) {
        int index = rows().indexOf(row);
        assertTrue(row + " in " + rows(), index >= 0);
        // Fifty steps at most; the assertion reports a row that was never reached.
        for (int i = 0; i < 50 && ((UIList) top()).getSelectedIndex() != index; i++) keys(DOWN);
        assertEquals(index, ((UIList) top()).getSelectedIndex());
    }

    private static void open(String... path) {
        for (String row : path) {
            select(row);
            keys(SELECT);
        }
    }

    @Before
    public void openPMan() {
        // '#' on the player screen opens the shell Menu; "Файлы" is one row down.
        keys(35);
        assertTrue(top() instanceof Menu);
        keys(DOWN);
        keys(SELECT);
        assertTrue(top() instanceof PMan);
    }

    @After
    public void close() {
        while (top() instanceof PMan || top() instanceof PManGif) keys(48);
        if (top() instanceof Menu) keys(LEFT_SOFT);
    }

    @Test
    public void browsesRootsFoldersAndUpAndShowsAnImage() throws Exception {
        assertEquals(Arrays.asList("a/", "b/", "c/"), rows());
        open("b/");
        // Below the roots every folder starts with "..".
        assertEquals("..", rows().get(0));
        assertTrue(rows().containsAll(Arrays.asList("dst/", "src/", "mobile/")));
        open("mobile/", "picture/");
        assertEquals(Arrays.asList("..", "red.png"), rows());
        open("..");
        assertTrue(rows().contains("picture/"));
        open("..", "..");
        assertEquals(Arrays.asList("a/", "b/", "c/"), rows());

        open("b/", "mobile/", "picture/", "red.png");
        assertTrue(top() instanceof PManGif);
        javax.microedition.lcdui.Image screen = PrimaryDisplay.getPrimaryDisplay().render();
        int[] px = new int[2];
        // getRGB takes the array, offset, scan length, x, y, width and height: one pixel into each
        // slot.
        screen.getRGB(px, 0, 1, 120, 160, 1, 1); // the image, centred
        screen.getRGB(px, 1, 1, 5, 5, 1, 1);     // the black ground
        // The mask drops the alpha byte.
        assertEquals(0xff0000, px[0] & 0xffffff);
        assertEquals(0, px[1] & 0xffffff);
        keys(5);
        assertTrue(top() instanceof PMan);
        assertTrue(rows().contains("red.png"));
    }

    @Test
    public void copyThenPasteInAnotherFolderKeepsTheSource() throws Exception {
        open("b/", "src/");
        select("a.txt");
        // Long '1' copies, long '2' cuts and long '3' pastes.
        longKey(49);
        open("..", "dst/");
        longKey(51);
        assertTrue(rows().contains("a.txt"));
        assertEquals("file a.txt", text("/b/dst/a.txt"));
        assertTrue(file("/b/src/a.txt").exists());
    }

    @Test
    public void copyOrCutThenPasteInTheSameFolderLeavesTheFile() throws Exception {
        open("b/", "src/");
        select("a.txt");
        longKey(49);
        // Pasting into the source folder must neither overwrite the file with itself nor, after a
        // cut, remove it.
        longKey(51);
        assertEquals("file a.txt", text("/b/src/a.txt"));
        select("a.txt");
        longKey(50);
        longKey(51);
        assertEquals("file a.txt", text("/b/src/a.txt"));
    }

    @Test
    public void cutOfMarkedRowsThenPasteMovesThem() throws Exception {
        open("b/", "src/");
        select("b.txt");
        // '*' toggles the mark on the selected row: c.txt is marked, unmarked and marked again.
        keys(42);
        select("c.txt");
        keys(42);
        keys(42); // unmarked again
        keys(42);
        select("..");            // the marks, not the selected row, are taken
        longKey(50);
        open("..", "dst/");
        longKey(51);
        assertEquals("file b.txt", text("/b/dst/b.txt"));
        assertEquals("file c.txt", text("/b/dst/c.txt"));
        assertFalse(file("/b/src/b.txt").exists());
        assertFalse(file("/b/src/c.txt").exists());
        assertTrue(file("/b/src/a.txt").exists());
        longKey(51); // pasted again: the sources are gone, the moved files stay
        assertEquals("file b.txt", text("/b/dst/b.txt"));
    }

    @Test
    public void longSevenDeletesTheSelectedFile() {
        open("b/", "src/");
        select("d.txt");
        longKey(55);
        assertFalse(file("/b/src/d.txt").exists());
        assertFalse(rows().contains("d.txt"));
        select("..");
        longKey(55); // the ".." row is never deleted
        // The folder itself is still there.
        assertTrue(file("/b/src").isDirectory());
    }
}
