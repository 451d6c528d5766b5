// Stand-in for the iTunes player app: its main menu (menu 0x420), set up by nmm_o when shown.
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

public class MainMenuScreen extends PluginMenuScreen {

    public MainMenuScreen() {
        menuId = 0x420;
    }

    public void gainFocus(PrimaryDisplay display) {
        super.gainFocus(display);
        nmm_o();
    }
}
