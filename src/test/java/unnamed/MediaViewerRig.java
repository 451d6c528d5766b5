package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import phone.Phone;

/** The MediaViewer tests' hands: the phone folder, keys, brand.cfg and the screens' own fields. */
class MediaViewerRig {
    static File root;

    /** Boots the phone on a fresh folder (seeded first by the caller through put) and leaves "Медиа" selected in the main menu. */
    static void boot() {
        Phone.boot(root);
        keys(-21, -6, -6); // start menu closed; main menu: Play, Songs, Медиа
    }

    static File folder(String name) throws Exception {
        return root = Files.createTempDirectory(name).toFile();
    }

    /** Opens MediaViewer from the main menu's plugin item. */
    static MediaViewer open() {
        keys(-20);
        return (MediaViewer) top();
    }

    /** Opens the viewer and walks from the roots to the folder (a path like "/b/x/"). */
    static MediaViewer openAt(String path) {
        MediaViewer mv = open();
        int next = (Boolean) get(mv, "MV_IfListView") ? -6 : -5; // one entry on
        // the path is walked from the roots: a/ b/ c/ are the first three entries
        for (int i = 0; i < "abc".indexOf(path.charAt(1)); i++) keys(next);
        keys(-20);
        for (String part : path.substring(3).split("/")) {
            if (part.isEmpty()) continue;
            int at = names(mv).indexOf(part + "/");
            if (at < 1) throw new AssertionError(part + " not in " + names(mv));
            for (int i = 0; i < at; i++) keys(next);
            keys(-20);
        }
        if (!path.equals(get(mv, "MV_TotalFilePath"))) throw new AssertionError("not at " + path);
        return mv;
    }

    static void keys(int... codes) {
        for (int c : codes) Phone.command("key " + c);
    }

    static void longKey(int code) {
        Phone.command("long " + code);
    }

    static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
    }

    /** A field of an object, private ones too. */
    static Object get(Object o, String name) {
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

    /** The names the viewer lists. */
    static List<String> names(MediaViewer mv) {
        return new ArrayList<String>((java.util.Vector) get(mv, "MV_FM_vFiles"));
    }

    /** Writes brand.cfg with the given settings on and the rest off. */
    static void settings(int... on) throws Exception {
        byte[] cfg = new byte[80];
        for (int i = 0; i < 20; i++) cfg[i * 4 + 3] = 1;
        for (int s : on) cfg[s * 4 + 3] = 2;
        put("/a/mobile/wvim/brand.cfg", cfg);
    }

    static void put(String path, byte[] data) throws Exception {
        File f = new File(root, path.substring(1));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    static byte[] read(String path) throws Exception {
        File f = new File(root, path.substring(1));
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A picture of w x h in the format ("png", "jpeg", "gif") whose colour changes across it. */
    static byte[] image(int w, int h, String format) throws Exception {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 0x40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, format, out);
        return out.toByteArray();
    }

    /** A silent WAV of 8000 one-byte samples a second. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] w = new byte[44 + n];
        System.arraycopy("RIFF....WAVEfmt ".getBytes(), 0, w, 0, 16);
        int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0};
        for (int i = 0; i < fmt.length; i++) w[16 + i] = (byte) fmt[i];
        System.arraycopy("data".getBytes(), 0, w, 36, 4);
        for (int i = 0; i < 4; i++) {
            w[40 + i] = (byte) (n >> 8 * i);
            w[4 + i] = (byte) (n + 36 >> 8 * i);
        }
        for (int i = 44; i < w.length; i++) w[i] = (byte) 0x80;
        return w;
    }

    static byte[] cp1251(String s) throws Exception {
        return s.getBytes("windows-1251");
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
        return done.getAsBoolean();
    }
}
