// Stand-in for the phone's memory card service: card present when the card folder /b/ exists.
package com.motorola.synerj.svc.device;

import com.telecom.FileSystemAccessor;

public class Transflash {
    /** 1 when the card (the phone's /b/ folder) is in the phone, 0 when it is not. */
    public static int getTransflashStatus() {
        return new FileSystemAccessor("/b/").exists() ? 1 : 0;
    }
}
