// Stand-in for the iTunes player app: the now playing screen (window 0xd).
package unnamed;

public class SeekScreen extends BaseKeyScreen {

    /** started: whether playing began; the screen shows the player's state either way. */
    public SeekScreen(boolean started) {
        title = "Now playing";
        windowId = 0xd;
    }
}
