// Stand-in for the iTunes player app: one skin file, its images, strings and colours.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The stand-in's plain skin format, UTF-8 lines: "image ID W H" (a blank image of that size),
 * "image ID /resource.png" (an image from the class path), "string ID text" and
 * "color INDEX 0xRRGGBB"; other lines are skipped.
 */
public class SkinData {

    private final Hashtable items = new Hashtable();

    public void load(DataInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        String text = new String(bytes.toByteArray(), "UTF-8");
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            int a = line.indexOf(' ');
            int b = line.indexOf(' ', a + 1);
            if (a < 0 || b < 0) {
                continue;
            }
            String kind = line.substring(0, a);
            String id = line.substring(a + 1, b);
            String rest = line.substring(b + 1).trim();
            if (kind.equals("image") && rest.startsWith("/")) {
                items.put("image" + id, Image.createImage(rest));
            } else if (kind.equals("image")) {
                int c = rest.indexOf(' ');
                items.put("image" + id, Image.createImage(Integer.parseInt(rest.substring(0, c)),
                        Integer.parseInt(rest.substring(c + 1).trim())));
            } else if (kind.equals("string")) {
                items.put("string" + id, rest);
            } else if (kind.equals("color")) {
                items.put("color" + id, Integer.valueOf(rest.substring(2), 16));
            }
        }
    }

    public Image getImage(int id) {
        return (Image) items.get("image" + id);
    }

    public String getString(int id) {
        return (String) items.get("string" + id);
    }

    /** A colour of the palette, 0xRRGGBB; one the skin lacks is black. */
    public int getColor(int index) {
        Integer color = (Integer) items.get("color" + index);
        return color == null ? 0 : color.intValue();
    }
}
