// Stand-in for the iTunes app's player interface: the calls other code makes on the player.
package apple.itunes;

import javax.microedition.lcdui.Image;

public interface iTunesPlayer {
    void pause();

    void resume();

    void stop();

    void startRewind();

    void startFastForward();

    void stopRewindFastForward();

    void goToPreviousTrack();

    void goToNextTrack();

    void goToTrack(int index);

    int getState();

    int getRepeatMode();

    int getShuffleMode();

    int getMinVolume();

    int getMaxVolume();

    int getVolume();

    void setVolume(int volume);

    int getTrackIndex();

    int getTrackCount();

    String getTrackName();

    String getTrackArtist();

    String getTrackAlbum();

    Image getTrackAlbumArtwork(boolean large);

    boolean hasTrackAlbumArtwork();

    int getTrackDuration();

    int getTrackPosition();

    int getTrackStartTime();

    int getTrackStopTime();

    void setTrackPosition(int position);

    void setTrackPositionToStart();

    void showPlayerUI();
}
