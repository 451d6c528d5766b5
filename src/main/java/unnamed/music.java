/*
 * Static facade over ScreenController's library, player and host, used by the menu screens for
 * track lists, playback and menu visibility. The single instance current is the iTunesPlayer
 * implementation, and its instance methods forward to the host. Play and Play_shuffle combine
 * library and player calls and push the now playing SeekScreen. Its only state of its own is
 * playStarted, written by Play.
 */
package unnamed;

import apple.itunes.iTunesPlayer;

import javax.microedition.lcdui.Image;

public class music implements iTunesPlayer {

    private music() {
    }

    /**
     * False after Play only pushed a SeekScreen, true after it handed tracks to the player.
     */
    private static boolean playStarted;

    public static music current = new music();

    public static String getfilename(TrackData data, boolean isDir) {
        return ScreenController.library.getFileName(data, isDir);
    }

    public static void deletemusic(int i) {
        ScreenController.library.deleteTrack(i);
    }

    public static int maxmusic() {
        return ScreenController.library.getMaxTrackCount();
    }

    public static int countmusic() {
        return ScreenController.library.getTrackCount();
    }

    public static int countmusic1() {
        return ScreenController.library.getTotalTrackCount();
    }

    public static String playlistname(int i) {
        return ScreenController.library.getPlaylistName(i);
    }

    public static TrackData get_Data(int i) {
        return ScreenController.library.getTrackData(i);
    }

    public static String get_trackname(int i) {
        return ScreenController.library.getTrackName(i);
    }

    public static void Play(final int nomTrack) {
        final Player player = ScreenController.player;
        final ITunesDB library = ScreenController.library;
        // When selectList returns 1, a SeekScreen is pushed with playStarted false and nothing
        // reaches the player; any other result plays the library's full track list from index
        // nomTrack.
        if (library.selectList(nomTrack) == 1) {
            playStarted = false;
            ScreenController.host.pushScreen(new SeekScreen(playStarted));
        } else {
            player.play(library.getAllTracks(), nomTrack, false);
            playStarted = true;
        }
    }

    public static void Volume(int volume) {
        ScreenController.player.setVolume(volume);
    }

    /**
     * The argument i is not used; each Tag method takes its tag from the player alone.
     */
    public static String Tag1(int i) {
        return ScreenController.player.getFirstTag();
    }

    public static String Tag2(int i) {
        return ScreenController.player.getSecondTag();
    }

    public static String Tag3(int i) {
        return ScreenController.player.getThirdTag();
    }

    public static Playlist get_AllMusic() {
        return ScreenController.library.getAllTracks();
    }

    /**
     * Воспроизведение показать окно
     */
    public static void Play_shuffle() {
        // List 5 is selected before the full list is fetched; a missing or empty list ends here
        // without playing or changing screens.
        music.songs(5);
        Playlist mainPlaylist = music.get_AllMusic();
        if (mainPlaylist != null && mainPlaylist.size() > 0) {
            // Size is checked again after refresh, since refresh can change the list.
            mainPlaylist.refresh();

            if (mainPlaylist.size() > 0) {
                final Player player = ScreenController.player;
                // Order 3 is kept only when the player's shuffleMode is already 3; any other mode
                // gives 2, e.g. shuffleMode 0 plays with order 2.
                byte mode = 3;
                if (player.shuffleMode != 3) {
                    mode = 2;
                }
                mainPlaylist.setOrder(mode, null);
                player.play(mainPlaylist, -1, true);
                ScreenController.host.pushScreen(new SeekScreen(true));
            }
        }
    }

    public static void hide() {
        ScreenController.host.hide(true);
    }

    /**
     * The menu screens identify items by numeric menu and item ids, e.g. menu 0x420 with item
     * 0x429.
     */
    public static void menu_repleace(int menuId, int shownId, int hiddenId, boolean replace) {
        ScreenController.host.replaceMenuItem(menuId, shownId, hiddenId, replace);
    }

    public static void menu_show(int menuId, int itemId, boolean show) {
        ScreenController.host.showMenuItem(menuId, itemId, show);
    }

    public static int playlist() {
        return ScreenController.library.getPlaylistCount();
    }

    /**
     * PluginMenuScreen treats a zero result as not playing and hides its playback items.
     */
    public static int isplay() {
        return ScreenController.player.playState;
    }

    public static int iswindow() {
        return ScreenController.host.getWindowId();
    }

    public static void startwindow(MenuScreenBase screen) {
        ScreenController.host.pushScreen(screen);
    }

    public static void songs(int index) {
        ScreenController.library.selectList(index);
    }

    public static int song() {
        return ScreenController.host.getSelectedIndex();
    }

    public static int play_song() {
        return ScreenController.player.getPlayingIndex();
    }

    /**
     * The iTunesPlayer methods from here on forward to ScreenController.host, not to the player
     * object that Play and Play_shuffle use.
     */
    public void pause() {
        ScreenController.host.pause();
    }

    public void resume() {
        ScreenController.host.resume();
    }

    public void stop() {
        ScreenController.host.stop();
    }

    public void startRewind() {
        ScreenController.host.startRewind();
    }

    public void startFastForward() {
        ScreenController.host.startFastForward();
    }

    public void stopRewindFastForward() {
        ScreenController.host.stopRewindFastForward();
    }

    public void goToPreviousTrack() {
        ScreenController.host.goToPreviousTrack();
    }

    public void goToNextTrack() {
        ScreenController.host.goToNextTrack();
    }

    public void goToTrack(int index) {
        ScreenController.host.goToTrack(index);
    }

    public int getState() {
        return ScreenController.host.getState();
    }

    public int getRepeatMode() {
        return ScreenController.host.getState();
    }

    public int getShuffleMode() {
        return ScreenController.host.getShuffleMode();
    }

    public int getMinVolume() {
        return ScreenController.host.getMinVolume();
    }

    public int getMaxVolume() {
        return ScreenController.host.getMaxVolume();
    }

    public int getVolume() {
        return ScreenController.host.getVolume();
    }

    public void setVolume(int volume) {
        ScreenController.host.setVolume(volume);
    }

    public int getTrackIndex() {
        return ScreenController.host.getTrackIndex();
    }

    public int getTrackCount() {
        return ScreenController.host.getTrackCount();
    }

    public String getTrackName() {
        return ScreenController.host.getTrackName();
    }

    public String getTrackArtist() {
        return ScreenController.host.getTrackArtist();
    }

    public String getTrackAlbum() {
        return ScreenController.host.getTrackAlbum();
    }

    public Image getTrackAlbumArtwork(boolean large) {
        return ScreenController.host.getTrackAlbumArtwork(large);
    }

    public boolean hasTrackAlbumArtwork() {
        return ScreenController.host.hasTrackAlbumArtwork();
    }

    public int getTrackDuration() {
        return ScreenController.host.getTrackDuration();
    }

    public int getTrackPosition() {
        return ScreenController.host.getTrackPosition();
    }

    public int getTrackStartTime() {
        return ScreenController.host.getTrackStartTime();
    }

    public int getTrackStopTime() {
        return ScreenController.host.getTrackStopTime();
    }

    public void setTrackPosition(int position) {
        ScreenController.host.setTrackPosition(position);

    }

    public void setTrackPositionToStart() {
        ScreenController.host.setTrackPositionToStart();
    }

    /**
     * Shows the now playing screen, as Play_shuffle does after starting play.
     */
    public void showPlayerUI() {
        ScreenController.host.pushScreen(new SeekScreen(true));
    }
}
