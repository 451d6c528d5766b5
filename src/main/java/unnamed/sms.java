package unnamed;

import com.telecom.FileSystemAccessor;

import java.util.Vector;

/**
 * SMS по будильнику: the messages waiting in Skin.alarmName (one "number|text" a line,
 * Windows-1251) are sent through the web gateway with the login saved by the SMS sender.
 */
public class sms {

    /**
     * Журнал (String lines)
     */
    public static Vector smsLog = new Vector();

    /**
     * Sends each waiting message and logs its status; the file is removed once all went, else
     * only the messages not sent stay in it.
     */
    public static void check() {
        FileSystemAccessor file = new FileSystemAccessor(Skin.alarmName);
        if (!file.exists()) {
            smsLog.addElement(">>no alarm messages");
            return;
        }
        String[] lines = MediaViewer_TE.MV_TXT_BytesToStrings(file.read());
        FileSystemAccessor lpnFile = new FileSystemAccessor(MediaViewer_Skin.MV_SmsSenderLPN);
        String[] lpn = lpnFile.exists() ? MediaViewer_TE.MV_TXT_BytesToStrings(lpnFile.read()) : null;
        // The login file needs four lines: [0] user, [1] password and [3] a line appended to each
        // text; [2] is not used here.
        if (lpn == null || lpn.length < 4) {
            // Returning here leaves the message file as it is.
            smsLog.addElement(">>no saved login");
            return;
        }
        String rest = "";
        for (int i = 0; lines != null && i < lines.length; i++) {
            int p = lines[i].indexOf('|');
            // A line without '|' is not carried into rest, so it drops out of the file; an empty
            // line is dropped without a log entry.
            if (p < 0) {
                if (lines[i].length() > 0) smsLog.addElement(">>bad line: " + lines[i]);
                continue;
            }
            // The split is at the first '|', so the text may itself contain '|'.
            String status = send(lpn, lines[i].substring(0, p), lines[i].substring(p + 1));
            smsLog.addElement(lines[i].substring(0, p) + " " + status);
            // Only this exact status counts as sent; every other line is kept for the next check.
            if (!status.equals("Статус: отправлено")) {
                rest = rest + lines[i] + "\n";
            }
        }
        if (rest.length() == 0) {
            file.delete();
        } else {
            // The lines not sent are written back in Windows-1251, one a line.
            file.write(TextCodec.utf2ascii(rest).getBytes());
        }
    }

    /**
     * Sends one message the way the SMS sender does and waits for the gateway's answer
     */
    private static String send(String[] lpn, String number, String text) {
        MediaViewer_YSMS_C rcpt = new MediaViewer_YSMS_C();
        rcpt.set("name", "Статус: ");
        rcpt.set("backaddr", "user@e2s.org.ua");
        rcpt.set("addr", number);
        rcpt.set("oper", "AUTO");
        MediaViewer_Settings settings = new MediaViewer_Settings();
        // The settings are read again for each message.
        settings.MV_SET_ReadSettings();
        rcpt.set("translit", settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSTRAN));
        rcpt.set("break", settings.MV_SET_GetSetting(MediaViewer_Settings.MV_SET_SMSRASB));
        rcpt.set("len1", 160);
        rcpt.set("len2", 70);
        rcpt.set("encod", 0);
        MediaViewer_YSMS_PS ps = new MediaViewer_YSMS_PS();
        // The prefix is static, so this also changes the address of any other request sent after
        // it.
        MediaViewer_YSMS_RS.setUrlPrefix("sender.e2s.org.ua/1021/");
        ps.params.put("user", lpn[0]);
        ps.params.put("pass", lpn[1]);
        ps.params.put("mess", text + '\n' + lpn[3]);
        ps.addRcpt(rcpt);
        ps.start();
        // Blocks the calling thread, polling every 100 ms, until the sender stops; there is no
        // time limit.
        while (!ps.MV_Stopped) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        return ps.MV_ReturnStatus;
    }
}
