package unnamed;

import com.motorola.synerj.ui.*;

public class PManGif extends UIBase {
}
