// Stand-in for the phone's event bus: posted events are delivered later on the display's UI thread.
package com.motorola.synerj.fw;

import com.motorola.synerj.ui.PrimaryDisplay;

import java.util.Hashtable;
import java.util.Vector;

public class EventManager {
    private static final Hashtable handlers = new Hashtable();

    public static void postEvent(String name, int event) {
        postEvent(name, event, null);
    }

    /** Queues the event; the handlers registered for its name when it is delivered get it. */
    public static void postEvent(final String name, final int event, final Object obj) {
        PrimaryDisplay.invokeLater(new Runnable() {
            public void run() {
                Vector list;
                synchronized (handlers) {
                    Vector registered = (Vector) handlers.get(name);
                    if (registered == null) {
                        return;
                    }
                    list = (Vector) registered.clone();
                }
                for (int i = 0; i < list.size(); i++) {
                    ((EventHandler) list.elementAt(i)).handleEvent(name, event, obj);
                }
            }
        });
    }

    public static void registerEventHandler(String name, EventHandler handler) {
        synchronized (handlers) {
            Vector list = (Vector) handlers.get(name);
            if (list == null) {
                list = new Vector();
                handlers.put(name, list);
            }
            if (!list.contains(handler)) {
                list.addElement(handler);
            }
        }
    }

    public static void unregisterEventHandler(String name, EventHandler handler) {
        synchronized (handlers) {
            Vector list = (Vector) handlers.get(name);
            if (list != null) {
                list.removeElement(handler);
            }
        }
    }
}
