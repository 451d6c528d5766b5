// Stand-in for the iTunes player app: the app's UI host, its screens, navigation and player controls.
package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Screens and keys. At start-up the display holds the player screen (root, a KeyboardHandler),
 * the main menu (an nmm) over it and the start menu (a cro: 0xbb9 opens the shell) on top.
 * Left soft key (-21) closes the screen on top (the root stays); up/down (-1/-6) move the
 * selection and select (-20) chooses. On the player screen select opens the main menu, '#' the
 * shell Menu and '*' hides the app (any key brings it back). Main menu: Play (0x421), Songs
 * (0x423: the track list), plugins 0x501-0x507. Track list: select plays the track, '*' deletes
 * it, the menu key (-23) opens its options menu (nm, 0x600-0x608).
 */
public class UiHost {

    public static UiHost instance;

    /** The skin's colours (getColor). */
    public SkinData palette;

    /** The shown menus by menu id. */
    final Hashtable menus = new Hashtable();

    /** The window id of the screen last shown that is not a menu. */
    int window;

    private final KeyboardHandler root;

    private final nmm mainMenu;

    private final TrackListScreen trackList;

    private ScreenController idle;

    /** host: the app's name, the player screen's title; display: the stand-in has one display. */
    public UiHost(String host, String display) {
        instance = this;
        ScreenController.host = this;
        palette = SkinResources.getInstance().skin;
        ScreenController.library = new ITunesDB();
        ScreenController.player = new Player();
        IdleStarter.player_ = music.current;

        root = new KeyboardHandler();
        root.title = host;
        mainMenu = new nmm();
        mainMenu.title = host;
        mainMenu.addItem(0x421, "Play");
        mainMenu.addItem(0x423, "Songs");
        for (int i = 0; i < 7; i++) {
            mainMenu.addItem(0x501 + i, im.main_pluginList[i * 3]);
        }
        trackList = new TrackListScreen();
        trackList.title = "Songs";
        refreshList();
        cro start = new cro();
        start.title = host;
        start.addItem(0xbb9, "iShell");
        pushScreen(root);
        pushScreen(mainMenu);
        pushScreen(start);
    }

    /** ITUNES_START_PLAY_2 starts playing the library. */
    public void handleEvent(Object name, int event, Object obj) {
        if ("ITUNES_START_PLAY_2".equals(name)) {
            play(0);
        }
    }

    private void play(int i) {
        if (ScreenController.library.getTotalTrackCount() > 0) {
            ScreenController.player.play(ScreenController.library.getAllTracks(), i, false);
        }
    }

    /** The host's keys on a screen whose handleKey left them. */
    void navigate(ScreenController s, int key) {
        int n = s.size();
        if (key == -21) {
            closeScreen(s);
        } else if (s instanceof BaseKeyScreen) {
            if (key == -20 && s == root) {
                pushScreen(mainMenu);
            }
        } else if ((key == -1 || key == -6) && n > 0) {
            s.selected = (s.selected + (key == -1 ? n - 1 : 1)) % n;
        } else if (key == -20 && s.selected < n) {
            if (s instanceof MenuScreenBase) {
                ((MenuScreenBase) s).choose();
            } else if (s == trackList) {
                play(s.selected);
                pushScreen(new SeekScreen(true));
            }
        } else if (key == -23 && s == trackList) {
            trackList.openTrackView();
        }
    }

    /** The host's menu items. */
    boolean command(int id) {
        if (id == 0x421) {
            play(0);
            pushScreen(new SeekScreen(true));
        } else if (id == 0x423) {
            pushScreen(trackList);
        } else {
            return false;
        }
        return true;
    }

    public void pushScreen(ScreenController screen) {
        PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
        display.pushView(screen);
        display.start();
    }

    /** Closes a screen; the player screen stays. */
    void closeScreen(ScreenController screen) {
        if (screen != root) {
            PrimaryDisplay.getPrimaryDisplay().popView(screen);
        }
    }

