package com.belvalin.lib.core;

/**
 * One ad unit that ADManager and ADLoader drive: its own SDK calls, and the ADState that
 * ADManager moves it through. It loads only while idle and shows only once loaded.
 */
public abstract class AdUnit {
    private ADManager.ADState state = ADManager.ADState.idle;

    public abstract String getName();

    public abstract void load();

    public abstract void show();

    /**
     * Puts a banner on screen; ADManager calls it on the UI thread.
     */
    public abstract void display();

    public void setState(ADManager.ADState state) {
        this.state = state;
    }

    public boolean canLoad() {
        return state == ADManager.ADState.idle;
    }

    public boolean canShow() {
        return state == ADManager.ADState.loaded;
    }
}
