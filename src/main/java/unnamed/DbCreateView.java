package unnamed;

import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

/**
 * Создание базы: start() walks the card for audio files and writes the track database, one phone
 * path a line (Windows-1251), repainting the count as it goes; it returns when the file is
 * written. The caller pushes and pops this view.
 */
public class DbCreateView extends UIBase {

    private static final String dbName = "/b/iTunes/iTunes_Control/iTunes/iTunesDB";

    private static final String[] AUDIO = {".MP3", ".M4A", ".MP4", ".AAC", ".WAV"};

    private StringBuffer db;
    private int count;
    private String folder = "";

    /**
     * The scan and the write run on the calling thread; the view has to be on the display already
     * for its repaints to show.
     */
    public void start() {
        db = new StringBuffer();
        count = 0;
        // The scan starts at the card root and takes in every folder below it.
        scan("/b/");
        // With folder cleared, the last repaint shows only the final count.
        folder = "";
        FileSystemAccessor file = new FileSystemAccessor(dbName);
        // utf2ascii leaves every char in 0..255, so each char fits one byte. A name char with no
        // Windows-1251 byte is written as '?'.
        String s = TextCodec.utf2ascii(db.toString());
        byte[] data = new byte[s.length()];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) s.charAt(i);
        }
        file.write(data);
        file = null;
        db = null;
        repaint();
    }

    /**
     * Adds the audio files of a folder and of all folders below it
     */
    private void scan(String path) {
        folder = path;
        repaint();
        String[] list = new FileSystemAccessor(path).list();
        for (int i = 0; list != null && i < list.length; i++) {
            // Entries ending in '/' are folders. An entry goes straight to scan or into the
            // database, so list() has to return full paths.
            if (list[i].endsWith("/")) {
                scan(list[i]);
            } else {
                // Upper-casing matches extensions in any case, e.g. "song.Mp3"; the path itself is
                // stored as listed.
                String name = list[i].toUpperCase();
                for (int j = 0; j < AUDIO.length; j++) {
                    if (name.endsWith(AUDIO[j])) {
                        db.append(list[i]).append('\n');
                        count++;
                        break;
                    }
                }
            }
        }
    }

    public void paint(UIGraphics graphics) {
        paintStatus(graphics, "Создание базы...", "Найдено: " + count, folder);
    }
}
