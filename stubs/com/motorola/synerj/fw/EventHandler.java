// Stand-in for the phone's event handler interface: gets the posted event name itself, a code and an object.
package com.motorola.synerj.fw;

public interface EventHandler {
    void handleEvent(Object name, int event, Object obj);
}
