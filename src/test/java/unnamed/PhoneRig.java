package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import phone.Phone;

/** The tests' hands on the stand-in phone: its folder and files, keys, the screen on top and the host's screens. */
public abstract class PhoneRig {
    // Keys of the phone
    static final int UP = -1, DOWN = -6, RIGHT = -5, SELECT = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22, MENU = -23;
    static final String AUDIO = "/b/mobile/audio/";
    static final Charset CP1251 = Charset.forName("windows-1251");

    /** The phone folder of the test class; files are put in before boot. */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** Boots the phone on the folder: the start menu is on top. */
    static void boot() {
        Phone.boot(tmp.getRoot());
    }

    /** The file of a phone path like "/b/x". */
    static File file(String path) {
        // The leading slash is dropped so "/b/x" lands at b/x inside the test folder.
        return new File(tmp.getRoot(), path.substring(1));
    }

    /** Starts the stand-in SMS gateway on a free port, its outbox in the phone folder, and points web requests at it. */
    static HttpServer gateway(String accounts) throws IOException {
        // Port 0 lets the system pick a free port.
        HttpServer server = gateway.SmsGateway.start(0, accounts, file("/outbox.txt"));
        // Every HTTP request of the JVM then goes through the gateway, whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Writes a file of the phone. */
    static void put(String path, byte[] data) throws IOException {
        File f = file(path);
        // Parents are made, so any path can be written before boot.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** Writes a text in the phone's one-byte encoding. */
    static void put(String path, String text) throws IOException {
        put(path, cp1251(text));
    }

    static byte[] read(String path) throws IOException {
        File f = file(path);
        // Null for a missing path or a folder.
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A text file of the phone in its one-byte encoding, null when there is none. */
    static String text(String path) throws IOException {
        byte[] data = read(path);
        return data == null ? null : new String(data, CP1251);
    }

    static byte[] cp1251(String s) {
        return s.getBytes(CP1251);
    }

    /** A silent WAV of 8000 one-byte samples a second. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] w = new byte[44 + n];
        // Bytes 4 to 7 stay placeholders until the size is filled in below.
        System.arraycopy("RIFF....WAVEfmt ".getBytes(), 0, w, 0, 16);
        int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0};
        for (int i = 0; i < fmt.length; i++) w[16 + i] = (byte) fmt[i];
        System.arraycopy("data".getBytes(), 0, w, 36, 4);
        for (int i = 0; i < 4; i++) {
            w[40 + i] = (byte) (n >> 8 * i);
            // The RIFF size counts everything after its own field: 36 header bytes plus the data,
            // 800036 for 100 s.
            w[4 + i] = (byte) (n + 36 >> 8 * i);
        }
        // 0x80 is the silent level of unsigned 8-bit samples.
        for (int i = 44; i < w.length; i++) w[i] = (byte) 0x80;
        return w;
    }

    /** WAVs of 100 s in /b/mobile/audio/; gives back the track database that lists them. */
    static String songs(String... names) throws IOException {
        StringBuilder db = new StringBuilder();
        for (String name : names) {
            put(AUDIO + name, wav(100));
            db.append(AUDIO).append(name).append('\n');
        }
        return db.toString();
    }

    /** A picture of w x h in the format ("png", "jpeg", "gif"), each pixel's colour from its x and y. */
    static byte[] image(int w, int h, String format, IntBinaryOperator rgb) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, format, out);
        return out.toByteArray();
    }

    static void keys(int... codes) {
        for (int c : codes) Phone.command("key " + c);
    }

    static void times(int n, int code) {
        for (int i = 0; i < n; i++) keys(code);
    }

    static void longKey(int code) {
        Phone.command("long " + code);
    }

    /** Types into the phone's text entry screen and confirms it. */
    static void type(String text) {
        Phone.command("text " + text);
        keys(SELECT);
    }

    static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
    }

    /** Back to the player screen: the screens over it are closed. */
    static void home() {
        // Run on the display thread so the stack cannot change between reading the top and popping
        // it.
        PrimaryDisplay.invokeAndWait(() -> {
            while (top() != null && !(top() instanceof KeyboardHandler)) {
                // A controller shown again then starts on its first row.
                if (top() instanceof ScreenController && ((ScreenController) top()).selected > 0) {
                    ((ScreenController) top()).selected = 0;
                }
                PrimaryDisplay.getPrimaryDisplay().popView(top());
            }
        });
        // Waits for the screens the pops set off to settle before the next key.
        PrimaryDisplay.waitIdle();
    }

    /** Writes the track database and lets the host read it again. */
    static void library(String text) throws IOException {
        put(ITunesDB.PATH, text);
        PrimaryDisplay.invokeAndWait(() -> rootWatcher.rootChanged(0, "b/"));
    }

    /** The rows a host screen shows. */
    static List<String> rows(PrimaryView v) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < ((ScreenController) v).size(); i++) rows.add(((ScreenController) v).row(i));
        return rows;
    }

    /** A field of an object, private ones too. */
    static Object get(Object o, String name) {
        // getDeclaredField sees only a class's own fields, so the superclasses are tried in turn.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name);
    }

    static int num(Object o, String name) {
        return ((Integer) get(o, name)).intValue();
    }

    /** Waits up to 5 s for the condition. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 tries of 25 ms make the 5 s; the last check is returned for the caller to assert.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
        return done.getAsBoolean();
    }
}
