package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/** Jobs 15 and 21: the file manager PMan, opened with '#' on the player screen and "Файлы" in the shell Menu. */
public class PManTest {
    private static File root;

    @BeforeClass
    public static void boot() throws Exception {
        root = Files.createTempDirectory("pman").toFile();
        new File(root, "b/src").mkdirs();
        new File(root, "b/dst").mkdirs();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt", "d.txt"})
            Files.write(new File(root, "b/src/" + name).toPath(), ("file " + name).getBytes("UTF-8"));
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) red.setRGB(x, y, 0xff0000);
        new File(root, "b/mobile/picture").mkdirs();
        ImageIO.write(red, "png", new File(root, "b/mobile/picture/red.png"));
        Phone.boot(root);
        Phone.command("key -21"); // start menu
        Phone.command("key -21"); // main menu: the player screen is on top
    }

    private static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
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
        for (int i = 0; i < 50 && ((UIList) top()).getSelectedIndex() != index; i++) Phone.command("key -6");
        assertEquals(index, ((UIList) top()).getSelectedIndex());
    }

    private static void open(String... path) {
        for (String row : path) {
            select(row);
            Phone.command("key -20");
        }
    }

    private static File file(String path) {
        return new File(root, path);
    }

    @Before
    public void openPMan() {
        Phone.command("key 35");
        assertTrue(top() instanceof Menu);
        Phone.command("key -6");
        Phone.command("key -20");
        assertTrue(top() instanceof PMan);
    }

    @After
    public void close() {
        while (top() instanceof PMan || top() instanceof PManGif) Phone.command("key 48");
        if (top() instanceof Menu) Phone.command("key -21");
    }

    @Test
    public void browsesRootsFoldersAndUpAndShowsAnImage() throws Exception {
        assertEquals(Arrays.asList("a/", "b/", "c/"), rows());
        open("b/");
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
        screen.getRGB(px, 0, 1, 120, 160, 1, 1); // the image, centred
        screen.getRGB(px, 1, 1, 5, 5, 1, 1);     // the black ground
        assertEquals(0xff0000, px[0] & 0xffffff);
        assertEquals(0, px[1] & 0xffffff);
        Phone.command("key 5");
        assertTrue(top() instanceof PMan);
        assertTrue(rows().contains("red.png"));
    }

    @Test
    public void copyThenPasteInAnotherFolderKeepsTheSource() throws Exception {
        open("b/", "src/");
        select("a.txt");
        Phone.command("long 49");
        open("..", "dst/");
        Phone.command("long 51");
        assertTrue(rows().contains("a.txt"));
        assertEquals("file a.txt", new String(Files.readAllBytes(file("b/dst/a.txt").toPath()), "UTF-8"));
        assertTrue(file("b/src/a.txt").exists());
    }

    @Test
    public void cutOfMarkedRowsThenPasteMovesThem() throws Exception {
        open("b/", "src/");
        select("b.txt");
        Phone.command("key 42");
        select("c.txt");
        Phone.command("key 42");
        Phone.command("key 42"); // unmarked again
        Phone.command("key 42");
        select("..");            // the marks, not the selected row, are taken
        Phone.command("long 50");
        open("..", "dst/");
        Phone.command("long 51");
        assertEquals("file b.txt", new String(Files.readAllBytes(file("b/dst/b.txt").toPath()), "UTF-8"));
        assertEquals("file c.txt", new String(Files.readAllBytes(file("b/dst/c.txt").toPath()), "UTF-8"));
        assertFalse(file("b/src/b.txt").exists());
        assertFalse(file("b/src/c.txt").exists());
        assertTrue(file("b/src/a.txt").exists());
    }

    @Test
    public void longSevenDeletesTheSelectedFile() {
        open("b/", "src/");
        select("d.txt");
        Phone.command("long 55");
        assertFalse(file("b/src/d.txt").exists());
        assertFalse(rows().contains("d.txt"));
        select("..");
        Phone.command("long 55"); // the ".." row is never deleted
        assertTrue(file("b/src").isDirectory());
    }
}
