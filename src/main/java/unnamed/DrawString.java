package unnamed;

import com.motorola.synerj.ui.UIGraphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Black text in the default font, placed by its top left corner.
 */
public class DrawString {
//Высота строки
    public static int height=Font.getDefaultFont().getHeight();
//Вывод строки, y - верх строки
    public static void drawString(UIGraphics g, String s, int x, int y) {
        // The caller's colour and font are restored afterwards, so drawing text does not change
        // them.
        int color=g.getColor();
        Font font=g.getFont();
        g.setColor(0x000000);
        g.setFont(Font.getDefaultFont());
        g.drawString(s, x, y, Graphics.TOP|Graphics.LEFT);
        g.setFont(font);
        g.setColor(color);
    }
//Ширина строки
    public static int stringWidth(String s) {
        return Font.getDefaultFont().stringWidth(s);
    }
}
