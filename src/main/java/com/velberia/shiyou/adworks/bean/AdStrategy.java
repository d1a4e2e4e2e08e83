/*
 * Plain serializable holder for an ad strategy: a CP value, the list of ad platforms and a
 * click-ad flag, each exposed through public fields and matching getters and setters.
 */
package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;
import java.util.List;

public class AdStrategy implements Serializable{
    public CP cp;
    public List<AdPlatform> adPlatformList;
    public boolean clickAdSwitch;

    public AdStrategy() {
    }

    public List<AdPlatform> getAdPlatformList() {
        return adPlatformList;
    }

    public CP getCp() {
        return cp;
    }

    public boolean isClickAdSwitchOn() {
        return clickAdSwitch;
    }

    public void setAdPlatformList(List<AdPlatform> adPlatformList) {
        this.adPlatformList = adPlatformList;
    }

    public void setClickAdSwitch(boolean clickAdSwitch) {
        this.clickAdSwitch = clickAdSwitch;
    }

    public void setCp(CP cp) {
        this.cp = cp;
    }

    /**
     * The string covers cp and adPlatformList only; clickAdSwitch is not part of it.
     */
    @Override
    public String toString() {
        return "AdStrategy{" +
                "cp=" + cp +
                ", adPlatformList=" + adPlatformList +
                '}';
    }

    /**
     * Sets only cp and the platform list, so clickAdSwitch keeps its default of false until
     * setClickAdSwitch is called.
     */
    public AdStrategy(CP cp, List<AdPlatform> adPlatformList) {
        this.cp = cp;
        this.adPlatformList = adPlatformList;
    }
}
