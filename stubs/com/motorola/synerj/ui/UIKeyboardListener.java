// Stand-in for the phone's key listener interface: the five key callbacks a view gets.
package com.motorola.synerj.ui;

public interface UIKeyboardListener {
    void onKeyDown(int keyCode);
    void onKeyShortPress(int keyCode);
    void onKeyLongPress(int keyCode);
    void onKeyReleased(int keyCode);
    void onKeyRepeated(int keyCode);
}
