// Stand-in for the phone's microphone player (MMAPI capture://audio): records silence as an 8 kHz 8-bit mono WAV.
package javax.microedition.media;

import com.telecom.FileSystemAccessor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.microedition.media.control.RecordControl;

/**
 * There is no microphone here, so what is recorded is silence: the recorded time is the time the
 * player was started while recording was on, and commit writes that many samples.
 */
class CapturePlayer extends FilePlayer implements RecordControl {
    private static final int RATE = 8000;
    private String location;
    private boolean recording;
    /** Milliseconds recorded, and when the stretch being recorded began (-1 when none is). */
    private long recorded, since = -1;

    CapturePlayer() {
        super(null);
    }

    public String getContentType() {
        return "audio/x-wav";
    }

    public Control getControl(String type) {
        if (type.endsWith("RecordControl")) return this;
        return super.getControl(type);
    }

    public void start() throws MediaException {
        super.start();
        count();
    }

    public void stop() throws MediaException {
        super.stop();
        count();
    }

    /** Adds the stretch recorded so far and starts a new one when recording goes on. */
    private synchronized void count() {
        long now = System.currentTimeMillis();
        if (since >= 0) recorded += now - since;
        since = recording && getState() == STARTED ? now : -1;
    }

    public synchronized void setRecordLocation(String locator) throws IOException, MediaException {
        if (!locator.startsWith("file:/")) throw new MediaException("Unsupported locator: " + locator);
        location = locator.substring(5);
        while (location.startsWith("//")) location = location.substring(1);
    }

    /**
     * Unlike MMAPI, no RECORD_STARTED or RECORD_STOPPED event reaches the listeners, here or in
     * stopRecord.
     */
    public synchronized void startRecord() {
        recording = true;
        count();
    }

    public synchronized void stopRecord() {
        recording = false;
        count();
    }

    /** Writes the WAV file: a 44-byte header and one byte of silence (128) a sample. */
    public synchronized void commit() throws IOException {
        stopRecord();
        OutputStream out = location == null ? null : new FileSystemAccessor(location).openOutputStream();
        if (out == null) throw new IOException("Cannot write the record location " + location);
        int samples = (int) (recorded * RATE / 1000);
        recorded = 0;
        out.write("RIFF".getBytes());
        writeInt(out, 36 + samples);
        out.write("WAVEfmt ".getBytes());
        writeInt(out, 16);
        writeInt(out, 1 | 1 << 16);   // PCM, 1 channel
        writeInt(out, RATE);          // samples a second
        writeInt(out, RATE);          // bytes a second
        writeInt(out, 1 | 8 << 16);   // 1 byte a sample, 8 bits
        out.write("data".getBytes());
        writeInt(out, samples);
        byte[] silence = new byte[RATE];
        Arrays.fill(silence, (byte) 128);
        for (int left = samples; left > 0; left -= RATE) out.write(silence, 0, Math.min(left, RATE));
        out.close();
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }
}
