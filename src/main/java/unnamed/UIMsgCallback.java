package unnamed;

import com.motorola.synerj.ui.*;

public interface UIMsgCallback {
}
