package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The phonebook backup PB, opened from the main menu's plugin item (nmm.plugin). */
public class PBTest extends PhoneRig {
    /** Two contacts with their fields in the order the store keeps them: the first has every field PB saves. */
    private static final String CONTACTS = "category Друзья\n"
            + "category Работа\n"
            + "contact\n"
            + "105 0 Иван Петров\n"
            + "115 8 +380501112233\n"
            + "107 0 Ваня\n"
            + "117 0 uid-1\n"
            + "100 0 ;;Садовая 1;Киев;;01001;\n"
            + "101 0 315532800000\n"
            + "16777223 0 заметка\n"
            + "in Друзья\n"
            + "contact\n"
            + "105 0 Anna\n"
            + "115 2 12345\n"
            + "117 0 uid-2\n"
            + "in Работа\n";

    @BeforeClass
    public static void start() throws Exception {
        put("/pim/contacts.txt", CONTACTS.getBytes("UTF-8"));
        boot();
        keys(LEFT_SOFT); // start menu: the main menu is on top
    }

    private static String contacts() throws Exception {
        return new String(read("/pim/contacts.txt"), "UTF-8");
    }

    /** Chooses "Контакты" in the main menu (Play, Songs, then the shown plugin items), presses the key, waits for PB to close. */
    private static void pb(int key) throws Exception {
        // Four rows down from the top of the main menu.
        times(4, DOWN);
        keys(SELECT);
        PB pb = (PB) top();
        keys(key);
        // waitFor gives PB up to 5 s; the assertion then reports a PB still open.
        waitFor(() -> top() != pb);
        assertNotSame("PB closes when its job is done", pb, top());
        // Back to the top, where the next call counts from.
        times(4, UP); // back to the top of the main menu
    }

    @Test
    public void backUpWipeAndRestoreTwoContacts() throws Exception {
        // Key '1' backs up, '3' wipes, '2' restores.
        pb(49);
        assertTrue(file("/b/phonebook.pb").length() > 0);
        assertEquals(CONTACTS, contacts());

        pb(51);
        assertFalse(contacts().contains("contact"));
        // A wipe takes the contacts and keeps the categories.
        assertTrue(contacts().contains("category Работа"));

        pb(50);
        assertEquals(CONTACTS, contacts());
    }

    @Test
    public void restoreOfAMissingEmptyOrForeignBackupKeepsTheContacts() throws Exception {
        file("/b/phonebook.pb").delete();
        pb(50);
        assertEquals(CONTACTS, contacts());
        // An empty file, then one holding text that is no backup.
        for (String bad : new String[] {"", "PB backup"}) {
            put("/b/phonebook.pb", bad);
            pb(50);
            assertEquals(CONTACTS, contacts());
        }
    }
}
