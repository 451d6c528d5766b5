/*
 * Track and settings submenu for menu 0x42a: commands delete the chosen track, rebuild the
 * database after confirmation, start a skin changer, open MenuSetting or a Recorder, or launch one
 * of four plugins named in im.mm_pluginList. Both constructors set im.trackSelected, which
 * PluginMenuScreen.nm_o reads for the delete item. Database creation goes createDb, then OK in
 * MsgCallbackProc, then a timer running DbCreateTask.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Timer;

public final class nm extends PlaybackSettingsScreen implements UIMsgCallback {

    /**
     * Stays 0 in the no-track form.
     */
    private int trackIndex;

    private UIMsg msgCreateDb;

    /**
     * The no-track form clears im.trackSelected so the delete item is hidden.
     */
    public nm() {
        im.trackSelected = false;
    }

    /**
     * Setting im.trackSelected shows the delete item for this track.
     */
    public nm(final int trackIndex) {
        this.trackIndex = trackIndex;
        im.trackSelected = true;
    }

    public final boolean onMessage(final MessageEvent mevent) {
        System.out.println("class bp      a= " + mevent.type + " b=" + mevent.command);
        if (mevent.type == 0x4d6e7543) {
            MenuSetting menusetting;
            switch (mevent.command) {
                case 0x600: // удаление дорожки
                    // The returned name is not used; the track is deleted by index and then the
                    // host list is refreshed.
                    music.get_trackname(trackIndex);
                    music.deletemusic(trackIndex);
                    ScreenController.host.refreshList();
                    break;

                case 0x601: // создание базы
                    createDb();
                    break;

                case 0x602: // скин
                    try {
                        // Loaded by reflection; a missing class, or one that is not a UIBase, is
                        // swallowed and nothing happens.
                        Class cl = Class.forName("skin_change");
                        UIBase uibase = (UIBase) cl.newInstance();
                        uibase.start();
                    } catch (Exception exception) {
                    }
                    break;

                case 0x603:

                    PrimaryDisplay primaryDisplay = PrimaryDisplay.getPrimaryDisplay();

                    menusetting = new MenuSetting(primaryDisplay);
                    primaryDisplay.start();
                    primaryDisplay.pushView(menusetting);
                    primaryDisplay = null;
                    menusetting = null;
                    break;

                case 0x604:
                    new Recorder(PrimaryDisplay.getPrimaryDisplay()).start();

                    break;

                default:
                    break;
            }
            // Доп пункты
            if (mevent.command > 0x604 && mevent.command <= 0x608) {
                try {
                    Class cl = Class.forName(im.mm_pluginList[(mevent.command - 0x605) * 3 + 2]);
                    UIBase uibase = (UIBase) cl.newInstance();
                    uibase.start();
                } catch (Exception ex) {
                }
            }
        }
        return super.onMessage(mevent);
    }

    /**
     * Shows a confirmation; the database is built only when MsgCallbackProc gets ID_OK.
     */
    private void createDb() {
        msgCreateDb = new UIMsg(this, "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435",
                "\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u0431\u0430\u0437\u0443?", UIMsg.MB_OKCANCEL);
        msgCreateDb.start();
    }

    public void MsgCallbackProc(UIMsg msg, int code, String s) {
        msg.stop();
        // Whatever message box called back is stopped, but only the database prompt answered with
        // OK starts creation.
        if (msg == msgCreateDb) {
            if (code == UIMsg.ID_OK) {
                createDb_();
            }
        }
        msgCreateDb = null;
    }

    /**
     * создать базу
     */
    private void createDb_() {
        // DbCreateTask first runs after 500 ms and cancels itself then, so the fixed rate never
        // repeats it.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new DbCreateTask(), 500, 500);
        timer = null;
    }

}
