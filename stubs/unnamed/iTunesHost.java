// Stand-in for the iTunes player app: the app itself, the host the launcher creates.
package unnamed;

import com.motorola.synerj.fw.EventManager;

public class iTunesHost extends AutoStartHandler {

    public iTunesHost() {
        super("iTunes", "primary");
        EventManager.registerEventHandler("ITUNES_START_PLAY_2", this);
    }
}
