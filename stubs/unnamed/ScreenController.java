// Stand-in for the iTunes player app: a screen of the app, a view on the primary display with a title and rows.
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScreenController extends PrimaryView implements UIKeyboardListener {

    public static UiHost host;

    public static ITunesDB library;

    public static Player player;

    String title = "";

    /** The rows shown under the title (the track list's are the track names). */
    final Vector rows = new Vector();

    /** The selected row; -1 on screens without a selection. */
    int selected;

    /** The id getWindowId gives while this screen is open (0xd the player). */
    int windowId;

    public ScreenController() {
        setKeyboardListener(this);
    }

    int size() {
        return rows.size();
    }

    String row(int i) {
        return (String) rows.elementAt(i);
    }

    /**
     * A key for the screen: c its character ('#', '*', '0'..'9', else 0), pressType 1 a short press.
     * Returns true when the screen used it; else the host's navigation gets it.
     */
    public boolean handleKey(char c, int pressType) {
        return false;
    }

    public void onKeyShortPress(int key) {
        char c = (key == 35 || key == 42 || (key >= 48 && key <= 57)) ? (char) key : 0;
        if (!handleKey(c, 1)) {
            host.navigate(this, key);
        }
        repaint();
    }

    public void onKeyDown(int key) {
    }

    public void onKeyLongPress(int key) {
    }

    public void onKeyReleased(int key) {
    }

    public void onKeyRepeated(int key) {
    }

    public void gainFocus(PrimaryDisplay display) {
        host.window = windowId;
    }

    /** Colours 0 background, 1 text, 2 title bar and selection, 3 selected text. */
    public void paint(UIGraphics g) {
        int w = getWidth();
        int h = g.getFont().getHeight() + 4;
        g.setColor(host.palette.getColor(0));
        g.fillRect(0, 0, w, getHeight());
        g.setColor(host.palette.getColor(2));
        g.fillRect(0, 0, w, h);
        g.setColor(host.palette.getColor(1));
        g.drawString(title, 4, 2, Graphics.TOP | Graphics.LEFT);
        int first = Math.max(0, selected - (getHeight() / h - 2));
        for (int i = first, y = h + 2; i < size(); i++, y += h) {
            g.setColor(host.palette.getColor(i == selected ? 2 : 0));
            g.fillRect(0, y, w, h);
            g.setColor(host.palette.getColor(i == selected ? 3 : 1));
            g.drawString(row(i), 4, y + 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
