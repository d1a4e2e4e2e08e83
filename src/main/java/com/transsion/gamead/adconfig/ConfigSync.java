/*
 * Keeps one process-wide list of data listeners, created lazily through a holder class. Each
 * listener carries an integer strategy that defaults to 1 and is replaced by its constructor
 * argument.
 */
package com.transsion.gamead.adconfig;

import java.util.ArrayList;

public class ConfigSync {
    ArrayList<DataListener> listeners;

    public static ConfigSync getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so concurrent callers cannot create the list twice. Duplicates are judged by
     * equals, so adding the same listener again does nothing.
     */
    public synchronized void addListener(DataListener listener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * The JVM initializes the holder class only on the first getInstance call, which creates the
     * singleton lazily and thread-safely without locking.
     */
    static class InstanceHolder{
        static final ConfigSync instance = new ConfigSync();
    }

    public @interface DataSource{

    }

    public @interface DataStrategy{

    }

    public abstract static class DataListener{
        @DataStrategy
        public int strategy = 1;
        public DataListener(int strategy){
            this.strategy = strategy;
        }

        public abstract void onData(Object data);

    }
}
