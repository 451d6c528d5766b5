// Stand-in for the phone's drawing surface: the lcdui Graphics calls the views make, plus the skin background fill.
package com.motorola.synerj.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIGraphics {
    /** The colour fillBackground paints: the stand-in display has a plain white background. */
    private static final int BACKGROUND = 0xffffff;

    private final Graphics g;

    UIGraphics(Graphics g) {
        this.g = g;
    }

    /** A UIGraphics that draws into a mutable image, with the font of the given one. */
    public static UIGraphics getImageGraphics(Image image, UIGraphics from) {
        UIGraphics ui = new UIGraphics(image.getGraphics());
        if (from != null) {
            ui.setFont(from.getFont());
        }
        return ui;
    }

    /** Paints the display background over the whole clip, seen from (x, y) of the screen. */
    public void fillBackground(int x, int y) {
        int color = g.getColor();
        g.setColor(BACKGROUND);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setColor(color);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void setColor(int r, int gr, int b) {
        g.setColor(r, gr, b);
    }

    public int getColor() {
        return g.getColor();
    }

    public Font getFont() {
        return g.getFont();
    }

    public void setFont(Font font) {
        g.setFont(font);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawString(String s, int x, int y, int anchor) {
        g.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
