/*
 * Defines the string event names used as keys in Subject's listener map and as the action passed
 * to CoreManager.commandG2N. Handlers match on these constants in switch statements, so a sender
 * must use the exact string for a listener to fire. The constants before the ad comment carry
 * lifecycle-style names, the group after it names ad queries and commands, and the last one names
 * the back-button event.
 */
package com.belvalin.lib.data;

public class EventCode {

    public final static String onCreateApp = "onCreateApp";

    public final static String onTerminate = "onTerminate";

    public final static String onCreateActivity = "onCreateActivity";

    public final static String onStart = "onStart";

    public final static String onResume = "onResume";

    public final static String onPause = "onPause";

    public final static String onStop = "onStop";

    public final static String onDestroy = "onDestroy";

    public final static String onCreateView = "onCreateView";

    public final static String onActivityResult = "onActivityResult";

    public final static String onNewIntent = "onNewIntent";

    public final static String onRestart = "onRestart";

    public final static String onConfigurationChanged = "onConfigurationChanged";

    public final static String logEvent = "logEvent";

    /**
     * AppHandle listens for this event and marks the script engine as ready.
     */
    public final static String jsReady = "jsReady";


    public final static String onRestoreInstanceState = "onRestoreInstanceState";

    public final static String onSaveInstanceState = "onSaveInstanceState";

    public final static String attachBaseContext = "attachBaseContext";

    //广告
    public final static String isIntertitialReady = "isIntertitialReady";
    public final static String isRewardReady = "isRewardReady";
    public final static String intertitialClosed = "intertitialClosed";
    public final static String rewardClosed = "rewardClosed";
    public final static String showIntertitial = "showIntertitial";
    public final static String showRewardVideo = "showRewardVideo";
    public final static String displayBanner = "displayBanner";


    public final static String onBackPressed = "onBackPressed";

}
