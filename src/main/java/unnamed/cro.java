/*
 * Main-menu screen that, besides normal handling, answers command 0xbb9 by building a fresh Menu
 * on the primary display; KeyboardHandler calls the static createShell as well.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

public class cro extends MainMenuScreen {

    public final boolean onMessage(final MessageEvent mevent) {
        // The superclass handles the message first, and its result is returned unchanged whether
        // or not 0xbb9 matched.
        boolean handled = super.onMessage(mevent);
        if (mevent.type == 0x4d6e7543) {  // Сообщение от команды
            switch (mevent.command) {
                case 0xbb9: { // начальное меню
                    createShell();
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Да будет menu
     */
    public static void createShell() {
        final PrimaryDisplay primaryDisplay = PrimaryDisplay.getPrimaryDisplay();
        Menu mainMenu = new Menu(primaryDisplay);
        primaryDisplay.setListener(mainMenu);
        primaryDisplay.pushView(mainMenu);
        primaryDisplay.start();
        mainMenu = null;
    }

}
