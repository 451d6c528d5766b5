package unnamed;

import static org.junit.Assert.*;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/**
 * Job 32: the SMS sender, started alone as the plugin MediaViewer_YSMS_L from the shell Menu (start
 * menu "iShell", then "SMS"), sending through the stand-in gateway.
 */
public class SmsSenderTest {
    private static File root;
    private static File outbox;
    private static HttpServer server;
    /** The field the sender's selection is on: 0 login, 1 password, 2 phone, 3 signature, 4 message. */
    private int selected;

    @BeforeClass
    public static void boot() throws Exception {
        root = Files.createTempDirectory("sms").toFile();
        outbox = new File(root, "outbox.txt");
        server = gateway.SmsGateway.start(0, "ivan:secret,иван:secret", outbox);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // brand.cfg: twenty settings, "keep the SMS login" (14) on
        byte[] settings = new byte[80];
        for (int i = 0; i < 20; i++) settings[i * 4 + 3] = (byte) (i == 14 ? 2 : 1);
        new File(root, "a/mobile/wvim").mkdirs();
        Files.write(new File(root, "a/mobile/wvim/brand.cfg").toPath(), settings);
        Phone.boot(root);
        Phone.command("key -20"); // start menu: "iShell" opens the shell Menu
        assertTrue(top() instanceof Menu);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop(0);
    }

    private static PrimaryView top() {
        return PrimaryDisplay.getPrimaryDisplay().getTopView();
    }

    @Before
    public void openSender() {
        new File(root, "b/iTunes/MV/SMSSENDERLPN").delete();
        open();
        selected = 0;
    }

    private static void open() {
        for (int i = 0; i < 3; i++) Phone.command("key -6"); // Медиа, Файлы, Контакты, SMS
        Phone.command("key -20");
        assertTrue(top() instanceof MediaViewer_YSMS);
    }

    @After
    public void closeSender() {
        close();
    }

    /** "Назад" closes the sender, and with it the plugin: the shell Menu is back, its selection on top. */
    private static void close() {
        Phone.command("key -21");
        assertTrue(top() instanceof Menu);
        for (int i = 0; i < 3; i++) Phone.command("key -1");
    }

    /** Edits a field as the user does: select opens the field's editor, select there the text entry, OK, then back. */
    private void type(int field, String text) {
        for (; selected != field; selected = (selected + 1) % 5) Phone.command("key -6");
        Phone.command("key -20");
        assertTrue(top() instanceof MediaViewer_TE);
        Phone.command("key -20");
        Phone.command("text " + text);
        Phone.command("key -20");
        Phone.command("key -21");
        assertTrue(top() instanceof MediaViewer_YSMS);
    }

    /** "Отправить", then the status line the sender paints once the gateway has answered. */
    private static String send() throws Exception {
        Object sender = top();
        Phone.command("key -22");
        Field status = MediaViewer_YSMS.class.getDeclaredField("MV_Y_MessageToPaint");
        status.setAccessible(true);
        for (int i = 0; i < 200 && status.get(sender).equals(""); i++) Thread.sleep(25);
        return (String) status.get(sender);
    }

    private static List<String> sent() throws Exception {
        return Files.readAllLines(outbox.toPath(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void sendsThroughTheGateway() throws Exception {
        type(0, "ivan");
        type(1, "secret");
        type(2, "+380501234567");
        type(4, "Привет, мир");
        assertEquals("Статус: отправлено", send());
        List<String> sent = sent();
        assertEquals("ivan|+380501234567|Привет, мир\\n", sent.get(sent.size() - 1));
    }

    @Test
    public void errorRepliesShowTheirStatus() throws Exception {
        type(0, "ivan");
        type(1, "guess");
        type(2, "12345");
        type(4, "x");
        assertEquals("Статус: неправильный пароль", send());
        type(0, "petro");
        assertEquals("Статус: неправильный логин", send());
        type(0, "ivan");
        type(1, "secret");
        type(2, "12-34");
        assertEquals("Статус: неправильный номер", send());
        assertFalse(outbox.exists() && String.join("\n", sent()).contains("12345"));
    }

    @Test
    public void savedLoginComesBackOnTheNextOpen() throws Exception {
        type(0, "иван");
        type(1, "secret");
        type(2, "380671112233");
        close(); // the signature left empty

        open();
        selected = 4; // a saved login puts the selection on the message
        type(4, "hi");
        assertEquals("Статус: отправлено", send());
        List<String> sent = sent();
        assertEquals("иван|380671112233|hi\\n", sent.get(sent.size() - 1));
    }
}
