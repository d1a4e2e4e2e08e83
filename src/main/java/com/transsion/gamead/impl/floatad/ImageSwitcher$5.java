package com.transsion.gamead.impl.floatad;

import static com.transsion.gamecore.util.GameSDKUtils.LOG;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class ImageSwitcher$5 implements Runnable {
    final ImageSwitcher switcher;
    final Observer netStateObserver;

     ImageSwitcher$5(ImageSwitcher switcher, Observer observer){
        this.switcher = switcher;
        this.netStateObserver = observer;
    }

    @Override
    public void run() {
        LOG.verbose("Float: run()-> add net observer");
        NetStateSync.getNetStateLiveData().k(netStateObserver);
    }
}
