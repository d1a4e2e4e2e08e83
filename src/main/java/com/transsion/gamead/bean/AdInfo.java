package com.transsion.gamead.bean;

/**
 * A float ad: adType 0 and 3 are download ads, 1 is a play ad.
 */
public class AdInfo {
    public int adType;
}
