/*
 * Shared static state: the privacy URL, the engine-ready flag and the current activity, which
 * AppCore reads during init.
 */
package org.cocos2dx.javascript.core;

import org.cocos2dx.javascript.AppActivity;

public class CoreData {

    /**
     * 隐私协议地址
     */
    public static String privacyUrl = "";

    /**
     * 引擎是否初始化好
     */
    public static boolean engineIsReady = false;

    /**
     * 当前的activity
     */
    public static AppActivity appActivity;
}
