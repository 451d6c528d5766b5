// Stand-in for the iTunes player app: one track of the library, an audio file on the phone.
package unnamed;

public class TrackData {

    /** The audio file's phone path, e.g. /b/mobile/audio/song.wav. */
    final String path;

    /** The title: the file name. */
    final String title;

    TrackData(String path) {
        this.path = path;
        title = path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file's folder, ending in "/". */
    String folder() {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }
}
