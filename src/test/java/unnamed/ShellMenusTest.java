package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main menu's plugin items, the plugin list parser, the message box and the empty view. */
public class ShellMenusTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() {
        ShellRig.root = tmp.getRoot();
        phone.Phone.boot(ShellRig.root);
    }

    @Before
    public void home() {
        ShellRig.home();
    }

    @Test
    public void mainMenuShowsTheNamedPluginsAndStartsTheChosenClass() {
        ShellRig.keys(-20);
        assertTrue(ShellRig.top() instanceof nmm);
        assertEquals(Arrays.asList("Play", "Songs", "Медиа", "Файлы", "Контакты", "SMS"), ShellRig.rows(ShellRig.top()));
        ShellRig.keys(-6, -6, -6, -20);
        assertTrue(ShellRig.top() instanceof PMan);
    }

    @Test
    public void pluginListParserDropsCarriageReturnsAndDecodesCyrillic() {
        byte[] in = {(byte) 0xD4, (byte) 0xE0, (byte) 0xE9, (byte) 0xEB, (byte) 0xFB, '\r', '\n', ' ', 'n', 'u', 'l', 'l', '\r', '\n', 'a', '.', 'B', '\n'};
        assertArrayEquals(new String[] {"Файлы", "null", "a.B"}, im.InputStream2Strings(new ByteArrayInputStream(in)));
    }

    static int answer;

    @Test
    public void messageBoxReportsOkAsOneAndCancelAsTwo() {
        UIMsgCallback callback = (msg, code, text) -> {
            answer = code;
            msg.stop();
        };
        new UIMsg(callback, "t", "x", UIMsg.MB_OKCANCEL).start();
        ShellRig.keys(-21);
        assertEquals(UIMsg.ID_CANCEL, answer);
        assertTrue(ShellRig.top() instanceof KeyboardHandler);
        new UIMsg(callback, "t", "x", UIMsg.MB_OKCANCEL).start();
        ShellRig.keys(-22);
        assertEquals(UIMsg.ID_OK, answer);
        answer = 0;
        new UIMsg(callback, "t", "x", UIMsg.MB_OK).start();
        ShellRig.keys(-21);
        assertEquals(0, answer);
        assertTrue(ShellRig.top() instanceof UIMsg);
    }

    @Test
    public void emptyViewClosesOnMinus102Only() {
        PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
        display.pushView(new pm(display));
        ShellRig.keys(-21, -20, '#');
        assertTrue(ShellRig.top() instanceof pm);
        ShellRig.keys(-102);
        assertTrue(ShellRig.top() instanceof KeyboardHandler);
    }
}
