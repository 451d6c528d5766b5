// Stand-in for the iTunes player app: the watcher of the memory card's roots.
package unnamed;

public class rootWatcher {

    /** A root changed (e.g. the track database was built anew): the library and track list are read again. */
    public static void rootChanged(int event, String root) {
        ScreenController.library.load();
        ScreenController.host.refreshList();
    }
}
