// Stand-in for the iTunes player app: the music player, playing a play list's files through MMAPI.
package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;

import javax.microedition.media.Manager;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class Player implements PlayerListener {

    static final int MAX_VOLUME = 10;

    /** 0 stopped, 1 playing, 2 paused. */
    public int playState;

    /** The play list's order mode when it was started shuffled, else 0. */
    public int shuffleMode;

    /** The place of the track in the play order. */
    int index = -1;

    int volume = MAX_VOLUME / 2;

    Playlist list;

    private javax.microedition.media.Player media;

    /** Plays the list from a place in its order; -1 is its first. */
    public void play(Playlist list, int index, boolean shuffle) {
        this.list = list;
        shuffleMode = shuffle ? list.mode : 0;
        go(index < 0 ? 0 : index);
    }

    /** Plays the track at place i; outside the list it stops. */
    void go(int i) {
        close();
        index = i;
        TrackData track = track();
        if (track == null) {
            return;
        }
        try {
            media = Manager.createPlayer("file://" + track.path);
            media.addPlayerListener(this);
            media.realize();
            setVolume(volume);
            media.start();
            playState = 1;
        } catch (Exception e) {
            close();
        }
    }

    private void close() {
        if (media != null) {
            media.close();
            media = null;
        }
        playState = 0;
    }

    TrackData track() {
        return list != null && index >= 0 && index < list.size() ? list.track(index) : null;
    }

    /** At the end of a track the next one plays when IdleStarter.nextTrack is set, else the player stops. */
    public void playerUpdate(final javax.microedition.media.Player p, String event, Object data) {
        if (PlayerListener.END_OF_MEDIA.equals(event)) {
            PrimaryDisplay.invokeLater(new Runnable() {
                public void run() {
                    if (p == media) {
                        if (IdleStarter.nextTrack) {
                            go(index + 1);
                        } else {
                            close();
                        }
                    }
                }
            });
        }
    }

    void pause() {
        if (playState == 1) {
            try {
                media.stop();
                playState = 2;
            } catch (Exception e) {
            }
        }
    }

    void resume() {
        if (playState == 2) {
            try {
                media.start();
                playState = 1;
            } catch (Exception e) {
            }
        }
    }

    void stop() {
        close();
    }

    public void setVolume(int v) {
        volume = Math.max(0, Math.min(MAX_VOLUME, v));
        if (media != null) {
            VolumeControl control = (VolumeControl) media.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume * 100 / MAX_VOLUME);
            }
        }
    }

    /** Position and duration in milliseconds. */
    int getPosition() {
        return media == null ? 0 : (int) (media.getMediaTime() / 1000);
    }

    void setPosition(int ms) {
        if (media != null) {
            try {
                media.setMediaTime(Math.max(0, ms) * 1000L);
            } catch (Exception e) {
            }
        }
    }

    int getDuration() {
        return media == null ? 0 : (int) (media.getDuration() / 1000);
    }

    public int getPlayingIndex() {
        return index;
    }

    /** The tags of the playing track: title (file name), artist (its folder's name), album (its folder). */
    public String getFirstTag() {
        TrackData track = track();
        return track == null ? "" : track.title;
    }

    public String getSecondTag() {
        TrackData track = track();
        if (track == null) {
            return "";
        }
        String folder = track.folder();
        folder = folder.substring(0, Math.max(0, folder.length() - 1));
        return folder.substring(folder.lastIndexOf('/') + 1);
    }

    public String getThirdTag() {
        TrackData track = track();
        return track == null ? "" : track.folder();
    }
}
