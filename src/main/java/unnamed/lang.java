/*
 * Chooses and loads the skin resource database. read_skins turns a requested name into a path:
 * with SkinfromFlash set, "skins" may become the path stored in /b/iTunes/skins/skins.txt or
 * /b/iTunes/skins/ResourceDB; without it, names map to bundled /res files. Paths on /a/ or /b/
 * open through the file connection API, others as class resources, and null means nothing loaded.
 * language() maps the phone language to a locale suffix; language(String) picks a skin folder for
 * a locale.
 */
package unnamed;

import com.motorola.synerj.svc.user.Settings;
import com.telecom.FileSystemAccessor;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public abstract class lang extends SkinLoaderBase {

    public SkinData read_skins(String skinName) {
        SkinData skin = null;

        // If neither file is readable the name stays "skins" and is looked up as a class resource
        // below.
        if (skinName == "skins"&& lang.SkinfromFlash) {
            FileSystemAccessor f;
            f = new FileSystemAccessor("/b/iTunes/skins/skins.txt");
            if (f.canRead()) {
                byte[] buf = f.read();
                // The file's raw bytes become the path using the default encoding; a trailing
                // newline is dropped from the name.
                skinName = new String(buf).trim();
            } else {
                f = new FileSystemAccessor("/b/iTunes/skins/ResourceDB");
                if (f.canRead()) {
                    skinName = ("/b/iTunes/skins/ResourceDB");
                }
            }
        }

        // Without SkinfromFlash every name is replaced, e.g. a Russian phone setting with a name
        // other than "skins" gives /res/ResourceDB_ru-RU.
        if (!lang.SkinfromFlash) {
            if (skinName == "skins") {
                skinName = "/res/ResourceDB";
            } else {
                skinName = "/res/ResourceDB_" + lang.language();
            }
        }

        if (skinName.startsWith("/a/") || skinName.startsWith("/b/")) {
            try {
                // The connection is kept in the field connection; any failure, including a missing
                // file, yields null.
                connection = (FileConnection) Connector.open("file://" + skinName, Connector.READ);
                DataInputStream stream = connection.openDataInputStream();
                skin = new SkinData();
                skin.load(stream);
                return skin;
            } catch (Exception e) {
                skin = null;
            }
            return skin;
        }

        try {
            InputStream skinStream;
            // A missing resource leaves skin null without an exception.
            if ((skinStream = getClass().getResourceAsStream(skinName)) != null) {
                skin = new SkinData();
                skin.load(new DataInputStream(skinStream));
            }
        } catch (Exception e) {
            skin = null;
        }
        return skin;
    }

    private FileConnection connection;
    private String skinName;

    public static boolean SkinfromFlash = false;

    public static String language() {
        String lang;
        lang = Settings.getInstance().getLanguage();
        // Matching is by prefix, so "en-GB" and "en" both give "en-US"; only the Chinese scripts
        // need the exact "zh-Hans" or "zh-Hant", and an unlisted language is returned unchanged.
        if (lang.startsWith("en")) {
            lang = "en-US";
            return lang;
        } else if (lang.startsWith("da")) {
            lang = "da-DK";
            return lang;
        } else if (lang.startsWith("de")) {
            lang = "de-DE";
            return lang;
        } else if (lang.startsWith("es")) {
            lang = "es-ES";
            return lang;
        } else if (lang.startsWith("fi")) {
            lang = "fi-FI";
            return lang;
        } else if (lang.startsWith("fr")) {
            lang = "fr-FR";
            return lang;
        } else if (lang.startsWith("it")) {
            lang = "it-IT";
            return lang;
        } else if (lang.startsWith("ja")) {
            lang = "ja-JP";
            return lang;
        } else if (lang.startsWith("ko")) {
            lang = "ko-KR";
            return lang;
        } else if (lang.startsWith("nl")) {
            lang = "nl-NL";
            return lang;
        } else if (lang.startsWith("no")) {
            lang = "no-NO";
            return lang;
        } else if (lang.startsWith("pt")) {
            lang = "pt-BR";
            return lang;
        } else if (lang.startsWith("ru")) {
            lang = "ru-RU";
            return lang;
        } else if (lang.startsWith("sv")) {
            lang = "sv-SE";
            return lang;
        } else if (lang.equals("zh-Hans")) {
            lang = "zh-CN";
            return lang;
        } else if (lang.equals("zh-Hant")) {
            lang = "zh-TW";
            return lang;
        } else if (lang.startsWith("uk")) {
            lang = "uk-UA";
            return lang;
        }
        return lang;
    }

    public static String language(String locale) {
        FileSystemAccessor f;
        // /b/iTunes/skins is checked before /a/mobile/skins and the bundled /res; the first folder
        // holding skins.txt or ResourceDB supplies the file, e.g. "de-DE" with only
        // /a/mobile/skins/ResourceDB present gives /a/mobile/skins/ResourceDB_de-DE.
        f = new FileSystemAccessor("/b/iTunes/skins/skins.txt");
        if (f.canRead()) {
            return ("/b/iTunes/skins/ResourceDB_" + locale);
        } else {
            f = new FileSystemAccessor("/b/iTunes/skins/ResourceDB");
            if (f.canRead()) {
                return ("/b/iTunes/skins/ResourceDB_" + locale);
            } else {
                f = new FileSystemAccessor("/a/mobile/skins/skins.txt");
                if (f.canRead()) {
                    return ("/a/mobile/skins/ResourceDB_" + locale);
                } else {
                    f = new FileSystemAccessor("/a/mobile/skins/ResourceDB");
                    if (f.canRead()) {
                        return ("/a/mobile/skins/ResourceDB_" + locale);
                    } else {
                        return ("/res/ResourceDB_" + locale);
                    }
                }
            }
        }
    }

}
