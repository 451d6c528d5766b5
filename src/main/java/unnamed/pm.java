/*
 * Full-screen view that paints itself white and ignores every key except short-press code -102,
 * which stops the display it was given and pops itself off.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

/**
 * Пустое View
 */
public final class pm extends PrimaryView implements UIKeyboardListener {

    private PrimaryDisplay display;

    public pm(PrimaryDisplay dis) {
        super(new EmptyPrimaryViewDecorator());
        display = dis;
        // The box spans the whole primary display, from 0,0 to its width and height.
        setBox(0, 0, 0, 0, PrimaryDisplay.getWidth(), PrimaryDisplay.getHeight(), 3);
        setKeyboardListener(this);
    }

    public final void paint(final UIGraphics uigraphics) {
        int width = getWidth();
        int height = getHeight();
        // The view paints only white.
        uigraphics.setColor(0xffffff);
        uigraphics.fillRect(0, 0, width, height);
        uigraphics.setColor(0);
    }

    public final void onKeyDown(final int i) {
    }

    public final void onKeyLongPress(final int i) {
    }

    public final void onKeyShortPress(final int i) {
        if (i == -102) {
            quit();
        }
    }

    public final void onKeyReleased(final int i) {
    }

    public final void onKeyRepeated(final int i) {
    }

    public void quit() {
        display.stop();
        display.popView(this);
        // The display reference is dropped, so quit works only once; a second call would throw on
        // the null display.
        display = null;
    }
}
