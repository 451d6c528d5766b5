// Stand-in for the phone's file attribute service: a system file is one that exists and cannot be written.
package com.motorola.synerj.svc.auf;

import com.telecom.FileSystemAccessor;

public class FileSystem {
    /** url is "file://" followed by the phone path. */
    public static boolean isSystem(String url) {
        FileSystemAccessor f = new FileSystemAccessor(url.startsWith("file://") ? url.substring(7) : url);
        return f.exists() && !f.canWrite();
    }
}
