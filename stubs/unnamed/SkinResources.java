package unnamed;

import com.motorola.synerj.ui.*;

public class SkinResources extends lang {
}
