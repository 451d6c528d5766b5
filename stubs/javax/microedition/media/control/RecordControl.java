// Stand-in for the MMAPI record control (JSR-135 RecordControl): records what a capture player hears.
package javax.microedition.media.control;

import java.io.IOException;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Lacks several methods of JSR-135 RecordControl.
 */
public interface RecordControl extends Control {
    /** The recording is written to this file ("file:///b/...") on commit. */
    void setRecordLocation(String locator) throws IOException, MediaException;

    /** Records from now on while the player is started. */
    void startRecord();

    void stopRecord();

    /** Stops recording and writes what was recorded. */
    void commit() throws IOException;
}
