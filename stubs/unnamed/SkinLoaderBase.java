package unnamed;

import com.motorola.synerj.ui.*;

public abstract class SkinLoaderBase {
}
