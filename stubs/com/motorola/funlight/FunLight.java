// Stand-in for the phone's lights (FunLight): regions that record their colour and who holds them.
package com.motorola.funlight;

import java.util.Enumeration;
import java.util.Hashtable;

/** Region 1 is the display backlight. No light is driven here; the regions only keep their state. */
public class FunLight {
    /** The colour that turns a light fully on. */
    public static final int ON = 0xffffff;
    private static final Hashtable regions = new Hashtable();

    public static synchronized Region getRegion(int id) {
        Integer key = new Integer(id);
        Region r = (Region) regions.get(key);
        if (r == null) regions.put(key, r = new Region());
        return r;
    }

    /** Gives every region back to the phone, which then runs the lights again. */
    public static synchronized void releaseControl() {
        for (Enumeration e = regions.elements(); e.hasMoreElements();) ((Region) e.nextElement()).release();
    }
}
