// Stand-in for the iTunes player app: the base of its skin loader, holding the skin and strings it loaded.
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class SkinLoaderBase {

    /** Images and colours. */
    SkinData skin;

    /** The strings of the phone's language. */
    SkinData strings;

    public Image getImage(int id) {
        return skin.getImage(id);
    }

    public String getString(int id) {
        return strings.getString(id);
    }
}
