package unnamed;

import com.motorola.synerj.ui.*;

public class apl extends java.util.TimerTask {
}
