package unnamed;

import com.motorola.synerj.ui.*;

public abstract class UIBase extends PrimaryView implements UIKeyboardListener {
}
