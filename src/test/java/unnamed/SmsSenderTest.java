package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SMS sender, started alone as the plugin MediaViewer_YSMS_L from the shell Menu (start
 * menu "iShell", then "SMS"), sending through the stand-in gateway.
 */
public class SmsSenderTest extends MediaViewerRig {
    private static File outbox;
    private static HttpServer server;
    /** The field the sender's selection is on: 0 login, 1 password, 2 phone, 3 signature, 4 message. */
    private int selected;

    @BeforeClass
    public static void start() throws Exception {
        outbox = file("/outbox.txt");
        // Two accounts; the Cyrillic one is used by savedLoginComesBackOnTheNextOpen.
        server = gateway("ivan:secret,иван:secret");
        settings(MediaViewer_Settings.MV_SET_SMSSAVE); // "keep the SMS login" on
        boot();
        keys(SELECT); // start menu: "iShell" opens the shell Menu
        assertTrue(top() instanceof Menu);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop(0);
    }

    @Before
    public void openSender() {
        // With no saved login every test starts with empty fields and the selection on the login,
        // as selected = 0 assumes.
        file("/b/iTunes/MV/SMSSENDERLPN").delete();
        openSms();
        selected = 0;
    }

    private static void openSms() {
        times(3, DOWN); // Медиа, Файлы, Контакты, SMS
        keys(SELECT);
        assertTrue(top() instanceof MediaViewer_YSMS);
    }

    @After
    public void closeSender() {
        closeSms();
    }

    /** "Назад" closes the sender, and with it the plugin: the shell Menu is back, its selection on top. */
    private static void closeSms() {
        keys(LEFT_SOFT);
        assertTrue(top() instanceof Menu);
        // Puts the Menu's selection back on its first item, so the next openSms() reaches "SMS"
        // with three steps.
        times(3, UP);
    }

    /** Edits a field as the user does: select opens the field's editor, select there the text entry, OK, then back. */
    private void type(int field, String text) {
        // The selection wraps after the message: going from field 4 to field 1 takes two DOWNs (4
        // to 0, 0 to 1).
        for (; selected != field; selected = (selected + 1) % 5) keys(DOWN);
        keys(SELECT);
        assertTrue(top() instanceof MediaViewer_TE);
        edit(text);
        assertTrue(top() instanceof MediaViewer_YSMS);
    }

    /** Fills in the login, password, phone and message, then sends. */
    private String send(String login, String password, String number, String text) throws Exception {
        type(0, login);
        type(1, password);
        type(2, number);
        type(4, text);
        return send();
    }

    /** "Отправить", then the status line the sender paints once the gateway has answered. */
    private static String send() throws Exception {
        Object sender = top();
        keys(RIGHT_SOFT);
        // waitFor's result is not checked; after a timeout the empty status fails the caller's
        // assertion instead.
        waitFor(() -> !get(sender, "MV_Y_MessageToPaint").equals(""));
        return (String) get(sender, "MV_Y_MessageToPaint");
    }

    private static List<String> sent() throws Exception {
        return Files.readAllLines(outbox.toPath(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void sendsThroughTheGateway() throws Exception {
        assertEquals("Статус: отправлено", send("ivan", "secret", "+380501234567", "Привет, мир"));
        List<String> sent = sent();
        // The outbox keeps the text's line end as a literal backslash and n.
        assertEquals("ivan|+380501234567|Привет, мир\\n", sent.get(sent.size() - 1));
    }

    @Test
    public void aSecondSendWhileSendingSendsNoSecondMessage() throws Exception {
        type(0, "ivan");
        type(1, "secret");
        type(2, "0501112233");
        type(4, "once");
        // send() presses "Отправить" a second time; the outbox must still hold one "once" line.
        keys(RIGHT_SOFT); // "Отправить" again while the first message is on its way
        assertEquals("Статус: отправлено", send());
        assertEquals(1, sent().stream().filter(line -> line.endsWith("|once\\n")).count());
    }

    @Test
    public void aTextEntryCancelledInOneFieldLeavesTheNextFieldsText() {
        // Cancelled, so selected stays 0 and type(1, ...) moves down once.
        keys(SELECT, SELECT, LEFT_SOFT, LEFT_SOFT); // the login's text entry cancelled, its editor left
        type(1, "secret");
        // Index 1 of the sender's strings is the password field.
        assertEquals("secret", ((String[]) get(top(), "MV_T_InnerStrings"))[1]);
    }

    @Test
    public void errorRepliesShowTheirStatus() throws Exception {
        assertEquals("Статус: неправильный пароль", send("ivan", "guess", "12345", "x"));
        type(0, "petro");
        // The password is still wrong, yet a wrong login is the status reported.
        assertEquals("Статус: неправильный логин", send());
        type(0, "ivan");
        type(1, "secret");
        // A number with a dash is refused with its own status.
        type(2, "12-34");
        assertEquals("Статус: неправильный номер", send());
        // None of these failed sends may reach the outbox, which may not exist at all.
        assertFalse(outbox.exists() && String.join("\n", sent()).contains("12345"));
    }

    @Test
    public void savedLoginComesBackOnTheNextOpen() throws Exception {
        type(0, "иван");
        type(1, "secret");
        type(2, "380671112233");
        // "Keep the SMS login" is on, so closing saves login, password and number for the next
        // open.
        closeSms(); // the signature left empty

        openSms();
        selected = 4; // a saved login puts the selection on the message
        type(4, "hi");
        assertEquals("Статус: отправлено", send());
        List<String> sent = sent();
        // Sent with the saved Cyrillic login and number, typed only before the close.
        assertEquals("иван|380671112233|hi\\n", sent.get(sent.size() - 1));
    }
}
