// Stand-in for the phone's scaling image decoder: decodes with lcdui and scales to the asked size.
package com.motorola.extensions;

import javax.microedition.lcdui.Image;

/** An image decoded from bytes and scaled (nearest neighbour) to exactly the asked width and height. */
public class ScalableJPGImage {
    private final Image image;
    private final int origWidth, origHeight;

    private ScalableJPGImage(Image image, int origWidth, int origHeight) {
        this.image = image;
        this.origWidth = origWidth;
        this.origHeight = origHeight;
    }

    /**
     * Decodes length bytes of data from offset and scales the picture to width x height; for bytes it
     * can't decode, getImage() is null and the sizes are 0.
     */
    public static ScalableJPGImage createImage(byte[] data, int offset, int length, int width, int height) {
        Image orig;
        try {
            orig = Image.createImage(data, offset, length);
        } catch (IllegalArgumentException undecodable) {
            return new ScalableJPGImage(null, 0, 0);
        }
        int w = orig.getWidth(), h = orig.getHeight();
        int[] src = new int[w * h];
        orig.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * h / height) * w;
            for (int x = 0; x < width; x++) dst[y * width + x] = src[row + x * w / width];
        }
        return new ScalableJPGImage(Image.createRGBImage(dst, width, height, true), w, h);
    }

    public Image getImage() {
        return image;
    }

    public int getOrigWidth() {
        return origWidth;
    }

    public int getOrigHeight() {
        return origHeight;
    }
}
