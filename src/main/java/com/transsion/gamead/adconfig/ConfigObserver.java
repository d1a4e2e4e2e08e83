/*
 * Network-state observer that, once registered by AdConfigHelper after a sync without data, starts
 * a new config request with a fresh tracker whenever the reported state is not -1 and syncState is
 * still 0.
 */
package com.transsion.gamead.adconfig;

import androidx.lifecycle.Observer;

import com.transsion.gamead.proguard.AdTracker;
import com.transsion.gamecore.GameCoreInitializer;

public final class ConfigObserver implements Observer {

    public ConfigObserver() {
    }

    /** @noinspection unchecked, rawtypes */
    public final void onChanged(Object netState) {
        // 网络可用且未在同步时重新请求广告配置
        if ((Integer) netState != -1 && AdConfigHelper.isSyncing() == false){
            GameCoreInitializer.get().executor.execute(new Runnable() {
                @Override
                public void run() {
                    AdConfigHelper.requestAdConfig(new AdTracker());
                }
            });
        }
    }
}
