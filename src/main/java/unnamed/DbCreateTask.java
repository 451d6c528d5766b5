/*
 * Runs once on a timer thread: shows a DbCreateView, starts it, and only after its start returns
 * posts ITUNES_DB_CREATED, which AutoStartHandler passes to rootWatcher.rootChanged for "b/".
 */
package unnamed;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.TimerTask;

public final class DbCreateTask extends TimerTask {

    /**
     * Создание базы данных
     */
    public final void run() {
        // nm schedules this task at a fixed 500 ms rate, so cancelling on the first run keeps it
        // from repeating.
        cancel();
        DbCreateView progress = new DbCreateView();
        PrimaryDisplay primaryDisplay = PrimaryDisplay.getPrimaryDisplay();
        primaryDisplay.pushView(progress);
        primaryDisplay.start();
        progress.start();
        EventManager.postEvent("ITUNES_DB_CREATED", 0);
        primaryDisplay.stop();
        primaryDisplay.popView(progress);
        primaryDisplay = null;
        progress = null;
    }
}
