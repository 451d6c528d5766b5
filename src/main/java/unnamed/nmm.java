/*
 * Main menu screen for menu 0x420: building it schedules an AutoPlayTask on a new Timer, and
 * commands 0x501 to 0x508 start the plugin class named in im.main_pluginList.
 */
package unnamed;

import java.util.Timer;

public final class nmm extends MainMenuScreen {

    public static boolean autoPlayChecked = false;

    /**
     * Обработчик автозапуска
     */
    public nmm() {
        // The auto-start task waits 6000 ms, or 2000 ms once autoPlayChecked is set.
        int start = 6000;
        if (autoPlayChecked) {
            start = 2000;
        }
        Timer timer = new Timer();
        timer.schedule(new AutoPlayTask(), start);
        timer = null;
    }

    public final boolean onMessage(final MessageEvent mevent) {
        if (mevent.type == 0x4d6e7543) {  // Сообщение от основнова меню
            // Доп пункты
            if (mevent.command > 0x500 && mevent.command <= 0x500 + 8) {
                try {
                    // Command 0x501 reads entry 2 and 0x508 entry 23; PluginMenuScreen shows items
                    // only up to 0x507.
                    Class cl = Class.forName(im.main_pluginList[(mevent.command - 0x500 - 1) * 3 + 2]);
                    UIBase uibase = (UIBase) cl.newInstance();
                    uibase.start();
                } catch (Exception ex) {
                }
            }
        }
        return super.onMessage(mevent);
    }

}
