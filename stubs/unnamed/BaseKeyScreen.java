// Stand-in for the iTunes player app: the player screen, showing the player's state and track.
package unnamed;

public class BaseKeyScreen extends ScreenController {

    private static final String[] STATES = {"Stopped", "Playing", "Paused"};

    public BaseKeyScreen() {
        selected = -1;
        title = "iTunes";
    }

    int size() {
        return 3;
    }

    String row(int i) {
        return i == 0 ? STATES[player.playState] : i == 1 ? player.getFirstTag() : player.getSecondTag();
    }
}
