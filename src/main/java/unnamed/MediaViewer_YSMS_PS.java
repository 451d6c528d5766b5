/*
 * Sends one request to several recipients. Recipients are gathered with addRcpt, then start packs
 * them into the "rcpt" parameter beside act=send and runs the inherited start. doAnswer and
 * doError turn a reply or an error into MV_ReturnStatus and set MV_Stopped, so both fields hold
 * the outcome once either has run.
 */
package unnamed;

import java.util.Vector;

public class MediaViewer_YSMS_PS extends MediaViewer_YSMS_RS {
    public String MV_ReturnStatus = ""; //Return Status
    public boolean MV_Stopped = false;

    public MediaViewer_YSMS_PS() {
        super();
        params.put("act", "send");
    };

    private Vector rcpt = new Vector();

	/**
	 * Добавить получателя
	 * @param r получатель
	 */
	public void addRcpt(MediaViewer_YSMS_C r) {
        rcpt.addElement(r);
    }
	/**
	 * Обработать ответ сервера
	 * @param ans ответ сервера
	 */
	protected void doAnswer(String ans) {
        String res;
        String status;
        String mess = "";
        try {
            // The reply must open with a word and a space; with no space, indexOf gives -1,
            // substring throws, and the catch reports an unexpected reply.
            res = ans.substring(0, ans.indexOf(" "));
            if (res.equals("ok")) {
                ans = ans.substring(ans.indexOf(" ") + 1);
                // Each recipient, in the order added, takes one space-ended code, and the texts
                // are joined with no separator. For example, "ok f x " gives "не удалось
                // отправить" then "отправлено". Too few codes throws, which replaces the whole
                // message.
                for (int i = 0; i < rcpt.size(); i++) {
                    int pos = ans.indexOf(" ");
                    String curr = ans.substring(0, pos);
                    ans = ans.substring(pos + 1);
                    status = "";
                    if (curr.equals("f")) {
                        status = "не удалось отправить";
                    } else if (curr.equals("u")) {
                        status = "неизвестный оператор";
                    } else if (curr.equals("i")) {
                        status = "неправильный номер";
                    } else {
                        // Any code other than f, u or i counts as sent.
                        status = "отправлено";
                    }
                    mess = mess + status;
                }
            } else if (res.equals("login")) {
                mess = "неправильный логин";
            } else if (res.equals("wrong")) {
                mess = "неправильный пароль";
            } else {
                throw new RuntimeException("unexpected server reply");
            }
        } catch (Exception e) {
            mess = "неожиданный ответ";
        };
        System.out.println(mess);
        MV_ReturnStatus = "Статус: " + mess;
        MV_Stopped = true;
    }
    /**
	 * Начать процесс
	 */
    public void start() {
        // With no recipients nothing is sent, and MV_Stopped stays false.
        if (rcpt.size() > 0) {
            String s = "";
            for (int i = 0; i < rcpt.size(); i++) {
                MediaViewer_YSMS_C r = (MediaViewer_YSMS_C)rcpt.elementAt(i);
                // Each recipient becomes eight "!"-separated fields ending in ";", with the flags
                // written as yes or no.
                s = s + r.getString("addr") + "!" +
                    r.getString("oper") + "!" +
                    (r.getBoolean("translit") ? "yes" : "no") + "!" +
                    (r.getBoolean("break") ? "yes" : "no") + "!" +
                    r.getString("backaddr") + "!" +
                    r.getString("len1") + "!" +
                    r.getString("len2") + "!" +
                    r.getString("encod") + ";";
            }
            params.put("rcpt", s);
            super.start();
        }
    }
	/**
	 * Обработать ошибку связи
	 * @param er
	 */
	protected void doError(String er) {
        System.out.println(er);
        MV_ReturnStatus = "Статус: " + er;
        MV_Stopped = true;
    }
}
