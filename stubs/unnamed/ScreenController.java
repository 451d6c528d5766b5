package unnamed;

import com.motorola.synerj.ui.*;

public class ScreenController extends PrimaryView {
}
