/*
 * Makes an inverted-colour copy of an image by reading its pixels as ARGB ints, changing each one
 * and building a new image from that array; the source image is only read.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image helpers.
 */
public class ImageTools {
//Нажатый вид картинки: цвета инвертированы, прозрачность сохранена
    public static Image transformImage(Image image) {
        int w=image.getWidth(), h=image.getHeight();
        int[] rgb=new int[w*h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        // Keeps the alpha byte and flips the RGB bits, for example 0x80FF0000 (half-transparent
        // red) becomes 0x8000FFFF.
        for (int i=0; i<rgb.length; i++) rgb[i]=(rgb[i]&0xff000000)|(~rgb[i]&0x00ffffff);
        return Image.createRGBImage(rgb, w, h, true);
    }
}
