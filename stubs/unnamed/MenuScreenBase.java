// Stand-in for the iTunes player app: a menu screen, items id -> label, each shown or hidden.
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Hashtable;
import java.util.Vector;

public class MenuScreenBase extends ScreenController {

    /** The id host.showMenuItem / replaceMenuItem name this menu by. */
    int menuId;

    private final Vector ids = new Vector();

    private final Hashtable hidden = new Hashtable();

    void addItem(int id, String label) {
        ids.addElement(new Integer(id));
        rows.addElement(label);
    }

    /** Shows or hides an item; an id the menu lacks is ignored. */
    void show(int id, boolean show) {
        if (show) {
            hidden.remove(new Integer(id));
        } else {
            hidden.put(new Integer(id), Boolean.TRUE);
        }
        selected = Math.max(0, Math.min(selected, size() - 1));
    }

    /** The place among all items of shown item n. */
    private int item(int n) {
        for (int i = 0; i < ids.size(); i++) {
            if (!hidden.containsKey(ids.elementAt(i)) && n-- == 0) {
                return i;
            }
        }
        return -1;
    }

    int size() {
        int n = 0;
        while (item(n) >= 0) {
            n++;
        }
        return n;
    }

    String row(int n) {
        return (String) rows.elementAt(item(n));
    }

    /** The selected item is chosen. */
    void choose() {
        handleMessage(new MessageEvent(0x4d6e7543, ((Integer) ids.elementAt(item(selected))).intValue()));
    }

    public boolean handleMessage(MessageEvent event) {
        return onMessage(event);
    }

    /** The host's own items. */
    public boolean onMessage(MessageEvent event) {
        return event.type == 0x4d6e7543 && host.command(event.command);
    }

    /** A menu leaves the window id of the screen it was opened on. */
    public void gainFocus(PrimaryDisplay display) {
        host.menus.put(new Integer(menuId), this);
    }
}
