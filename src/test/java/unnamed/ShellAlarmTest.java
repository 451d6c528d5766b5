/*
 * At boot, sends each message waiting in the alarm file through the gateway, logs its status and
 * then deletes the file.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The alarm check at start-up: the network thread sends the messages waiting in the alarm file. */
public class ShellAlarmTest extends PhoneRig {
    private static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = gateway("ivan:secret");
        // Login, password and sender number for the gateway's account.
        put("/b/iTunes/MV/SMSSENDERLPN", "ivan\nsecret\n+380500000000\n\n");
        // One message per line, written as number|text.
        put(Skin.alarmName, "+380501112233|Буду позже\n0501234567|ok\n");
        boot();
    }

    @AfterClass
    public static void stopGateway() {
        server.stop(0);
    }

    @Test
    public void waitingMessagesAreSentLoggedAndTheFileRemoved() throws Exception {
        // Sending runs on the network thread, so the test waits up to 5 s for the file to go.
        assertTrue(waitFor(() -> !file(Skin.alarmName).exists()));
        assertTrue(sms.smsLog.contains("+380501112233 Статус: отправлено"));
        assertTrue(sms.smsLog.contains("0501234567 Статус: отправлено"));
        // The outbox records each message as account|number|text, with its trailing newline
        // written as a backslash and n.
        assertEquals("ivan|+380501112233|Буду позже\\n\nivan|0501234567|ok\\n\n",
                new String(read("/outbox.txt"), "UTF-8"));
    }
}
