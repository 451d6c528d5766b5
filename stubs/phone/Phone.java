// Stand-in for the phone itself: boots the MicroEmulator device headless on a folder, creates the iTunes host and feeds it keys from standard input.
package phone;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.dialog.CharEditorDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

public class Phone {
    private static final String[] FOLDERS = {"a/mobile/wvim", "a/mobile/audio", "a/mobile/picture", "b/mobile/audio",
            "b/mobile/picture", "c/mobile/picture", "b/iTunes/iTunes_Control/iTunes"};
    private static boolean deviceReady;

    /** Boots the device and the phone's files on the folder, then builds the iTunes host on the UI thread. */
    public static void boot(File phoneRoot) {
        try {
            if (!deviceReady) {
                EmulatorContext ctx = new EmulatorContext() {
                    private final DisplayComponent component = new NoUiDisplayComponent();
                    private final InputMethod input = new J2SEInputMethod();
                    private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                    private final FontManager fonts = new J2SEFontManager();

                    public DisplayComponent getDisplayComponent() {
                        return component;
                    }

                    public InputMethod getDeviceInputMethod() {
                        return input;
                    }

                    public DeviceDisplay getDeviceDisplay() {
                        return display;
                    }

                    public FontManager getDeviceFontManager() {
                        return fonts;
                    }

                    public InputStream getResourceAsStream(String name) {
                        return Phone.class.getResourceAsStream(name);
                    }

                    public boolean platformRequest(String url) {
                        return false;
                    }
                };
                DeviceFactory.setDevice(DeviceImpl.create(ctx, Phone.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION,
                        J2SEDevice.class));
                // Image.createImage(String) reads resources through the current MIDlet's class
                MIDletBridge.setCurrentMIDlet(new MIDlet() {
                    protected void startApp() {
                    }

                    protected void pauseApp() {
                    }

                    protected void destroyApp(boolean unconditional) {
                    }
                });
                Map config = new HashMap();
                config.put("fsRoot", phoneRoot.getAbsolutePath());
                new org.microemu.cldc.file.FileSystem().registerImplementation(config);
                deviceReady = true;
            }
        } catch (Exception e) {
            throw new RuntimeException("device boot failed: " + e);
        }
        System.setProperty("phone.root", phoneRoot.getAbsolutePath());
        for (int i = 0; i < FOLDERS.length; i++) {
            new File(phoneRoot, FOLDERS[i]).mkdirs();
        }
        PrimaryDisplay.invokeAndWait(new Runnable() {
            public void run() {
                new unnamed.iTunesHost();
            }
        });
        PrimaryDisplay.waitIdle();
    }

    /** Handles one launcher line and returns when the UI thread is idle. */
    public static void command(String line) {
        try {
            run(line.trim());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        PrimaryDisplay.waitIdle();
    }

    private static void run(String line) throws Exception {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        final String arg = space < 0 ? "" : line.substring(space + 1);
        PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
        if (name.equals("key") || name.equals("long")) {
            int code = Integer.parseInt(arg.trim());
            display.key(PrimaryDisplay.KEY_DOWN, code);
            display.key(name.equals("key") ? PrimaryDisplay.KEY_SHORT : PrimaryDisplay.KEY_LONG, code);
            display.key(PrimaryDisplay.KEY_RELEASED, code);
        } else if (name.equals("down")) {
            display.key(PrimaryDisplay.KEY_DOWN, Integer.parseInt(arg.trim()));
        } else if (name.equals("up")) {
            display.key(PrimaryDisplay.KEY_RELEASED, Integer.parseInt(arg.trim()));
        } else if (name.equals("repeat")) {
            display.key(PrimaryDisplay.KEY_REPEATED, Integer.parseInt(arg.trim()));
        } else if (name.equals("text")) {
            PrimaryDisplay.invokeAndWait(new Runnable() {
                public void run() {
                    Object top = PrimaryDisplay.getPrimaryDisplay().getTopView();
                    if (top instanceof CharEditorDialog) {
                        ((CharEditorDialog) top).setText(arg);
                    } else {
                        System.out.println("no text editor on screen");
                    }
                }
            });
        } else if (name.equals("wait")) {
            Thread.sleep(Long.parseLong(arg.trim()));
        } else if (name.equals("shot")) {
            Image screen = display.render();
            ImageIO.write((java.awt.image.RenderedImage) ((J2SEMutableImage) screen).getImage(), "png", new File(arg.trim()));
        } else if (name.length() > 0) {
            System.out.println("unknown command: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        boot(new File(System.getProperty("phone.root", "phone")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("bad command: " + line + " (" + e + ")");
            }
        }
        System.exit(0);
    }
}
