package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The MediaViewer tests' hands: opening the viewer, walking to its entries, its menu, pictures and brand.cfg. */
abstract class MediaViewerRig extends PhoneRig {
    // Top menu of the viewer, in its order
    static final int FM = 0, FILE = 1, TEXT = 2, PREVIEW = 3, IMAGES = 4, BOOKMARKS = 5, ITUNES = 6, MISC = 7;
    /**
     * The file whose four-byte ints hold the viewer's settings, slot 0 first.
     */
    static final String CFG = "/a/mobile/wvim/brand.cfg";

    /** Back to the player screen, then MediaViewer from the main menu's plugin item "Медиа". */
    static MediaViewer open() {
        home();
        keys(SELECT);
        ScreenController menu = (ScreenController) top();
        // Ten steps at most, so a menu without the item ends in the failing assertion below rather
        // than an endless loop.
        for (int i = 0; i < 10 && !"Медиа".equals(menu.row(menu.selected)); i++) keys(DOWN);
        keys(SELECT);
        assertTrue("viewer on top", top() instanceof MediaViewer);
        return (MediaViewer) top();
    }

    /** Opens the viewer and walks from the roots to the folder (a path like "/b/x/"). */
    static MediaViewer openAt(String path) {
        MediaViewer mv = open();
        // Dropping the leading slash keeps split from giving an empty first part, and the trailing
        // slash gives no last one: "/b/x/" enters "b/" and then "x/".
        for (String part : path.substring(1).split("/")) go(mv, part + "/");
        assertEquals(path, path(mv));
        return mv;
    }

    /** Opens the viewer on the roots' entry b/mobile/picture/, below a/ in the 4-wide grid. */
    static MediaViewer openPictures() {
        MediaViewer mv = open();
        // In the grid DOWN moves a whole row of four, from a/ to the entry under it.
        keys(DOWN, SELECT);
        assertEquals("/b/mobile/picture/", path(mv));
        return mv;
    }

    /** The names the viewer lists. */
    static List<String> names(MediaViewer mv) {
        // A copy, so the list the test holds does not change as the viewer refills its vector.
        return new ArrayList<String>((Vector) get(mv, "MV_FM_vFiles"));
    }

    /** The entry the viewer's cursor is on. */
    static String current(MediaViewer mv) {
        return names(mv).get(num(mv, "MV_MM_CurrentPlase"));
    }

    static String path(MediaViewer mv) {
        return (String) get(mv, "MV_TotalFilePath");
    }

    /** Moves the cursor to the next entry (right in the grid, down in the list) until it is on the entry. */
    static void select(MediaViewer mv, String name) {
        // Either way one step is the next entry.
        int next = (Boolean) get(mv, "MV_IfListView") ? DOWN : RIGHT;
        // Forty steps at most; the assertion then names the entry that was not found.
        for (int i = 0; i < 40 && !name.equals(current(mv)); i++) keys(next);
        assertEquals(name, current(mv));
    }

    /** Enters the entries in turn, e.g. "b/", "t/". */
    static void go(MediaViewer mv, String... names) {
        for (String name : names) {
            select(mv, name);
            keys(SELECT);
        }
    }

    /** Opens the viewer's menu, then the item of the top menu's submenu. */
    static void menu(int submenu, int item) {
        keys(MENU);
        times(submenu, DOWN);
        keys(SELECT);
        times(item, DOWN);
        keys(SELECT);
    }

    /** Chooses the items of one submenu in turn (each stays open), then closes the menu. */
    static void choose(int submenu, int... items) {
        keys(MENU);
        times(submenu, DOWN);
        keys(SELECT);
        // at is the item the cursor rests on, since the submenu stays open after each choice, so
        // only the difference is walked: 0, 1, 2 walks 0, 1 and 1 steps. Items must rise; a
        // smaller one walks nothing.
        for (int i = 0, at = 0; i < items.length; at = items[i++]) {
            times(items[i] - at, DOWN);
            keys(SELECT);
        }
        // Closes the submenu, then the menu.
        keys(LEFT_SOFT, LEFT_SOFT);
    }

    /** In a MediaViewer text screen: opens the entry, types, confirms the entry and the screen. */
    static void edit(String text) {
        keys(SELECT);
        type(text);
        keys(LEFT_SOFT);
    }

    /** A picture of w x h in the format ("png", "jpeg", "gif") whose colour changes across it. */
    static byte[] image(int w, int h, String format) throws IOException {
        // Red grows with x, green with y and blue stays 0x40: for w = 40 the pixel at x = 20 has
        // red 20 * 255 / 40 = 127.
        return image(w, h, format, (x, y) -> (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x40);
    }

    /** Writes brand.cfg, one big-endian int a setting from the digits, 1 off and 2 on: "11121112". */
    static void brand(String slots) throws IOException {
        byte[] b = new byte[slots.length() * 4];
        // Only the low byte of each int is set: "12" gives 0 0 0 1 0 0 0 2.
        for (int i = 0; i < slots.length(); i++) b[i * 4 + 3] = (byte) (slots.charAt(i) - '0');
        put(CFG, b);
    }

    /** Writes brand.cfg with its twenty settings, the given ones on and the rest off. */
    static void settings(int... on) throws IOException {
        // Twenty '1's, so settings() with no argument writes every setting off.
        char[] slots = "11111111111111111111".toCharArray();
        // Settings count from 0 to 19; any other index throws.
        for (int s : on) slots[s] = '2';
        brand(new String(slots));
    }
}
