package unnamed;

import com.motorola.synerj.ui.*;

public class BaseKeyScreen extends ScreenController {
}
