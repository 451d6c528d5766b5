// Stand-in for the phone's network service: the phone is always in service.
package com.motorola.synerj.svc.device;

public class Network {
    private static final Network instance = new Network();

    public static Network getInstance() {
        return instance;
    }

    /** 1, in service (0 is no service, 3 searching). */
    public int getServiceStatus() {
        return 1;
    }
}
