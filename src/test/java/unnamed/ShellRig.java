package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The tests' hands on the stand-in phone: its folder, keys and the screen on top. */
class ShellRig {
    static File root;

    /** Writes a file of the phone (path like "/b/x"). */
    static void seed(String path, byte[] data) throws Exception {
        File f = new File(root, path.substring(1));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    static byte[] read(String path) throws Exception {
        File f = new File(root, path.substring(1));
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A WAV header of 8000 bytes a second claiming 100 s of sound. */
    static byte[] wav() {
        byte[] h = new byte[44];
        System.arraycopy("RIFF....WAVEfmt ".getBytes(), 0, h, 0, 16);
        h[16] = 16; h[20] = 1; h[22] = 1; h[24] = 0x40; h[25] = 0x1f; h[28] = 0x40; h[29] = 0x1f; h[32] = 1; h[34] = 8;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        h[40] = 0; h[41] = 0x35; h[42] = 0x0c; // 800000 bytes
        return h;
    }

    static void keys(int... codes) {
        for (int c : codes) {
            phone.Phone.command("key " + c);
        }
    }

    static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
    }

    /** Back to the player screen: the screens over it are closed. */
    static void home() {
        PrimaryDisplay.invokeAndWait(() -> {
            while (top() != null && !(top() instanceof KeyboardHandler)) {
                if (top() instanceof ScreenController && ((ScreenController) top()).selected > 0) {
                    ((ScreenController) top()).selected = 0;
                }
                PrimaryDisplay.getPrimaryDisplay().popView(top());
            }
        });
        PrimaryDisplay.waitIdle();
    }

    /** Writes the track database and lets the host read it again. */
    static void library(String text) throws Exception {
        seed(ITunesDB.PATH, text.getBytes());
        PrimaryDisplay.invokeAndWait(() -> rootWatcher.rootChanged(0, "b/"));
    }

    /** The rows a host screen shows. */
    static java.util.List<String> rows(PrimaryView v) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < ((ScreenController) v).size(); i++) {
            rows.add(((ScreenController) v).row(i));
        }
        return rows;
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
