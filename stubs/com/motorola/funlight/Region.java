// Stand-in for one FunLight region: records its colour and whether the application holds it.
package com.motorola.funlight;

public class Region {
    private int color;
    private boolean controlled;

    /** Takes control of the region and sets its colour. */
    public synchronized void setColor(int color) {
        this.color = color;
        controlled = true;
    }

    /** Takes control of the region. */
    public synchronized void getControl() {
        controlled = true;
    }

    synchronized void release() {
        controlled = false;
    }
}
