/*
 * Builds the shell's entry list once in the constructor, draws it with a caption bar, a close icon
 * and a highlighted row, and reacts to keys. labels holds every shown entry plus the settings
 * entry, while classes holds only the plugin class names. Because of this, index equals
 * classes.size() exactly when the settings entry is selected. Each handled key changes index or
 * starts an entry and then repaints. Plugins are created by reflection and started as UIBase
 * views; the settings view goes onto the display passed to the constructor.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Оболочка: the plugins of pm.plugin (triples label / icon / class name, a class name of "null"
 * hides the entry), then the settings entry. Up/down move, select starts the entry, either soft
 * key closes the shell.
 */
public class Menu extends UIBase {

    public static Image buttonClose;

    static {
        try {
            // Loaded once when the class is initialised and shared by every Menu.
            buttonClose = Image.createImage("/res/close.png");
        } catch (IOException e) {
            // left unset if the image cannot be loaded
        }
    }

    private PrimaryDisplay display;
    private Vector labels = new Vector();
    private Vector classes = new Vector();
    private int index;

    public Menu(PrimaryDisplay display) {
        this.display = display;
        String[] list = im.pm_pluginList;
        // Steps three at a time; i + 2 < length drops a trailing incomplete triple, so a list of 7
        // gives triples at 0 and 3 and ignores the last item.
        for (int i = 0; list != null && i + 2 < list.length; i += 3) {
            // The icon at i + 1 is not used here; a hidden entry is added to neither vector, so
            // labels and classes keep the same positions.
            if (!list[i + 2].equals("null") && !list[i + 2].equals("NULL")) {
                labels.addElement(list[i]);
                classes.addElement(list[i + 2]);
            }
        }
        // the last entry opens the settings
        labels.addElement("Настройки");
        index = 0;
    }

    public void paint(UIGraphics graphics) {
        // Rows are two pixels taller than the text; entry i is drawn one row down (i + 1), below
        // the caption.
        int rowHeight = DrawString.height + 2;

        graphics.setColor(Skin.colorBackground);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        // Two framed panels: the list above and a 24-pixel strip at the bottom that holds the
        // Закрыть label.
        drawBox(graphics, 0, 0, getWidth(), getHeight() - 24);
        drawBox(graphics, 0, getHeight() - 24, getWidth(), 24);

        graphics.setColor(Skin.colorCaption);
        graphics.fillRect(2, 2, getWidth() - 4, 16);
        graphics.drawImage(buttonClose, getWidth() - buttonClose.getWidth() - 3, 4, 0);
        // Centres the title on y = 10, the middle of the 16-pixel caption bar that starts at 2.
        DrawString.drawString(graphics, "iShell", 4, 10 - DrawString.height / 2);

        graphics.setColor(Skin.colorMenuSelect);
        // Uses the same y formula as the labels, so the bar sits behind the selected label.
        graphics.fillRect(2, 4 + (index + 1) * rowHeight, getWidth() - 4, rowHeight);
        for (int i = 0; i < labels.size(); i++) {
            DrawString.drawString(graphics, (String) labels.elementAt(i), 8, 4 + rowHeight * (i + 1));
        }

        DrawString.drawString(graphics, "Закрыть", getWidth() - DrawString.stringWidth("Закрыть") - 4, getHeight() - rowHeight - 4);
    }

    public void onKeyShortPress(int key) {
        // Either soft key (-21 or -22) pops the shell and returns before the repaint at the end.
        if (key == -21 || key == -22) {
            stop();
            display = null;
            return;
        } else if (key == -1) {
            // Up (-1) and down (-6) wrap: with 3 entries, up from 0 gives 2 and down from 2 gives
            // 0.
            index--;
            if (index < 0)
                index = labels.size() - 1;
        } else if (key == -6) {
            index++;
            if (index >= labels.size())
                index = 0;
        } else if (key == -20) {
            // Indexes below classes.size() are plugins; the only higher index is the settings
            // entry added last.
            if (index < classes.size()) {
                // Запуск плагина
                try {
                    // Needs a public no-argument constructor. Any failure, including a class that
                    // is not a UIBase, is swallowed and the menu stays as it is.
                    Object o = Class.forName((String) classes.elementAt(index)).newInstance();
                    ((UIBase) o).start();
                } catch (Exception e) {
                }
            } else {
                MenuSetting2 menusetting = new MenuSetting2(display);
                // Here the display is started before the settings view is pushed, the opposite
                // order from UIBase.start.
                display.start();
                display.pushView(menusetting);
                menusetting = null;
            }
        }
        repaint();
    }
}
