package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.UIKeyboardListener;

/**
 * Base of the own full-screen views: the view is its own key listener, start() shows it on the
 * primary display and stop() takes it off again.
 */
public abstract class UIBase extends PrimaryView implements UIKeyboardListener {
//Конструктор
    public UIBase() {
        // Key events come to this view's own onKey methods; subclasses override the ones they use.
        setKeyboardListener(this);
    }
//Показать окно
    public void start() {
        PrimaryDisplay display=PrimaryDisplay.getPrimaryDisplay();
        display.pushView(this);
        display.start();
    }
//Закрыть окно
    public void stop() {
        PrimaryDisplay.getPrimaryDisplay().popView(this);
    }
//Объемная рамка: светлая сверху и слева, темная снизу и справа
    public static void drawBox(UIGraphics g, int x, int y, int w, int h) {
        g.setColor(Skin.colorLTO);
        // The outer lines are LTO/RBO and the inner lines, 1 px in, are LTI/RBI. w and h include
        // the frame, so a box 10 wide at x spans x..x+9.
        g.drawLine(x, y, x+w-1, y);
        g.drawLine(x, y, x, y+h-1);
        g.setColor(Skin.colorLTI);
        g.drawLine(x+1, y+1, x+w-2, y+1);
        g.drawLine(x+1, y+1, x+1, y+h-2);
        g.setColor(Skin.colorRBO);
        g.drawLine(x, y+h-1, x+w-1, y+h-1);
        g.drawLine(x+w-1, y, x+w-1, y+h-1);
        g.setColor(Skin.colorRBI);
        g.drawLine(x+1, y+h-2, x+w-2, y+h-2);
        g.drawLine(x+w-2, y+1, x+w-2, y+h-2);
    }
//Окно состояния: три строки в рамке посреди экрана
    protected void paintStatus(UIGraphics graphics, String line1, String line2, String line3) {
        int rowHeight = DrawString.height + 2;
        // The box is four rows tall and centred: top is two rows above the middle, e.g. height 220
        // with rows of 14 gives 82.
        int top = getHeight() / 2 - rowHeight * 2;
        graphics.setColor(Skin.colorBackground);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Three text lines in a box four rows tall leave room for the frame and the 4 px inset.
        drawBox(graphics, 4, top, getWidth() - 8, rowHeight * 4);
        DrawString.drawString(graphics, line1, 10, top + 4);
        DrawString.drawString(graphics, line2, 10, top + 4 + rowHeight);
        DrawString.drawString(graphics, line3, 10, top + 4 + rowHeight * 2);
    }
//MC methods
    public void onKeyDown(int keyCode) {}
    /**
     * Empty defaults, so keys a subclass does not handle do nothing.
     */
    public void onKeyShortPress(int keyCode) {}
    public void onKeyLongPress(int keyCode) {}
    public void onKeyReleased(int keyCode) {}
    public void onKeyRepeated(int keyCode) {}
}
