/*
 * Posts a form built from params over HTTP and hands the outcome to the two hooks that subclasses
 * override. start() runs run() on a new thread. run() first encodes params, then opens a
 * connection to the static urlPrefix and writes the body. It reads the whole reply as UTF-8 and
 * closes the connection before it calls a hook. urlPrefix is shared by every instance and read
 * only when the connection is opened, so it has to be set before that point.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Отправка запроса: the params are posted as a form to "http://" + the url prefix on a thread of
 * their own; the reply body goes to doAnswer, a failure to doError, exactly one of the two.
 */
public class MediaViewer_YSMS_RS implements Runnable {

    /**
     * Static, so a later setUrlPrefix call changes the address for every request that has not yet
     * reached Connector.open, including ones already started.
     */
    private static String urlPrefix = "";

    /**
     * Поля запроса (name -> value, both String)
     */
    public Hashtable params = new Hashtable();

    public MediaViewer_YSMS_RS() {
    }

    /**
     * Адрес сервера без "http://"; read when a request is sent
     */
    public static void setUrlPrefix(String prefix) {
        urlPrefix = prefix;
    }

    /**
     * Начать процесс
     */
    public void start() {
        // start returns at once, and doAnswer or doError later run on this new thread, not on the
        // caller's.
        new Thread(this).start();
    }

    public void run() {
        String answer = null;
        String error = null;
        HttpConnection c = null;
        try {
            // The encoded form is pure ASCII, so its UTF-8 byte count equals its length, and that
            // count is sent as Content-Length.
            byte[] body = encodeParams().getBytes("UTF-8");
            c = (HttpConnection) Connector.open("http://" + urlPrefix);
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream os = c.openOutputStream();
            os.write(body);
            os.close();
            // Any code other than 200 becomes a server error carrying the code, and the body is
            // then not read.
            int code = c.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                error = "ошибка сервера " + code;
            } else {
                InputStream is = c.openInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[256];
                int n;
                // Gathers the reply in 256-byte chunks and decodes only once at the end, so a
                // two-byte UTF-8 letter split across chunks still decodes correctly.
                while ((n = is.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                is.close();
                answer = new String(bos.toByteArray(), "UTF-8");
            }
        } catch (Exception e) {
            // Encoding, connecting, writing and reading failures all end here; answer is only set
            // after a full read, so a partly read reply is never reported.
            error = "ошибка связи";
        } finally {
            try {
                // A failure while closing is swallowed so it cannot replace the result chosen
                // above.
                if (c != null) c.close();
            } catch (Exception e) {
            }
        }
        // The hooks run after the connection is closed and outside the try block, so an exception
        // thrown by a hook leaves run rather than becoming a connection error.
        if (error != null) {
            doError(error);
        } else {
            doAnswer(answer);
        }
    }

    /**
     * Обработать ответ сервера
     */
    protected void doAnswer(String ans) {
    }

    /**
     * Обработать ошибку связи
     */
    protected void doError(String er) {
    }

    /**
     * name=value pairs joined by '&', each part URL-encoded from UTF-8
     */
    private String encodeParams() {
        StringBuffer sb = new StringBuffer();
        Enumeration keys = params.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // '&' goes before every pair except the first; pairs come in the Hashtable's
            // enumeration order, which is not fixed.
            if (sb.length() > 0) sb.append('&');
            sb.append(urlEncode(key)).append('=').append(urlEncode((String) params.get(key)));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        StringBuffer sb = new StringBuffer();
        byte[] b;
        try {
            b = s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            b = s.getBytes();
        }
        for (int i = 0; i < b.length; i++) {
            // Masking gives 0..255 because Java bytes are signed; 'я' is UTF-8 0xD1 0x8F, which
            // would otherwise be negative here.
            int c = b[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '*') {
                sb.append((char) c);
            } else if (c == ' ') {
                // A space becomes '+', the form-encoding form, not %20.
                sb.append('+');
            } else {
                // Two uppercase hex digits per byte, so 'я' becomes %D1%8F and '&' (0x26) becomes
                // %26.
                sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.toString();
    }
}
