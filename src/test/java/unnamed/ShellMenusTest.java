/*
 * Checks the main menu's plugin rows and the plugin class each one starts. It tests the plugin
 * list parser on raw bytes, the OK/Cancel codes a message box reports, and the key that closes an
 * empty view.
 */
package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's plugin items, the plugin list parser, the message box and the empty view. */
public class ShellMenusTest extends PhoneRig {
    @BeforeClass
    public static void start() {
        boot();
    }

    @Before
    public void atHome() {
        // Each test starts from the player screen, and any message box a test leaves open is
        // closed here.
        home();
    }

    @Test
    public void mainMenuShowsTheNamedPluginsAndStartsTheChosenClass() {
        keys(SELECT);
        assertTrue(top() instanceof nmm);
        // Play and Songs come first, then the plugin items in list order.
        assertEquals(Arrays.asList("Play", "Songs", "Медиа", "Файлы", "Контакты", "SMS"), rows(top()));
        // Three presses from Play land on "Файлы", which starts PMan.
        keys(DOWN, DOWN, DOWN, SELECT);
        assertTrue(top() instanceof PMan);
    }

    @Test
    public void pluginListParserDropsCarriageReturnsAndDecodesCyrillic() {
        byte[] in = {(byte) 0xD4, (byte) 0xE0, (byte) 0xE9, (byte) 0xEB, (byte) 0xFB, '\r', '\n', ' ', 'n', 'u', 'l', 'l', '\r', '\n', 'a', '.', 'B', '\n'};
        // The parser drops each '\r' and the space before "null".
        assertArrayEquals(new String[] {"Файлы", "null", "a.B"}, im.InputStream2Strings(new ByteArrayInputStream(in)));
    }

    @Test
    public void pluginListParserKeepsALastLineWithoutNewline() {
        assertArrayEquals(new String[] {"a", "unnamed.PB"}, im.InputStream2Strings(new ByteArrayInputStream("a\nunnamed.PB".getBytes())));
    }

    static int answer;

    @Test
    public void messageBoxReportsOkAsOneAndCancelAsTwo() {
        // Stores the code the box reports and closes the box.
        UIMsgCallback callback = (msg, code, text) -> {
            answer = code;
            msg.stop();
        };
        new UIMsg(callback, "t", "x", UIMsg.MB_OKCANCEL).start();
        // In an OK/Cancel box LEFT_SOFT reports ID_CANCEL and RIGHT_SOFT reports ID_OK.
        keys(LEFT_SOFT);
        assertEquals(UIMsg.ID_CANCEL, answer);
        assertTrue(top() instanceof KeyboardHandler);
        new UIMsg(callback, "t", "x", UIMsg.MB_OKCANCEL).start();
        keys(RIGHT_SOFT);
        assertEquals(UIMsg.ID_OK, answer);
        answer = 0;
        new UIMsg(callback, "t", "x", UIMsg.MB_OK).start();
        keys(LEFT_SOFT);
        // An OK-only box ignores LEFT_SOFT: answer stays 0 and the box stays on top until home()
        // in the next test.
        assertEquals(0, answer);
        assertTrue(top() instanceof UIMsg);
    }

    @Test
    public void emptyViewClosesOnMinus102Only() {
        PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
        display.pushView(new pm(display));
        // None of these keys closes the empty view; only -102 does.
        keys(LEFT_SOFT, SELECT, '#');
        assertTrue(top() instanceof pm);
        keys(-102);
        assertTrue(top() instanceof KeyboardHandler);
    }
}
