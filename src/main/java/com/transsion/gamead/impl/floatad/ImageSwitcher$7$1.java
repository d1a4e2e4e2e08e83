package com.transsion.gamead.impl.floatad;

import com.transsion.gamecore.netstate.NetStateSync;

 class ImageSwitcher$7$1 implements Runnable {
    final NetStateObserver outer;
    ImageSwitcher$7$1(NetStateObserver outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        // Reloads only when the network state is not -1 and no request is running.
        if(NetStateSync.getNetState() != -1 && !ImageSwitcher.isRequesting){
            ImageSwitcher.getInstance().loadAds();
        }
    }
}
