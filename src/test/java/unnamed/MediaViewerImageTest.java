/*
 * Covers MediaViewer's pictures: thumbnails and their file cache, the MediaViewer_IV viewer (zoom,
 * pan, rotate, step, view saved per picture), load-error messages, the full-screen slideshow with
 * the FunLight backlight, and the PManGif player on '#'. One picture folder is seeded before boot.
 * The @After method closes every screen, empties the cache and resets the settings, so each test
 * starts with no thumbnails. The helpers read private fields through get. A grid entry counts as
 * previewed once its icon in MV_FM_vIcons is no longer the skin's generic file image.
 */
package unnamed;

import static org.junit.Assert.*;

import com.motorola.funlight.FunLight;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Thumbnails and their cache, the image viewer, the GIF player on '#'. */
public class MediaViewerImageTest extends MediaViewerRig {
    /** The picture folder: Назад/ Sub/ a.png b.jpg c.gif d.txt e.png. */
    static final String PICS = "/b/mobile/picture/", CACHE = "/b/iTunes/MV/Cache/";

    @BeforeClass
    public static void seed() throws Exception {
        // Sub holds a file that is not a picture and a .png that cannot be decoded, for the
        // load-error tests.
        put(PICS + "Sub/x.txt", new byte[1]);
        put(PICS + "Sub/zbroken.png", "not a picture".getBytes());
        // The sizes are chosen for the tests: a.png is smaller than the screen, b.jpg is larger,
        // and e.png at 30x20 already fits in a 52x37 thumbnail.
        put(PICS + "a.png", image(100, 80, "png"));
        put(PICS + "b.jpg", image(400, 300, "jpeg"));
        put(PICS + "c.gif", image(60, 40, "gif"));
        put(PICS + "d.txt", new byte[1]);
        put(PICS + "e.png", image(30, 20, "png"));
        boot();
    }

    @After
    public void close() throws Exception {
        // Presses '0' up to five times until nmm is on top. It first joins a running preview
        // thread, so that no thumbnail is written after the cache is emptied.
        for (int i = 0; i < 5 && !(top() instanceof nmm); i++) {
            if (top() instanceof MediaViewer && get(top(), "MV_Preview") != null) ((Thread) get(top(), "MV_Preview")).join();
            keys(48);
        }
        // Empties the cache so the next test counts only its own thumbnails.
        for (File f : file(CACHE).listFiles()) f.delete();
        settings();
    }

    /** Selects entry i of the grid and presses select. */
    private static MediaViewer_IV view(int i) {
        // Grid positions include the folders, so in PICS 0 is Назад/, 1 is Sub/, 2 is a.png, 3 is
        // b.jpg, 4 is c.gif, 5 is d.txt and 6 is e.png.
        for (int k = 0; k < i; k++) keys(RIGHT);
        keys(SELECT);
        return (MediaViewer_IV) top();
    }

    private static Image icon(MediaViewer mv, int i) {
        return (Image) ((Vector) get(mv, "MV_FM_vIcons")).elementAt(i);
    }

    private static boolean previewed(MediaViewer mv, int i) {
        return icon(mv, i) != ((MediaViewer_Skin) get(mv, "MV_MM_Skin")).MV_S_File;
    }

    private static String[] cache() {
        String[] names = file(CACHE).list();
        Arrays.sort(names);
        return names;
    }

    /** The cached thumbnail of a picture. */
    private static String cacheOf(String name) {
        // Returns the first cache file ending in the picture's name plus _mvpr, and fails the test
        // with the cache listing if there is none.
        for (String f : cache()) if (f.endsWith(name + "_mvpr")) return CACHE + f;
        throw new AssertionError(name + " not in " + Arrays.toString(cache()));
    }

    private static int size(Object iv, String what) {
        Image im = (Image) get(iv, "MV_Image");
        // "w" gives the width of the shown image, and anything else gives its height.
        return what.equals("w") ? im.getWidth() : im.getHeight();
    }

