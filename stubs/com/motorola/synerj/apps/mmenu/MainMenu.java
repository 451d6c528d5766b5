// Stand-in for the phone's main menu app: launch() shows a plain screen naming it.
package com.motorola.synerj.apps.mmenu;

import com.motorola.synerj.apps.AppScreen;

public class MainMenu extends AppScreen {
    private MainMenu() {
        super("Main menu");
    }

    public static MainMenu getMainMenu() {
        return new MainMenu();
    }
}
