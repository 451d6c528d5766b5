package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.motorola.synerj.apps.mmenu.MainMenu;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.dialog.CharEditorDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text files in the editor or the page viewer, a phone number from the contacts. */
public class MediaViewerTextTest extends MediaViewerRig {
    static final String DIR = "/b/mobile/picture/";
    /**
     * The back entry first, then the files in name order.
     */
    static final List<String> NAMES = asList("Назад/", "book.txt", "list.txt", "memo.utf", "note.txt");

    @BeforeClass
    public static void seed() throws Exception {
        StringBuilder book = new StringBuilder(), list = new StringBuilder();
        for (int i = 0; i < 60; i++) book.append("Строка ").append(i).append(": слово слово слово слово слово слово\n");
        for (int i = 0; i < 400; i++) list.append(i).append('\n');
        put(DIR + "book.txt", book.toString()); // pages of 512 bytes that do not fill the screen
        put(DIR + "list.txt", list.toString()); // pages that end where the screen is full
        StringBuilder pangrams = new StringBuilder();
        for (int i = 0; i < 120; i++) pangrams.append("Съешь же ещё этих мягких французских булок, да выпей чаю.\n");
        put("/b/t/long.txt", pangrams.toString()); // rows that end where a wider letter does not fit
        put("/b/t/empty.txt", new byte[0]);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 2000; i++) words.append("слово ");
        put("/b/t/long.utf", utf(words.toString())); // more rows than the scroll bar has pixels
        // memo.utf and note.txt come from texts() so that close can write them back after a test
        // edits them.
        texts();
        // The middle contact has only a name.
        put("/pim/contacts.txt", ("contact\n105 0 Иван Петров\n115 0 +380501112233\ncontact\n105 0 Без номера\n"
                + "contact\n105 0 Мария\n115 0 0671234567\n").getBytes("UTF-8"));
        boot();
    }

    @After
    public void close() throws Exception {
        // Up to five '0' presses until an nmm is on top, then brand.cfg and the two texts are
        // reset so every test starts alike.
        for (int i = 0; i < 5 && !(top() instanceof nmm); i++) keys(48);
        settings();
        texts();
    }

    private static void texts() throws Exception {
        put(DIR + "memo.utf", utf("Заметка"));
        put(DIR + "note.txt", "Привет, мир");
    }

    /**
     * writeUTF puts a two-byte length before modified UTF-8, the form DataInputStream.readUTF
     * reads back.
     */
    private static byte[] utf(String s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeUTF(s);
        return out.toByteArray();
    }

    /** Opens entry i of the text folder. */
    private static Object openText(int i) {
        // The folder is checked first, so a wrong index fails here rather than opening another
        // file.
        assertEquals(NAMES, names(openPictures()));
        // Entry 0 is Назад/ and each RIGHT is one entry on: 4 is note.txt.
        for (int k = 0; k < i; k++) keys(RIGHT);
        keys(SELECT);
        return top();
    }

    /** Opens the file of /b/t/. */
    private static Object openInT(String name) {
        go(openAt("/b/t/"), name);
        return top();
    }

    private static String edited(Object te) {
        return ((MediaViewer_TE) te).MV_TXT_Return();
    }

    private static List<String> page(Object tv) {
        return new ArrayList<String>(asList((String[]) get(tv, "MV_TV_StringsToPaint")));
    }

    @Test
    public void aShortTextIsEditedAndSavedOnClose() throws Exception {
        Object te = openText(4);
        assertEquals("Привет, мир", edited(te));
        keys(SELECT);
        assertEquals("Привет, мир", ((CharEditorDialog) top()).getText());
        type("Новый текст");
        assertSame(te, top());
        assertEquals("Новый текст", edited(te));
        keys(LEFT_SOFT); // confirm: saved in the phone's one-byte encoding
        assertTrue(top() instanceof MediaViewer);
        assertArrayEquals(cp1251("Новый текст"), read(DIR + "note.txt"));
    }

    @Test
    public void aUtfTextIsSavedAsUtfAndACancelledEditIsNotSaved() throws Exception {
        Object te = openText(3);
        assertEquals("Заметка", edited(te));
        edit("Список дел");
        assertEquals("Список дел", new DataInputStream(new ByteArrayInputStream(read(DIR + "memo.utf"))).readUTF());
        keys(48);
        openText(3);
        keys(SELECT);
        type("не то");
        keys(RIGHT_SOFT); // the right soft key drops the edit
        assertArrayEquals(utf("Список дел"), read(DIR + "memo.utf"));
    }

    @Test
    public void aLongTextIsPagedAndReopensAtTheSavedPage() throws Exception {
        settings(MediaViewer_Settings.MV_SET_TX_SVBK); // keep the reading position
        Object tv = openText(1);
        assertTrue(tv instanceof MediaViewer_TV);
        List<String> first = page(tv);
        assertTrue(first.get(0), first.get(0).startsWith("Строка 0: слово"));
        keys(RIGHT);
        List<String> second = page(tv);
        keys(RIGHT);
        assertNotEquals(second, page(tv));
        keys(-2); // back: the same pages again
        assertEquals(second, page(tv));
        keys(-2);
        assertEquals(first, page(tv));
        keys(RIGHT, 48, 48); // '0' closes the viewer on the second page, then the list
        // The page the viewer closed on, the second, is saved as 1 after the first int and the
        // next 12 bytes.
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(read("/b/iTunes/MV/Cache/book.txt_mvtidx")));
        assertEquals(3, saved.readInt());
        saved.skip(12);
        assertEquals(1, saved.readInt());
        tv = openText(1);
        // Reopens on the saved page only because the setting above keeps the reading position.
        assertEquals(second, page(tv));
    }

    @Test
    public void aPageCoveredByAnotherScreenIsShownAgainWhenItComesBack() {
        Object tv = openText(1);
        keys(RIGHT, RIGHT);
        List<String> third = page(tv);
        keys(-2);
        List<String> second = page(tv);
        MainMenu.getMainMenu().launch(); // the phone's main menu over the viewer, closed by a key
        keys(LEFT_SOFT);
        assertSame(tv, top());
        // The page shown before the menu covered it, not the furthest one read.
        assertEquals(second, page(tv));
        keys(RIGHT);
        assertEquals(third, page(tv));
    }

    @Test
    public void everyCharacterOfALongTextIsShownOnceInOrder() throws Exception {
        String shown = String.join("", pages(openInT("long.txt")));
        // Whitespace is stripped on both sides since rows break at line ends and spaces; every
        // other character must then come once and in order.
        assertEquals(text("/b/t/long.txt").replaceAll("\\s", ""), shown.replaceAll("\\s", ""));
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < 400; i++) numbers.add("" + i);
        assertEquals(numbers, pages(openText(2))); // its last chunk, shorter than asked, holds pages too
    }

    /** The rows of each page in turn, paging on until the viewer closes at the file's end. */
    private static List<String> pages(Object tv) {
        List<String> shown = new ArrayList<String>();
        // Ends when the viewer leaves the top; after 100 pages a viewer that never closes fails
        // the comparison.
        for (int i = 0; i < 100 && top() == tv; i++) {
            shown.addAll(page(tv));
            keys(RIGHT);
        }
        return shown;
    }

    @Test
    public void anEmptyTextOpensInTheEditor() {
        assertEquals("Файл пуст", edited(openInT("empty.txt")));
    }

    @Test
    public void aNoteOfMoreRowsThanTheScrollBarHasPixelsIsPainted() {
        MediaViewer_TE te = (MediaViewer_TE) openInT("long.utf");
        te.paint(UIGraphics.getImageGraphics(Image.createImage(240, 320), null)); // the thumb is one pixel high
        assertTrue(((Vector) get(te, "MV_TXT_Strings")).size() > 280);
    }

    @Test
    public void fullPagesGiveBackTheirUnshownBytesWhenPagingBack() {
        Object tv = openText(2);
        List<String> first = page(tv);
        assertEquals("0", first.get(0));
        // list.txt has one number a row, so page n starts with n * rows.
        int rows = first.size();
        keys(RIGHT);
        List<String> second = page(tv);
        assertEquals("" + rows, second.get(0)); // the next page goes on after the last row shown
        keys(RIGHT);
        assertEquals("" + 2 * rows, page(tv).get(0));
        keys(-2);
        assertEquals(second, page(tv));
        keys(-2);
        assertEquals(first, page(tv));
    }

    @Test
    public void theMenuKeyPutsAContactsNumberIntoTheText() throws Exception {
        Object te = openText(4);
        keys(MENU); // the phone book: a contact without a number is left out
        assertTrue(top() instanceof MediaViewer_YSMS_TB);
        assertEquals(asList("Иван Петров", "Мария"), get(top(), "MV_Y_Names"));
        // The second name, Мария.
        keys(DOWN, SELECT);
        assertSame(te, top());
        assertEquals("0671234567", edited(te));
        keys(MENU, LEFT_SOFT); // back without choosing: the text stays
        assertEquals("0671234567", edited(te));
        keys(LEFT_SOFT);
        // Digits are the same bytes in any one-byte encoding.
        assertArrayEquals("0671234567".getBytes(), read(DIR + "note.txt"));
    }

    @Test
    public void thePhoneBookIsReadOnceAndItsRightSoftKeyChoosesToo() throws Exception {
        Object te = openText(4);
        keys(MENU);
        MainMenu.getMainMenu().launch(); // the phone's main menu over the book, closed by a key
        keys(LEFT_SOFT);
        // The same names after the book was covered: it is not read again.
        assertEquals(asList("Иван Петров", "Мария"), get(top(), "MV_Y_Names"));
        keys(DOWN, RIGHT_SOFT); // "Выбор"
        assertSame(te, top());
        assertEquals("0671234567", edited(te));
    }

    @Test
    public void choosingInAnEmptyPhoneBookLeavesTheText() throws Exception {
        byte[] book = read("/pim/contacts.txt");
        put("/pim/contacts.txt", new byte[0]);
        Object te = openText(4);
        keys(MENU, SELECT);
        // Put back before the assertions, so a failure leaves the other tests their contacts.
        put("/pim/contacts.txt", book);
        assertSame(te, top());
        assertNull(get(te, "MV_TXT_TB")); // the book is let go once the editor has its focus back
        assertEquals("Привет, мир", edited(te));
    }
}
