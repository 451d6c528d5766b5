// Stand-in for the iTunes player app: its options menu (menu 0x42a), set up by nm_o when shown.
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

public class PlaybackSettingsScreen extends PluginMenuScreen {

    /** Items 0x600-0x604 and the plugin items 0x605-0x608 labelled from nm.plugin. */
    public PlaybackSettingsScreen() {
        menuId = 0x42a;
        title = "Options";
        addItem(0x600, "Delete track");
        addItem(0x601, "Create database");
        addItem(0x602, "Skin");
        addItem(0x603, "Settings");
        addItem(0x604, "Recorder");
        for (int i = 0; i < 4; i++) {
            addItem(0x605 + i, im.mm_pluginList[i * 3]);
        }
    }

    public void gainFocus(PrimaryDisplay display) {
        super.gainFocus(display);
        nm_o();
    }

    /** Like a phone's options menu, it closes when an item is chosen, before the item runs. */
    public boolean handleMessage(MessageEvent event) {
        host.closeScreen(this);
        return super.handleMessage(event);
    }
}
