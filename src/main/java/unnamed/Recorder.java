/*
 * Chooses a free file name, then builds a microphone capture player whose RecordControl writes to
 * that file. Both objects stay in fields until close() stops and commits the recording and
 * releases them. paint shows the status and the file name set by start. A key press runs close()
 * before the view is popped, so the file is committed first.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;
import com.telecom.FileSystemAccessor;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;

/**
 * Диктофон: start() shows the view and records the microphone into the first free
 * /b/mobile/audio/rec<N>.wav; any key stops, saves and closes.
 */
public class Recorder extends UIBase {

    private Player player;
    private RecordControl record;
    private String fileName = "";
    private String status = "";

    public Recorder(PrimaryDisplay display) {
    }

    public void start() {
        super.start();
        int n = 1;
        // Tries rec1, rec2 and so on until a name is free; with rec1.wav and rec2.wav present, the
        // new file is rec3.wav.
        while (new FileSystemAccessor("/b/mobile/audio/rec" + n + ".wav").exists()) {
            n++;
        }
        fileName = "/b/mobile/audio/rec" + n + ".wav";
        try {
            player = Manager.createPlayer("capture://audio");
            player.realize();
            record = (RecordControl) player.getControl("RecordControl");
            record.setRecordLocation("file://" + fileName);
            record.startRecord();
            player.start();
            status = "Запись...";
        } catch (Exception e) {
            // Releases whatever was already created before the failure, and the status then
            // reports the error.
            close();
            status = "Ошибка записи";
        }
        repaint();
    }

    /**
     * Stops the recording and writes the file
     */
    private void close() {
        try {
            if (record != null) {
                // Any failure here is ignored so that the player below is still closed.
                record.stopRecord();
                record.commit();
            }
        } catch (Exception e) {
        }
        if (player != null) {
            player.close();
        }
        // The fields are cleared, so calling close again does nothing.
        record = null;
        player = null;
    }

    public void paint(UIGraphics graphics) {
        paintStatus(graphics, status, fileName, "Стоп: любая клавиша");
    }

    public void onKeyShortPress(int key) {
        close();
        stop();
    }
}
