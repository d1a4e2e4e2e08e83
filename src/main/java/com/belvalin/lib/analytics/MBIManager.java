/*
 * Exposes one shared instance, created on the first getInstance call through a nested holder
 * class, with a logEvent entry point that takes a tag and an action.
 */
package com.belvalin.lib.analytics;

public class MBIManager {

    private static class SingletonHolder{
        private static MBIManager instance = new MBIManager();
    }

    public static MBIManager getInstance(){
        return SingletonHolder.instance;
    }

    private MBIManager(){

    }


    public void logEvent(String tag, String action){

    }

}
