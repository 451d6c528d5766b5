package unnamed;

public class TrackListScreen extends ScreenController {

    private int selectedTrack;

    public final boolean handleKey(final char c, final int keyCode) {
        switch (c) {
            case '*':
                // Key code 1 with '*' deletes the selected track; '*' is consumed whatever the key
                // code.
                if (keyCode == 1) {
                    int num = host.getSelectedIndex();
                    if (num >= 0) {
                        music.get_trackname(num);
                        music.deletemusic(num);
                        host.refreshList();
                    }
                }
                return true;
        }
        return super.handleKey(c, keyCode);
    }

    /**
     * Открыть меню трека
     */
    public final void openTrackView() {
        final int num = host.getSelectedIndex();
        selectedTrack = num;
        // With no selection (-1) the menu opens without a track, which also clears im.trackSelected.
        if (num >= 0) {
            host.pushScreen(new nm(selectedTrack));
        } else {
            host.pushScreen(new nm());
        }
    }
}
