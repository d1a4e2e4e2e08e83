package com.transsion.gamead.impl.floatad;

import static com.transsion.gamecore.util.GameSDKUtils.LOG;

import androidx.lifecycle.Observer;

import com.transsion.gamecore.netstate.NetStateSync;

class ImageSwitcher$6 implements Runnable {
    final ImageSwitcher switcher;
    final Observer observer;

    ImageSwitcher$6(ImageSwitcher switcher, Observer observer){
        this.switcher = switcher;
        this.observer = observer;
    }

    @Override
    public void run() {
        LOG.verbose("Float: run()-> remove net observer");
        NetStateSync.getNetStateLiveData().o(observer);
    }
}
