// Stand-in for the phone's text entry screen: shows a title and a text; the launcher's text command types into it.
package com.motorola.synerj.ui.dialog;

import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

import javax.microedition.lcdui.Font;

public class CharEditorDialog extends PrimaryView implements UIKeyboardListener {
    private String title = "";
    private String text = "";
    private int constraints;
    private boolean password;
    private int maxSize;

    public CharEditorDialog() {
        setKeyboardListener(this);
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public void setIsPassword(boolean password) {
        this.password = password;
    }

    /** The longest text kept; 0 or less keeps any length. */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        setText(text);
    }

    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        if (maxSize > 0 && text.length() > maxSize) {
            text = text.substring(0, maxSize);
        }
        this.text = text;
        repaint();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getText() {
        return text;
    }

    /** Shows the dialog as the top view. */
    public void run() {
        PrimaryDisplay display = PrimaryDisplay.getPrimaryDisplay();
        display.pushView(this);
        display.start();
    }

    public void paint(UIGraphics g) {
        Font font = g.getFont();
        int h = font.getHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000080);
        g.fillRect(0, 0, getWidth(), h + 4);
        g.setColor(0xffffff);
        g.drawString(title, 2, 2, 0);
        g.setColor(0);
        g.drawRect(2, h + 8, getWidth() - 5, h + 4);
        String shown = text;
        if (password) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.drawString(shown, 4, h + 10, 0);
        g.drawString("Cancel", 2, getHeight() - h - 2, 0);
        g.drawString("OK", getWidth() - font.stringWidth("OK") - 2, getHeight() - h - 2, 0);
    }

    /** Select or the right soft key confirms and reports the text; the left soft key cancels. */
    public void onKeyShortPress(int keyCode) {
        if (keyCode == -20 || keyCode == -22) {
            PrimaryDisplay.getPrimaryDisplay().popView(this);
            EventManager.postEvent("CHAREDITOR_EVENT_TEXTCHANGED", 0, text);
        } else if (keyCode == -21) {
            PrimaryDisplay.getPrimaryDisplay().popView(this);
        }
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyLongPress(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyRepeated(int keyCode) {
    }
}