    /** Hides the app behind the phone's idle screen (it keeps playing) or shows it again. */
    public void hide(boolean hide) {
        if (hide && idle == null) {
            idle = new ScreenController() {
                public void onKeyShortPress(int key) {
                    hide(false);
                }
            };
            idle.title = "Phone";
            idle.selected = -1;
            idle.rows.addElement("iTunes runs hidden");
            pushScreen(idle);
        } else if (!hide && idle != null) {
            PrimaryDisplay.getPrimaryDisplay().popView(idle);
            idle = null;
        }
    }

    /** Fills the track list again from the library. */
    public void refreshList() {
        trackList.rows.removeAllElements();
        for (int i = 0; i < ScreenController.library.getTotalTrackCount(); i++) {
            trackList.rows.addElement(ScreenController.library.getTrackName(i));
        }
        trackList.selected = Math.max(0, Math.min(trackList.selected, trackList.rows.size() - 1));
        trackList.repaint();
    }

    /** The selected row of the screen on top, -1 when it has none. */
    public int getSelectedIndex() {
        PrimaryView top = PrimaryDisplay.getPrimaryDisplay().getTopView();
        if (top instanceof ScreenController) {
            ScreenController s = (ScreenController) top;
            if (s.selected >= 0 && s.selected < s.size()) {
                return s.selected;
            }
        }
        return -1;
    }

    public void showMenuItem(int menuId, int itemId, boolean show) {
        MenuScreenBase menu = (MenuScreenBase) menus.get(new Integer(menuId));
        if (menu != null) {
            menu.show(itemId, show);
        }
    }

    /** Shows item shownId and hides hiddenId, or with replace false the other way round. */
    public void replaceMenuItem(int menuId, int shownId, int hiddenId, boolean replace) {
        showMenuItem(menuId, shownId, replace);
        showMenuItem(menuId, hiddenId, !replace);
    }

    public int getWindowId() {
        return window;
    }

    // The player, as the phone's iTunesPlayer offers it. Times in milliseconds.

    public void pause() {
        ScreenController.player.pause();
    }

    public void resume() {
        ScreenController.player.resume();
    }

    public void stop() {
        ScreenController.player.stop();
    }

    /** Rewind and fast forward step 10 s at their start. */
    public void startRewind() {
        setTrackPosition(getTrackPosition() - 10000);
    }

    public void startFastForward() {
        setTrackPosition(getTrackPosition() + 10000);
    }

    public void stopRewindFastForward() {
    }

    public void goToPreviousTrack() {
        goToTrack(getTrackIndex() - 1);
    }

    public void goToNextTrack() {
        goToTrack(getTrackIndex() + 1);
    }

    public void goToTrack(int index) {
        ScreenController.player.go(index);
    }

    public int getState() {
        return ScreenController.player.playState;
    }

    public int getShuffleMode() {
        return ScreenController.player.shuffleMode;
    }

    public int getMinVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return Player.MAX_VOLUME;
    }

    public int getVolume() {
        return ScreenController.player.volume;
    }

    public void setVolume(int volume) {
        ScreenController.player.setVolume(volume);
    }

    public int getTrackIndex() {
        return ScreenController.player.index;
    }

    public int getTrackCount() {
        Playlist list = ScreenController.player.list;
        return list == null ? 0 : list.size();
    }

    public String getTrackName() {
        return ScreenController.player.getFirstTag();
    }

    public String getTrackArtist() {
        return ScreenController.player.getSecondTag();
    }

    public String getTrackAlbum() {
        return ScreenController.player.getThirdTag();
    }

    /** The library has no artwork. */
    public Image getTrackAlbumArtwork(boolean large) {
        return null;
    }

    public boolean hasTrackAlbumArtwork() {
        return false;
    }

    public int getTrackDuration() {
        return ScreenController.player.getDuration();
    }

    public int getTrackPosition() {
        return ScreenController.player.getPosition();
    }

    public int getTrackStartTime() {
        return 0;
    }

    public int getTrackStopTime() {
        return getTrackDuration();
    }

    public void setTrackPosition(int position) {
        ScreenController.player.setPosition(position);
    }

    public void setTrackPositionToStart() {
        setTrackPosition(0);
    }
}
