package unnamed;

import java.util.TimerTask;

/**
 * Автовоспроизведение: run once by nmm's timer; with autoPlay set and nothing playing it plays
 * from the first track. Sets nmm.autoPlayChecked, so the next main menu waits less.
 */
public class AutoPlayTask extends TimerTask {

    /**
     * The flag is set whether or not playback started, so the menu's wait also ends when autoPlay
     * is off.
     */
    public void run() {
        if (AutoStartHandler.autoPlay && music.isplay() == 0) {
            music.Play(0);
        }
        nmm.autoPlayChecked = true;
    }
}
