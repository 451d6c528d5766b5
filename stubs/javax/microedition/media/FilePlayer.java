// Stand-in for the phone's audio player (MMAPI Player): plays a phone file silently, keeping time, state, volume and listeners.
package javax.microedition.media;

import com.telecom.FileSystemAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

/**
 * Playing only runs the clock: after the media's duration the player goes back to PREFETCHED and
 * listeners get "endOfMedia". A WAV file's duration comes from its header; other files are given a
 * fixed duration of OTHER_DURATION, as they are not decoded here. Listeners are called in the
 * thread that caused the event ("endOfMedia" in the player clock's thread).
 */
public class FilePlayer implements Player, VolumeControl {
    /** The duration in microseconds given to media that is not a WAV file. */
    static final long OTHER_DURATION = 5000000L;
    static final Timer clock = new Timer(true);

    private final String path;
    private int state = UNREALIZED;
    private long duration = TIME_UNKNOWN;
    /** Media time in microseconds when the player was last started or stopped. */
    private long mediaTime;
    private long startedAt;
    private TimerTask endTask;
    private int loopCount = 1, loopsLeft = 1;
    private int level = 100;
    private boolean muted;
    private final Vector listeners = new Vector();

    /** path: the phone path of the file, or null for the microphone. */
    FilePlayer(String path) {
        this.path = path;
    }

    public void realize() throws MediaException {
        synchronized (this) {
            if (state == CLOSED) throw new IllegalStateException("Player is closed");
            if (state != UNREALIZED) return;
            if (path != null) duration = duration(path);
            state = REALIZED;
        }
    }

    /** The duration of the phone file: from the header of a WAV file, else OTHER_DURATION. */
    private static long duration(String path) throws MediaException {
        byte[] h = new byte[4096];
        int n = 0;
        InputStream in = new FileSystemAccessor(path).openInputStream();
        if (in == null) throw new MediaException("Cannot read " + path);
        try {
            for (int count; n < h.length && (count = in.read(h, n, h.length - n)) > 0;) n += count;
            in.close();
        } catch (IOException e) {
            throw new MediaException(e.getMessage());
        }
        if (n < 12 || !new String(h, 0, 4).equals("RIFF") || !new String(h, 8, 4).equals("WAVE")) return OTHER_DURATION;
        long byteRate = 0;
        for (long p = 12, size; p + 8 <= n; p += 8 + size + (size & 1)) {
            String id = new String(h, (int) p, 4);
            size = le(h, (int) p + 4, n);
            if (id.equals("fmt ")) byteRate = le(h, (int) p + 16, n);
            else if (id.equals("data") && byteRate > 0) return size * 1000000L / byteRate;
        }
        throw new MediaException("Bad WAV header: " + path);
    }

    /** The little-endian unsigned 32-bit number at h[p]; 0 past the n bytes read. */
    private static long le(byte[] h, int p, int n) {
        if (p + 4 > n) return 0;
        return (h[p] & 0xff) | (h[p + 1] & 0xff) << 8 | (h[p + 2] & 0xff) << 16 | (long) (h[p + 3] & 0xff) << 24;
    }

    public void prefetch() throws MediaException {
        synchronized (this) {
            if (state < REALIZED) realize();
            if (state == REALIZED) state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        synchronized (this) {
            if (state < PREFETCHED) prefetch();
            if (state == STARTED) return;
            if (duration != TIME_UNKNOWN && mediaTime >= duration) mediaTime = 0;
            state = STARTED;
            startedAt = System.currentTimeMillis();
            runClock();
        }
        send(PlayerListener.STARTED, new Long(mediaTime));
    }

    /** Schedules the end of the media, when its duration is known. */
    private void runClock() {
        if (duration == TIME_UNKNOWN) return;
        final TimerTask task = new TimerTask() {
            public void run() {
                ended(this);
            }
        };
        endTask = task;
        clock.schedule(task, (duration - mediaTime) / 1000);
    }

    private void ended(TimerTask task) {
        synchronized (this) {
            if (task != endTask) return;
            endTask = null;
            mediaTime = duration;
            if (loopCount < 0 || --loopsLeft > 0) {
                mediaTime = 0;
                startedAt = System.currentTimeMillis();
                runClock();
            } else {
                loopsLeft = loopCount;
                state = PREFETCHED;
            }
        }
        send(PlayerListener.END_OF_MEDIA, new Long(duration));
    }

    public void stop() throws MediaException {
        synchronized (this) {
            if (state != STARTED) return;
            mediaTime = getMediaTime();
            state = PREFETCHED;
            stopClock();
        }
        send(PlayerListener.STOPPED, new Long(mediaTime));
    }

    private void stopClock() {
        if (endTask != null) endTask.cancel();
        endTask = null;
    }

    public void deallocate() {
        try {
            stop();
        } catch (MediaException e) {
        }
        synchronized (this) {
            if (state == PREFETCHED) state = REALIZED;
        }
    }

    public void close() {
        synchronized (this) {
            if (state == CLOSED) return;
            stopClock();
            state = CLOSED;
        }
        send(PlayerListener.CLOSED, null);
        listeners.removeAllElements();
    }

    public synchronized long setMediaTime(long time) throws MediaException {
        if (state == UNREALIZED || state == CLOSED) throw new IllegalStateException("Player is not realized");
        if (time < 0) time = 0;
        if (duration != TIME_UNKNOWN && time > duration) time = duration;
        mediaTime = time;
        if (state == STARTED) {
            startedAt = System.currentTimeMillis();
            stopClock();
            runClock();
        }
        return time;
    }

    public synchronized long getMediaTime() {
        if (state != STARTED) return mediaTime;
        long now = mediaTime + (System.currentTimeMillis() - startedAt) * 1000;
        return duration != TIME_UNKNOWN && now > duration ? duration : now;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public String getContentType() {
        String name = path == null ? ".wav" : path.toLowerCase();
        if (name.endsWith(".wav")) return "audio/x-wav";
        if (name.endsWith(".amr")) return "audio/amr";
        if (name.endsWith(".mid") || name.endsWith(".midi")) return "audio/midi";
        return "audio/mpeg";
    }

    /** count -1 plays for ever. */
    public synchronized void setLoopCount(int count) {
        // No check is made, unlike MMAPI, which throws IllegalArgumentException for a count of 0
        // and IllegalStateException while the player is started or closed.
        loopCount = loopsLeft = count;
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    /** Calls every listener registered now; a listener may remove itself or close the player. */
    void send(String event, Object data) {
        Object[] all;
        synchronized (listeners) {
            all = new Object[listeners.size()];
            listeners.copyInto(all);
        }
        for (int i = 0; i < all.length; i++) ((PlayerListener) all[i]).playerUpdate(this, event, data);
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    /** "VolumeControl" (also with its package name) is this player's volume. */
    public Control getControl(String type) {
        // Any name ending in VolumeControl matches and the state is not checked, unlike MMAPI,
        // which throws IllegalStateException while the player is unrealized or closed.
        if (type.endsWith("VolumeControl")) return this;
        return null;
    }

    /**
     * No VOLUME_CHANGED event is sent, here or in setLevel, unlike MMAPI, which delivers one to
     * the listeners when the level or mute state changes.
     */
    public synchronized void setMute(boolean mute) {
        muted = mute;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    /** Sets the level, held within 0..100, and returns it. */
    public synchronized int setLevel(int level) {
        this.level = level < 0 ? 0 : level > 100 ? 100 : level;
        return this.level;
    }

    public synchronized int getLevel() {
        return level;
    }
}
