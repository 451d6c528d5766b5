package unnamed;

import com.motorola.synerj.ui.*;

public class MediaViewer_YSMS_RS {
}
