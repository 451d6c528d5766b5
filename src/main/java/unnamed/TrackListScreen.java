package unnamed;

public class TrackListScreen extends ScreenController {

    private int selectedTrack;

    public final boolean handleKey(final char c, final int pressType) {
        switch (c) {
            case '*':
                // Press type 1 (a short press) with '*' deletes the selected track; '*' is consumed
                // whatever the press type.
                if (pressType == 1) {
                    int num = host.getSelectedIndex();
                    if (num >= 0) {
                        music.get_trackname(num);
                        music.deletemusic(num);
                        host.refreshList();
                    }
                }
                return true;
        }
        return super.handleKey(c, pressType);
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