    @Test
    public void thumbnailsAreMadeCachedAndClearedFromTheMenu() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW); // previews on
        MediaViewer mv = openPictures();
        // Waits for e.png, the last grid entry. Its four cache files are for a.png, b.jpg, c.gif
        // and e.png.
        assertTrue(waitFor(() -> previewed(mv, 6) && cache().length == 4));
        // When thumbnails are not proportional, every picture is stretched to 52x37; for example,
        // a.png at 100x80 gives 52x37.
        assertEquals(52, icon(mv, 2).getWidth());
        assertEquals(37, icon(mv, 2).getHeight());
        for (String name : cache()) {
            assertTrue(name, name.matches(".*[abce]\\.(png|jpg|gif)_mvpr"));
            // 52*37 pixels at 4 bytes each, plus 6 more 4-byte values: (1924 + 6) * 4 = 7720
            // bytes.
            assertEquals((52 * 37 + 6) * 4, file(CACHE + name).length());
        }
        keys(MENU, DOWN, DOWN, DOWN, SELECT); // menu, "Превью>"
        keys(DOWN, DOWN, SELECT); // "Очистить превью"
        assertEquals(0, cache().length);
    }

    @Test
    public void aCachedThumbnailIsReadBackFromItsFile() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW);
        MediaViewer first = openPictures();
        assertTrue(waitFor(() -> previewed(first, 6) && cache().length == 4));
        // '0' closes the first viewer, so the next open reads the thumbnails back from the cache.
        keys(48);
        String a = cacheOf("a.png");
        byte[] data = read(a);
        // Each pixel takes 4 bytes, and byte i+1 is the one that shows as red below. If the icon
        // were rebuilt from a.png instead of read from this file, the change would not show.
        for (int i = 0; i < 52 * 37 * 4; i += 4) data[i + 1] = (byte) 0xff; // every pixel red
        put(a, data);
        MediaViewer mv = openPictures();
        assertTrue(waitFor(() -> previewed(mv, 6)));
        int[] argb = new int[1];
        // Reads the single pixel at (30, 20), which lies inside the 52x37 icon.
        icon(mv, 2).getRGB(argb, 0, 1, 30, 20, 1, 1);
        assertEquals(0xff, argb[0] >> 16 & 0xff);
    }

    @Test
    public void proportionalThumbnailsKeepTheShapeAndSmallPngsAreNotCached() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW, MediaViewer_Settings.MV_SET_PRPROP);
        MediaViewer mv = openPictures();
        // Only three files are cached, because e.png is left out, as the last assertion of this
        // test shows.
        assertTrue(waitFor(() -> previewed(mv, 6) && cache().length == 3));
        // The scale is 37/300, and 400 * 37 / 300 = 49.3, which is held to 49.
        assertEquals(49, icon(mv, 3).getWidth()); // 400x300 in 52x37: the height sets the scale
        assertEquals(37, icon(mv, 3).getHeight());
        assertEquals(30, icon(mv, 6).getWidth()); // 30x20 fits: its own size, read from the file
        assertEquals(20, icon(mv, 6).getHeight());
        assertFalse(Arrays.toString(cache()), Arrays.asList(cache()).toString().contains("e.png"));
    }

    @Test
    public void picturesOfOneNameInFoldersWhosePathsDifferInOneLetterHaveTheirOwnThumbnails() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW);
        // Red and blue pictures with the same name, in /b/ab/ and /b/cb/, whose paths differ in
        // one letter.
        put("/b/ab/p.png", image(60, 50, "png", (x, y) -> 0xff0000));
        put("/b/cb/p.png", image(60, 50, "png", (x, y) -> 0x0000ff));
        MediaViewer mv = openAt("/b/ab/");
        ((Thread) get(mv, "MV_Preview")).join();
        // Goes up to /b so that cb/ can be entered.
        keys(LEFT_SOFT);
        go(mv, "cb/");
        ((Thread) get(mv, "MV_Preview")).join();
        // One thumbnail for each folder, even though the two pictures have the same name.
        assertEquals(2, cache().length);
        int[] argb = new int[1];
        icon(mv, 1).getRGB(argb, 0, 1, 10, 10, 1, 1);
        assertEquals(0xff, argb[0] & 0xff); // blue, its own picture
    }

    @Test
    public void viewsZoomsPansRotatesAndStepsThroughThePictures() {
        openPictures();
        MediaViewer_IV iv = view(2);
        assertEquals("a.png", get(iv, "MV_FileName"));
        assertEquals(100, size(iv, "w")); // smaller than the screen: its own size, centred
        // Centred on a screen 240 wide: (240 - 100) / 2 = 70.
        assertEquals(70, num(iv, "MV_CursorX"));
        assertEquals(120, num(iv, "MV_CursorY"));
        keys(53); // '5': the size info
        assertTrue((Boolean) get(iv, "MV_Info"));
        keys(UP); // zoom in: twice the size
        assertEquals(200, size(iv, "w"));
        // Zoomed to 200 wide, the centre gives (240 - 200) / 2 = 20, and '4' then adds 20 to make
        // 40.
        assertEquals(20, num(iv, "MV_CursorX"));
        keys(52); // '4': moves the picture right
        assertEquals(40, num(iv, "MV_CursorX"));
        keys(RIGHT_SOFT); // a quarter turn clockwise
        // Turning the 200x160 image a quarter turn gives 160x200.
        assertEquals(160, size(iv, "w"));
        assertEquals(200, size(iv, "h"));
        keys(RIGHT); // next picture
        assertEquals("b.jpg", get(iv, "MV_FileName"));
        // 400x300 fitted to the width of 240 becomes 240x180.
        assertEquals(240, size(iv, "w")); // 400x300 fits the screen's width
        keys(SELECT);
        MediaViewer mv = (MediaViewer) top();
        // Position 3 is b.jpg, the last picture viewed.
        assertEquals(3, num(mv, "MV_MM_CurrentPlase")); // the list stands on the last picture seen
    }

    @Test
    public void nextAndPreviousSkipFoldersAndOtherFilesAndWrapAround() {
        openPictures();
        MediaViewer_IV iv = view(6);
        keys(RIGHT); // d.txt is not a picture, Назад/ and Sub/ are folders
        assertEquals("a.png", get(iv, "MV_FileName"));
        keys(-2);
        // From a.png, one step back wraps to e.png. Two more steps pass d.txt to reach c.gif and
        // then b.jpg.
        assertEquals("e.png", get(iv, "MV_FileName"));
        keys(-2, -2);
        assertEquals("b.jpg", get(iv, "MV_FileName"));
    }

    @Test
    public void aPictureThatCannotBeDecodedShowsTheViewersMessage() throws Exception {
        MediaViewer mv = openPictures();
        go(mv, "Sub/", "zbroken.png");
        assertSame(mv, top());
        // A picture that cannot be decoded opens no viewer. The list stays on top with the
        // message, and MV_ErrorException is set.
        assertEquals("Ошибка загрузки", get(mv, "MV_ErrorMessage"));
        assertTrue((Boolean) get(mv, "MV_ErrorException"));
        keys(RIGHT); // the header shows the entry's name again
        assertFalse((Boolean) get(mv, "MV_ErrorException"));

        for (int[] on : new int[][] {{MediaViewer_Settings.MV_SET_PREVIEW}, {MediaViewer_Settings.MV_SET_PREVIEW, MediaViewer_Settings.MV_SET_PRPROP}}) { // previews on, then proportional ones
            settings(on);
            MediaViewer pv = openPictures();
            go(pv, "Sub/");
            ((Thread) get(pv, "MV_Preview")).join();
            // With previews on, the broken picture's grid entry still has an icon, found through
            // its place in names(pv).
            assertNotNull("its placeholder is kept", icon(pv, names(pv).indexOf("zbroken.png")));
            go(pv, "zbroken.png");
            assertSame(pv, top());
            assertEquals("Ошибка загрузки", get(pv, "MV_ErrorMessage"));
        }
    }

    @Test
    public void aPictureBrokenOrGoneAfterItsFirstLoadStopsTheViewerWithItsMessage() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW); // previews on: the first load takes the size from the thumbnail
        put(PICS + "Sub/y.png", image(100, 80, "png"));
        MediaViewer mv = openPictures();
        assertTrue(waitFor(() -> previewed(mv, 6) && cache().length == 4));
        go(mv, "Sub/");
        ((Thread) get(mv, "MV_Preview")).join();
        assertTrue(previewed(mv, 2));
        // The file is broken only after its thumbnail was made, so the load that takes its size
        // from the thumbnail still has to fail.
        put(PICS + "Sub/y.png", "broken".getBytes());
        go(mv, "y.png");
        assertSame(mv, top());
        assertEquals("Ошибка загрузки", get(mv, "MV_ErrorMessage"));

        put(PICS + "Sub/y.png", image(100, 80, "png"));
        // The picture is restored and opened, then deleted while on screen. The reload caused by
        // zooming then finds no file and stops the viewer with the missing-file message.
        keys(SELECT);
        file(PICS + "Sub/y.png").delete();
        keys(UP); // zoom in
        assertSame(mv, top());
        assertEquals("Файл не существует", get(mv, "MV_ErrorMessage"));
    }

    @Test
    public void aBigPictureZoomsToTheBoxAndPansOnlyToItsEdges() {
        openPictures();
        MediaViewer_IV iv = view(3);
        // b.jpg is shown at 240x180, as in the stepping test.
        assertEquals(180, size(iv, "h"));
        keys(UP, UP); // the zoom stops at 320x240
        // The zoom stops at 320x240, so the second UP changes nothing, and MV_Scale reads 1.
        assertEquals(320, size(iv, "w"));
        assertEquals(1, num(iv, "MV_Scale"));
        keys(52, 52, 52);
        // Panning with '4' stops at 0, the picture's left edge.
        assertEquals(0, num(iv, "MV_CursorX"));
        keys(54, 54, 54, 54, 54);
        // Panning with '6' stops at 240 - 320 = -80, where the picture's right edge meets the
        // screen's.
        assertEquals(-80, num(iv, "MV_CursorX"));
        keys(DOWN, DOWN);
        assertEquals(240, size(iv, "w"));
        // Two DOWN presses bring the picture back to the fitted 240 width, and MV_Scale reads 0.
        assertEquals(0, num(iv, "MV_Scale"));
    }

    @Test
    public void theViewIsSavedInTheThumbnailFileAndRestored() throws Exception {
        settings(MediaViewer_Settings.MV_SET_PREVIEW, MediaViewer_Settings.MV_SET_IMGSTAT); // previews, keep the view
        MediaViewer mv = openPictures();
        assertTrue(waitFor(() -> previewed(mv, 6) && cache().length == 4));
        MediaViewer_IV iv = view(2);
        keys(UP, 52, 50); // zoom in, right, down
        assertEquals(40, num(iv, "MV_CursorX"));
        assertEquals(100, num(iv, "MV_CursorY"));
        // SELECT closes the viewer, which writes the view into a.png's thumbnail file.
        keys(SELECT);
        byte[] data = read(cacheOf("a.png"));
        int end = data.length;
        assertEquals(40, data[end - 4] & 0xff); // the last 12 bytes, backwards: x, y, scale
        assertEquals(100, data[end - 8] & 0xff);
        assertEquals(1, data[end - 12]);
        // The list still stands on a.png, so view(0) reopens it with the saved zoom and position.
        iv = view(0);
        assertEquals(200, size(iv, "w"));
        assertEquals(40, num(iv, "MV_CursorX"));
        assertEquals(100, num(iv, "MV_CursorY"));
    }

    @Test
    public void fullScreenSlideshowAndBacklight() throws Exception {
        settings(MediaViewer_Settings.MV_SET_IMGMXSZ); // full screen: the status bar's 20 pixels are the picture's as well
        openPictures();
        MediaViewer_IV iv = view(2);
        // Full screen gives a different centring than the 120 of a normal view of a.png.
        assertEquals(110, num(iv, "MV_CursorY"));
        keys(49); // '1': backlight on
        assertTrue((Boolean) get(FunLight.getRegion(1), "controlled"));
        keys(49);
        assertFalse((Boolean) get(FunLight.getRegion(1), "controlled"));
        keys(42); // '*': the slideshow goes on at once, then every 5 s
        assertTrue((Boolean) get(FunLight.getRegion(1), "controlled"));
        // Waits until the slideshow has moved on to b.jpg and MV_SlideState is set.
        assertTrue(waitFor(() -> "b.jpg".equals(get(iv, "MV_FileName")) && (Boolean) get(iv, "MV_SlideState")));
        keys(42);
        // A second '*' stops the slideshow and releases the backlight.
        assertFalse((Boolean) get(iv, "MV_SlideShow"));
        assertFalse((Boolean) get(FunLight.getRegion(1), "controlled"));
    }

    @Test
    public void hashPlaysAGifFromTheListAndFromTheViewer() {
        MediaViewer mv = openPictures();
        keys(RIGHT, RIGHT, 35); // '#' on a.png: nothing
        assertSame(mv, top());
        // Two more steps reach c.gif at position 4, where '#' opens the GIF player.
        keys(RIGHT, RIGHT, 35);
        assertTrue(top() instanceof PManGif);
        assertEquals(60, ((Image) get(top(), "image")).getWidth());
        keys(SELECT); // any key closes it
        assertSame(mv, top());
        // The list stands on c.gif, so view(0) opens it in the viewer, where '#' plays it again.
        MediaViewer_IV iv = view(0);
        keys(35);
        assertTrue(top() instanceof PManGif);
        // '1' closes the player, returning to the viewer, which still shows c.gif at its own
        // 60-pixel width.
        keys(49);
        assertSame(iv, top());
        assertEquals(60, size(iv, "w"));
    }
}
