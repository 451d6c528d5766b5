package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

/** Hands for the MediaViewer menu tests: the phone folder, keys, and where the viewer stands. */
abstract class MediaViewerMenuRig {
    // Keys of the phone
    static final int UP = -1, DOWN = -6, RIGHT = -5, SELECT = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22, MENU = -23;
    // Top menu of the viewer, in its order
    static final int FM = 0, FILE = 1, TEXT = 2, PREVIEW = 3, IMAGES = 4, BOOKMARKS = 5, ITUNES = 6, MISC = 7;

    static File root;

    /** A fresh phone folder; files are put in before boot. */
    static void newPhone() throws Exception {
        root = Files.createTempDirectory("mv-menus").toFile();
    }

    static void boot() {
        phone.Phone.boot(root);
        key(LEFT_SOFT); // the start menu over the main menu
    }

    static File file(String path) {
        return new File(root, path.substring(1));
    }

    static void put(String path, String text) throws Exception {
        File f = file(path);
        f.getParentFile().mkdirs();
        if (path.endsWith("/")) f.mkdirs();
        else Files.write(f.toPath(), text.getBytes("windows-1251"));
    }

    static String read(String path) throws Exception {
        File f = file(path);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "windows-1251") : null;
    }

    static void key(int... codes) {
        for (int i = 0; i < codes.length; i++) phone.Phone.command("key " + codes[i]);
    }

    static void times(int n, int code) {
        for (int i = 0; i < n; i++) key(code);
    }

    /** Types into the phone's text entry screen and confirms it. */
    static void type(String text) {
        phone.Phone.command("text " + text);
        key(SELECT);
    }

    /** In a MediaViewer text screen: opens the entry, types, confirms the entry and the screen. */
    static void edit(String text) {
        key(SELECT);
        type(text);
        key(LEFT_SOFT);
    }

    static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
    }

    /** Back to the player screen, then MediaViewer from the main menu's plugin item. */
    static MediaViewer openViewer() {
        PrimaryDisplay.invokeAndWait(new Runnable() {
            public void run() {
                while (!(top() instanceof KeyboardHandler)) PrimaryDisplay.getPrimaryDisplay().popView(top());
            }
        });
        PrimaryDisplay.waitIdle();
        key(SELECT);
        ScreenController menu = (ScreenController) top();
        for (int i = 0; i < 10 && !"Медиа".equals(menu.row(menu.selected)); i++) key(DOWN);
        key(SELECT);
        assertTrue("viewer on top", top() instanceof MediaViewer);
        return (MediaViewer) top();
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The entry the viewer's cursor is on. */
    static String current(MediaViewer v) {
        return (String) ((Vector) field(v, "MV_FM_vFiles")).elementAt(((Integer) field(v, "MV_MM_CurrentPlase")).intValue());
    }

    static String path(MediaViewer v) {
        return (String) field(v, "MV_TotalFilePath");
    }

    static String entries(MediaViewer v) {
        return field(v, "MV_FM_vFiles").toString();
    }

    /** Moves the cursor to the next entry (right in the grid, down in the list) until it is on the entry. */
    static void select(MediaViewer v, String name) {
        int next = ((Boolean) field(v, "MV_IfListView")).booleanValue() ? DOWN : RIGHT;
        for (int i = 0; i < 40 && !name.equals(current(v)); i++) key(next);
        assertEquals(name, current(v));
    }

    /** Enters the entries in turn, e.g. "b/", "t/". */
    static void go(MediaViewer v, String... names) {
        for (int i = 0; i < names.length; i++) {
            select(v, names[i]);
            key(SELECT);
        }
    }

    /** Opens the viewer's menu, then the item of the top menu's submenu. */
    static void menu(int submenu, int item) {
        key(MENU);
        times(submenu, DOWN);
        key(SELECT);
        times(item, DOWN);
        key(SELECT);
    }

    /** Chooses the items of one submenu in turn (each stays open), then closes the menu. */
    static void choose(int submenu, int... items) {
        key(MENU);
        times(submenu, DOWN);
        key(SELECT);
        for (int i = 0, at = 0; i < items.length; at = items[i++]) {
            times(items[i] - at, DOWN);
            key(SELECT);
        }
        key(LEFT_SOFT, LEFT_SOFT);
    }
}
