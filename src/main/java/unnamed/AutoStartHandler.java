package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.svc.device.Network;
import com.motorola.synerj.svc.device.Transflash;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.telecom.FileSystemAccessor;

/**
 * Static setup reads iShell.dat before any instance exists, so the flags are set before the
 * constructor registers handlers.
 */
public abstract class AutoStartHandler extends UiHost implements EventHandler, Runnable {

    public static boolean autoStart = true, autoPlay = false, startShell = false,
            startOFF = false;

    static {
        /*
        * проверка на ипод
        * */
        FileSystemAccessor file = new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/iTunesDB");
        if (file.exists()) {
            // существус iTunesDB, но, всеравно, ничего не делаем
        }
        file = null;
        /*
        * проверка того находится ли sd карта в ноуте или нет
        * */
        Transflash.getTransflashStatus();
        System.out.println();
        // Читаем iShell.dat
        file = new FileSystemAccessor(Skin.settingName);
        // iShell.dat holds one byte per flag in fixed order, where 1 means true; a missing file
        // keeps the defaults.
        byte[] buff = file.read();
        file = null;
        if (buff != null) {
            // A file shorter than nine bytes throws ArrayIndexOutOfBounds partway, which is
            // swallowed, so earlier flags keep their read values and later ones their defaults.
            try {
                autoStart = buff[0] == 1; // автоматически запускать
                autoPlay = buff[1] == 1; // автоматически запускать воспроизведение
                IdleStarter.playAfterAccepted = buff[2] == 1; // воспроизвести после принятия,отклонения звонка
                IdleStarter.playAfterOriginated = buff[3] == 1; // включить воспроизведение после осуществления вызова
                TextCodec.delim = buff[4] == 1; // Заменять спецсимволы при парсинге тэгов
                IdleStarter.nextTrack = buff[5] == 1; // Переключать треки при завершении предыдущего
                lang.SkinfromFlash = buff[6] == 1;
                startOFF = buff[7] == 1;
                startShell = buff[8] == 1;
            } catch (Exception e) {
            }
        }
        // The event is posted during class initialization, before the constructor has registered
        // this class as its handler.
        if (autoStart) {
            EventManager.postEvent("ITUNES_START_PLAY", 0); // автоматически запускать плагин
        }
    }

    /**
     * Конструктор
     *
     * @param host    хост
     * @param display дисплей
     */
    public AutoStartHandler(final String host, final String display) {
        super(host, display);
        // Both event names must be registered before handleEvent can receive them.
        EventManager.registerEventHandler("ITUNES_DB_CREATED", this);
        EventManager.registerEventHandler("ITUNES_START_PLAY", this);
        // A minimum-priority thread keeps the network wait in run off the caller.
        Thread t = new Thread(this);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Обработчик событий
     *
     * @param data  данные
     * @param event событие
     * @param obj   объект
     */
    public void handleEvent(final Object data, final int event, final Object obj) {
        // Compares references, not contents, so it only matches when the posted name is the same
        // interned literal.
        if ((String) data == "ITUNES_DB_CREATED") {
            rootWatcher.rootChanged(0, "b/");
        } else if ((String) data == "ITUNES_START_PLAY") {
            // With startShell set the menu is opened here; otherwise the start is forwarded as
            // ITUNES_START_PLAY_2.
            if (startShell) {
                PrimaryDisplay primaryDisplay = PrimaryDisplay.getPrimaryDisplay();
                Menu menu = new Menu(primaryDisplay);
                primaryDisplay.setListener(menu);
                primaryDisplay.start();
                primaryDisplay.pushView(menu);
                primaryDisplay = null;
                menu = null;
            } else {
                EventManager.postEvent("ITUNES_START_PLAY_2", 0, null);
            }
        } else {
            super.handleEvent(data, event, obj);
        }
    }

    /**
     * Проверка сети и запуск SMS завершения
     */
    public void run() {
        try {
            sms.smsLog.addElement(">>start alarm service");
            final Network network = Network.getInstance();
            // Ожидаем подключения к сети
            sms.smsLog.addElement(">>wait for network");
            int status = network.getServiceStatus();
            // Busy loop with no sleep or timeout; it spins until the status changes.
            while (status == 0 || status == 3) {
                status = network.getServiceStatus();
            }
            sms.smsLog.addElement(">>ServiceStatus=" + status);
            // Запускаем SMS завершение
            sms.check();
        } catch (Exception e) {
            sms.smsLog.addElement(">>network failed: " + e.getMessage());
        }
    }
}
