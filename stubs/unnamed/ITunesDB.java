// Stand-in for the iTunes player app: the music library, read from the plain track database.
package unnamed;

import com.telecom.FileSystemAccessor;

import java.util.Vector;

/**
 * The track database /b/iTunes/iTunes_Control/iTunes/iTunesDB holds one track a line, the audio
 * file's phone path (Windows-1251, as DbCreateView writes it). The stand-in has one list, all tracks.
 */
public class ITunesDB {

    static final String PATH = "/b/iTunes/iTunes_Control/iTunes/iTunesDB";

    final Vector tracks = new Vector();

    ITunesDB() {
        load();
    }

    /** Reads the database file; a missing file is an empty library. */
    void load() {
        tracks.removeAllElements();
        byte[] data = new FileSystemAccessor(PATH).read();
        if (data == null) {
            return;
        }
        char[] chars = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            chars[i] = (char) (data[i] & 0xff);
        }
        String text = TextCodec.ascii2utf(new String(chars));
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            if (line.length() > 0) {
                tracks.addElement(new TrackData(line));
            }
            start = end + 1;
        }
    }

    /** Removes track i from the library and writes the database file again. */
    public void deleteTrack(int i) {
        tracks.removeElementAt(i);
        StringBuffer text = new StringBuffer();
        for (int j = 0; j < tracks.size(); j++) {
            text.append(((TrackData) tracks.elementAt(j)).path).append('\n');
        }
        String s = TextCodec.utf2ascii(text.toString());
        byte[] data = new byte[s.length()];
        for (int j = 0; j < data.length; j++) {
            data[j] = (byte) s.charAt(j);
        }
        new FileSystemAccessor(PATH).write(data);
    }

    /** Selects the list to play; 1 when it has nothing to play (the caller then shows the player), else 0. */
    public int selectList(int list) {
        return tracks.size() == 0 ? 1 : 0;
    }

    public Playlist getAllTracks() {
        return new Playlist(this);
    }

    /** The track counts: of the largest list, the selected list and the library; with one list all the same. */
    public int getMaxTrackCount() {
        return tracks.size();
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public int getTotalTrackCount() {
        return tracks.size();
    }

    public int getPlaylistCount() {
        return 1;
    }

    public String getPlaylistName(int i) {
        return "All tracks";
    }

    public TrackData getTrackData(int i) {
        return (TrackData) tracks.elementAt(i);
    }

    public String getTrackName(int i) {
        return getTrackData(i).title;
    }

    /** The track's file path, or with isDir its folder. */
    public String getFileName(TrackData data, boolean isDir) {
        return isDir ? data.folder() : data.path;
    }
}
