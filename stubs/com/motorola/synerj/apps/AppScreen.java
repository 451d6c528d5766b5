// Stand-in for a built-in phone app's screen: a plain screen naming the app that closes on a key.
package com.motorola.synerj.apps;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

import javax.microedition.lcdui.Graphics;

/** Shows the app's name; a key pressed on this screen closes it when released. */
public class AppScreen extends PrimaryView implements UIKeyboardListener {
    private final String name;

    protected AppScreen(String name) {
        this.name = name;
        setKeyboardListener(this);
    }

    public void launch() {
        PrimaryDisplay.getPrimaryDisplay().pushView(this);
    }

    public void paint(UIGraphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.drawString(name, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public void onKeyDown(int key) {
    }

    public void onKeyReleased(int key) {
        PrimaryDisplay.getPrimaryDisplay().popView(this);
    }

    public void onKeyShortPress(int key) {
    }

    public void onKeyLongPress(int key) {
    }

    public void onKeyRepeated(int key) {
    }
}
