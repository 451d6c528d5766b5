package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/** Job 16: the phonebook backup PB, opened from the main menu's plugin item (nmm.plugin). */
public class PBTest {
    private static File root;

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
    public static void boot() throws Exception {
        root = Files.createTempDirectory("pb").toFile();
        new File(root, "pim").mkdirs();
        Files.write(new File(root, "pim/contacts.txt").toPath(), CONTACTS.getBytes("UTF-8"));
        Phone.boot(root);
        Phone.command("key -21"); // start menu: the main menu is on top
    }

    private static String contacts() throws Exception {
        return new String(Files.readAllBytes(new File(root, "pim/contacts.txt").toPath()), "UTF-8");
    }

    /** Chooses "Контакты" in the main menu (Play, Songs, then the shown plugin items), presses the key, waits for PB to close. */
    private static void pb(int key) throws Exception {
        for (int i = 0; i < 4; i++) Phone.command("key -6");
        Phone.command("key -20");
        PB pb = (PB) PrimaryDisplay.getPrimaryDisplay().getTopView();
        Phone.command("key " + key);
        for (int i = 0; i < 200 && PrimaryDisplay.getPrimaryDisplay().getTopView() == pb; i++) Thread.sleep(25);
        assertNotSame("PB closes when its job is done", pb, PrimaryDisplay.getPrimaryDisplay().getTopView());
        for (int i = 0; i < 4; i++) Phone.command("key -1"); // back to the top of the main menu
    }

    @Test
    public void backUpWipeAndRestoreTwoContacts() throws Exception {
        pb(49);
        File backup = new File(root, "b/phonebook.pb");
        assertTrue(backup.length() > 0);
        assertEquals(CONTACTS, contacts());

        pb(51);
        assertFalse(contacts().contains("contact"));
        assertTrue(contacts().contains("category Работа"));

        pb(50);
        assertEquals(CONTACTS, contacts());
    }
}
