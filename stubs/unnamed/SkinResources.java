// Stand-in for the iTunes player app: its skin, loaded once through the shell's lang.
package unnamed;

import java.io.DataInputStream;

public class SkinResources extends lang {

    private static SkinResources instance;

    /**
     * On first use loads read_skins("skins") for images and colours and read_skins of the language
     * file for strings; lang and its SkinfromFlash flag decide the paths.
     */
    public static synchronized SkinResources getInstance() {
        if (instance == null) {
            SkinResources r = new SkinResources();
            r.skin = r.read_skins("skins");
            if (r.skin == null) { // no readable skin on the card: the built-in one
                r.skin = r.read_skins("/res/ResourceDB");
            }
            r.strings = r.read_skins(language(language()));
            if (r.strings == null) { // no strings for the phone's language: the English ones
                try {
                    r.strings = new SkinData();
                    r.strings.load(new DataInputStream(SkinResources.class.getResourceAsStream("/res/ResourceDB_en-US")));
                } catch (Exception e) {
                }
            }
            instance = r;
        }
        return instance;
    }
}
