package unnamed;

import java.util.Timer;

public final class nmm extends MainMenuScreen {

    public static boolean st = false;

    /**
     * Обработчик автозапуска
     */
    public nmm() {
        // The auto-start task waits 6000 ms, or 2000 ms once st is set.
        int start = 6000;
        if (st) {
            start = 2000;
        }
        Timer timer = new Timer();
        timer.schedule(new apl(), start);
        timer = null;
    }

    public final boolean onMessage(final MessageEvent mevent) {
        if (mevent.type == 0x4d6e7543) {  // Сообщение от основнова меню
            // Доп пункты
            if (mevent.command > 0x500 && mevent.command <= 0x500 + 8) {
                try {
                    Class cl = null;
                    cl = Class.forName(im.main_pluginList[(mevent.command - 0x500 - 1) * 3 + 2]);
                    UIBase uibase = (UIBase) cl.newInstance();
                    uibase.start();
                } catch (Exception ex) {
                }
            }
        }
        return super.onMessage(mevent);
    }

}
