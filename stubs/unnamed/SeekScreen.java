package unnamed;

import com.motorola.synerj.ui.*;

public class SeekScreen extends ScreenController {
}
