/*
 * Keyboard listener for its own screen: each key event goes to BaseKeyScreen, except two
 * short-press codes, one opening the main menu through cro.createShell and the other hiding the
 * host.
 */
package unnamed;

import com.motorola.synerj.ui.UIKeyboardListener;

/**
 * Обработчик клавиатуры
 *
 */
public final class KeyboardHandler extends BaseKeyScreen implements UIKeyboardListener {

    public KeyboardHandler() {
        setKeyboardListener(this);
    }

    public final void onKeyDown(final int i) {
        super.onKeyDown(i);
    }

    public final void onKeyLongPress(final int i) {
        super.onKeyLongPress(i);
    }

    /**
     * Короткое нажатие клавиши
     *
     * @param i код клавиши
     */
    public final void onKeyShortPress(final int i) {
        // These codes are checked only on short presses; long presses and repeats of them still
        // reach the superclass.
        if (i == 0x23) {
            cro.createShell();
        } else if (i == 0x2a) {
            ScreenController.host.hide(true);
        } else {
            super.onKeyShortPress(i);
        }
    }

    public final void onKeyReleased(final int i) {
        super.onKeyReleased(i);
    }

    public final void onKeyRepeated(final int i) {
        super.onKeyRepeated(i);
    }

}
