// Stand-in for the phone's camera app: launch() shows a plain screen naming it.
package com.motorola.synerj.apps.mmedia;

import com.motorola.synerj.apps.AppScreen;

public class Camera extends AppScreen {
    private Camera() {
        super("Camera");
    }

    public static Camera getCameraApplication() {
        return new Camera();
    }
}
