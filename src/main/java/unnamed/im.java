/*
 * Holds shared menu state as statics: three plugin lists loaded when the class is first used, from
 * the resources nmm.plugin, nm.plugin and pm.plugin, plus the trackSelected flag that nm sets.
 * InputStream2Strings splits a stream into trimmed lines and passes each through
 * TextCodec.ascii2utf. The get_ helpers fetch images and strings from SkinResources and colours
 * from UiHost's palette.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class im {

    static {
        try {
            // A missing resource gives a null stream, so parsing throws and the outer catch leaves
            // that list null; each list loads independently of the others.
            InputStream in = (Class.forName("unnamed.MenuSetting")).getResourceAsStream("/nmm.plugin");
            main_pluginList = InputStream2Strings(in);
            try {
                in.close();
            } catch (IOException ioe) {
                System.out.println("error static 1");
            }
            in = null;
        } catch (Exception e) {
            System.out.println("error static 2");
        }
        try {
            InputStream in = (Class.forName("unnamed.MenuSetting")).getResourceAsStream("/nm.plugin");
            mm_pluginList = InputStream2Strings(in);
            try {
                in.close();
            } catch (IOException ioe) {
                System.out.println("error static 1");
            }
            in = null;
        } catch (Exception e) {
            System.out.println("error static 2");
        }
        try {
            InputStream in = (Class.forName("unnamed.MenuSetting")).getResourceAsStream("/pm.plugin");
            pm_pluginList = InputStream2Strings(in);
            try {
                in.close();
            } catch (IOException ioe) {
                System.out.println("error static 1");
            }
            in = null;
        } catch (Exception e) {
            System.out.println("error static 2");
        }
    }

    public im() {
    }

    /**
     * Парсинг файла с настройками
     *
     * @param in
     */
    public static String[] InputStream2Strings(InputStream in) {
        // Each byte becomes one char; CR is dropped and LF ends a line, so "a\r\nb" gives the
        // entries "a" and "b".
        String dat = "";
        Vector vec = new Vector();
        try {
            int x = 0;
            while ((x = in.read()) != -1) {
                char c = (char) x;
                if (((c != '\n') && (c != '\r'))) {
                    dat += c;
                }
                if (c == '\n') {
                    dat = dat.trim();
                    // Blank lines are kept as empty entries, which shifts the index-based triple
                    // layout the menu code reads.
                    vec.addElement(dat);
                    dat = "";
                }
            } // while
            // A last line without a newline is an entry as well.
            dat = dat.trim();
            if (dat.length() > 0) {
                vec.addElement(dat);
            }
        } catch (IOException e) {
            // A read error discards everything read so far and returns null.
            return null;
        }

        String[] res = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++) {
            res[i] = TextCodec.ascii2utf("" + vec.elementAt(i));
        }
        return res;
    }

    public static String[] main_pluginList;

    public static String[] pm_pluginList;

    public static String[] mm_pluginList;

    public static boolean trackSelected = false;

    public static Image get_image(int code) {
        return SkinResources.getInstance().getImage(code);
    }

    public static String get_String(int code) {
        return SkinResources.getInstance().getString(code);
    }

    public static int get_Color(int code) {
        return UiHost.instance.palette.getColor(code);
    }
}
