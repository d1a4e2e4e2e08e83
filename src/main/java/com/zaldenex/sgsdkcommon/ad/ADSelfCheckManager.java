/*
 * Singleton that starts at most one repeating timer. After a first wait of 5000 ms, the timer
 * calls checkIsReady every 5000 ms. checkIsReady posts to the activity saved by startSelfCheck, so
 * it depends on that call having run.
 */
package com.zaldenex.sgsdkcommon.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ADSelfCheckManager {

   private  ArrayList<ADBase> ads = new ArrayList<ADBase>(3);

   private final int checkRate = 1000 *5 ;

   private boolean isRunning = false;

   private Activity activity = null;

    private ADSelfCheckManager(){

    }

    private static class SingletonHolder{
        private static ADSelfCheckManager instance = new ADSelfCheckManager();
    }

    public static ADSelfCheckManager getInstance(){
        return SingletonHolder.instance;
    }


    public  void addAd(ADBase ad){
        ads.add(ad);
    }

    /**
     * The isRunning guard makes later calls return at once, so the activity passed in the first
     * call is the one kept.
     */
    public void startSelfCheck(Activity act){
        if (isRunning ) {
            return;
        }
        isRunning = true;
        activity = act;
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                checkIsReady();
            }
        },checkRate,checkRate);
    }

    public void checkIsReady(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
