// Stand-in for the phone's full-screen view: size, key listener, repaint request and focus hooks.
package com.motorola.synerj.ui;

public abstract class PrimaryView {
    private PrimaryViewDecorator decorator;
    private UIKeyboardListener listener;
    private int width = PrimaryDisplay.getWidth();
    private int height = PrimaryDisplay.getHeight();

    public PrimaryView() {
    }

    public PrimaryView(PrimaryViewDecorator decorator) {
        this.decorator = decorator;
    }

    /** Only the size is kept: every view is drawn from the top left corner of the screen. */
    public void setBox(int x, int y, int dx, int dy, int w, int h, int flags) {
        width = w;
        height = h;
    }

    public void setKeyboardListener(UIKeyboardListener listener) {
        this.listener = listener;
    }

    public UIKeyboardListener getKeyboardListener() {
        return listener;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Asks the display to paint this view on its UI thread, if it is the top view. */
    public void repaint() {
        PrimaryDisplay.getPrimaryDisplay().repaint(this);
    }

    public void paint(UIGraphics g) {
    }

    public void gainFocus(PrimaryDisplay display) {
    }

    public void loseFocus(PrimaryDisplay display) {
    }

    public void destroyed(PrimaryDisplay display) {
    }
}
