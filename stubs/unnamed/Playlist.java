// Stand-in for the iTunes player app: a play list, the library's tracks in a play order.
package unnamed;

import java.util.Random;
import java.util.Vector;

public class Playlist {

    private final ITunesDB library;

    private Vector tracks;

    private int[] order;

    /** 0 in library order; any other mode (2 shuffle, 3 shuffle albums: the library has no albums) shuffled. */
    byte mode;

    Playlist(ITunesDB library) {
        this.library = library;
        refresh();
    }

    /** Takes the library's tracks again, in library order. */
    public void refresh() {
        tracks = (Vector) library.tracks.clone();
        setOrder((byte) 0, null);
    }

    public int size() {
        return tracks.size();
    }

    /** Sets the play order; random null takes a new one. */
    public void setOrder(byte mode, Random random) {
        this.mode = mode;
        order = new int[tracks.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        if (mode != 0) {
            if (random == null) {
                random = new Random();
            }
            for (int i = order.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = order[i];
                order[i] = order[j];
                order[j] = t;
            }
        }
    }

    /** The track at a place in the play order. */
    TrackData track(int place) {
        return (TrackData) tracks.elementAt(order[place]);
    }
}
