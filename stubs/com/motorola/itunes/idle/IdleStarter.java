// Stand-in for the iTunes app's idle starter: its playback flags and the player it exposes.
package com.motorola.itunes.idle;

import apple.itunes.iTunesPlayer;

public class IdleStarter {
    /** Start playing again after an incoming call was accepted or rejected. */
    public static boolean playAfterAccepted;
    /** Start playing again after an outgoing call. */
    public static boolean playAfterOriginated;
    /** Go on to the next track when one ends. */
    public static boolean nextTrack;
    /** The iTunes app's player, set by the host. */
    public static iTunesPlayer player_;
}
