package com.transsion.gamead;

/**
 * Whether the SDK's ads are to be kept hidden; its H5 pages clear it while they are open.
 */
public class AdVisibility {
    private static volatile boolean hidden = false;

    public static void setHidden(boolean hidden) {
        AdVisibility.hidden = hidden;
    }
}
