// Stand-in for the web SMS gateway: answers the SMS sender's form posts and keeps the accepted messages in an outbox file.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Plays the gateway at http://sender.e2s.org.ua/1021/ (reached through the JVM's http proxy
 * settings, which point here). Form fields: act (send), user, pass, rcpt (entries
 * "number!oper!translit!break!backaddr!len1!len2!encod;"), mess. Answers "login " for an unknown
 * user, "wrong " for a wrong password, else "ok " and one code a recipient: "i " for a number that
 * is not digits with an optional leading +, "s " (sent) otherwise. Each sent message is appended to
 * the outbox as one UTF-8 line "user|number|text" with '\' and line breaks written as \\ and \n.
 */
public class SmsGateway implements HttpHandler {

    private final Hashtable accounts = new Hashtable();
    private final File outbox;

    private SmsGateway(String accountList, File outbox) {
        String[] list = accountList.split(",");
        for (int i = 0; i < list.length; i++) {
            int p = list[i].indexOf(':');
            if (p > 0) accounts.put(list[i].substring(0, p).trim(), list[i].substring(p + 1).trim());
        }
        this.outbox = outbox;
    }

    /**
     * Starts the gateway on 127.0.0.1:port (0 = a free port, see getAddress().getPort()).
     * accountList is "user:pass,user2:pass2"; accepted messages are appended to outbox.
     */
    public static HttpServer start(int port, String accountList, File outbox) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new SmsGateway(accountList, outbox));
        server.start();
        return server;
    }

    /**
     * Settings: port from the first argument or gateway.port (default 0), accounts from
     * gateway.accounts, the outbox file from gateway.outbox (default outbox.txt).
     */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("gateway.port", "0"));
        HttpServer server = start(port, System.getProperty("gateway.accounts", ""),
                new File(System.getProperty("gateway.outbox", "outbox.txt")));
        System.out.println("SMS gateway on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
        Hashtable form = new Hashtable();
        parse(ex.getRequestURI().getRawQuery(), form);
        parse(new String(body.toByteArray(), "ISO-8859-1"), form);

        String user = field(form, "user");
        String answer;
        if (!"send".equals(field(form, "act"))) {
            answer = "error ";
        } else if (!accounts.containsKey(user)) {
            answer = "login ";
        } else if (!accounts.get(user).equals(field(form, "pass"))) {
            answer = "wrong ";
        } else {
            StringBuilder sb = new StringBuilder("ok ");
            String[] rcpt = field(form, "rcpt").split(";");
            for (int i = 0; i < rcpt.length; i++) {
                if (rcpt[i].length() == 0) continue;
                String number = rcpt[i].split("!", -1)[0];
                if (number.matches("\\+?[0-9]+")) {
                    save(user + "|" + number + "|" + field(form, "mess"));
                    sb.append("s ");
                } else {
                    sb.append("i ");
                }
            }
            answer = sb.toString();
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String field(Hashtable form, String name) {
        String v = (String) form.get(name);
        return v == null ? "" : v;
    }

    private static void parse(String s, Hashtable form) throws IOException {
        if (s == null || s.length() == 0) return;
        String[] pairs = s.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int p = pairs[i].indexOf('=');
            if (p < 0) continue;
            form.put(URLDecoder.decode(pairs[i].substring(0, p), "UTF-8"),
                    URLDecoder.decode(pairs[i].substring(p + 1), "UTF-8"));
        }
    }

    private synchronized void save(String line) throws IOException {
        line = line.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        Writer w = new OutputStreamWriter(new FileOutputStream(outbox, true), "UTF-8");
        w.write(line + "\n");
        w.close();
    }
}
