// Stand-in for the phone's media manager (MMAPI): players for the phone's audio files and its microphone.
package javax.microedition.media;

import com.telecom.FileSystemAccessor;

import java.io.IOException;

/**
 * Replaces the MicroEmulator class of the same name, whose createPlayer(String) gives null. A
 * locator "file:///b/x.mp3" or "file://b/x.mp3" names the phone file /b/x.mp3; "capture://audio"
 * is the microphone. Nothing is sounded: there is no audio line here.
 */
public final class Manager {
    public static Player createPlayer(String locator) throws IOException, MediaException {
        // A null locator throws NullPointerException here; MMAPI throws IllegalArgumentException.
        if (locator.equals("capture://audio")) return new CapturePlayer();
        if (!locator.startsWith("file:/")) throw new MediaException("Unsupported locator: " + locator);
        String path = locator.substring(5);
        while (path.startsWith("//")) path = path.substring(1);
        if (!new FileSystemAccessor(path).exists()) throw new MediaException("File not found: " + path);
        return new FilePlayer(path);
    }
}
