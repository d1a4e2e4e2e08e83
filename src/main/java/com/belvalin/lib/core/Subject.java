/*
 * Keeps a map from event name to an ordered list of observers and serves as the single dispatch
 * hub. Handlers register for each event with addListener. dispatchEvent calls each registered
 * observer in registration order, passes every one the same parameter object, and collects each
 * non-null reply into a JSON array. An event with no listeners yields an empty array.
 */
package com.belvalin.lib.core;

import com.belvalin.lib.observer.Observer;
import com.belvalin.lib.observer.Observerable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Subject implements Observerable {

    private Map<String, ArrayList<Observer>> observers;

    private static class SingletonHolder{
        private static Subject instance = new Subject();
    }

    public static Subject getInstance(){
        return SingletonHolder.instance;
    }

    private Subject(){
        observers = new HashMap<>();
    }


    @Override
    public void addListener(String event, Observer obj) {

        if(obj == null){
            return;
        }

        // Duplicates are not filtered, so an observer added twice for one event is notified twice.
        if(observers.containsKey(event)){
            observers.get(event).add(obj);
        }else{
            ArrayList<Observer> arr = new ArrayList<>();
            arr.add(obj);
            observers.put(event, arr);
        }


    }

    @Override
    public void remListener(String event, Observer obj) {

        if(obj == null){
            return;
        }

        if(observers.containsKey(event)){
            // ArrayList.remove drops only the first matching entry, and an emptied list stays in
            // the map.
            observers.get(event).remove(obj);
        }


    }

    @Override
    public JSONArray dispatchEvent(String event, JSONObject param) {


        ArrayList<JSONObject> arr = new ArrayList<>();

        if(observers.containsKey(event)){

            ArrayList<Observer> allOb = observers.get(event);

            for (int i = 0; i < allOb.size(); i ++) {

                Observer ob = allOb.get(i);
                JSONObject object = ob.onNotify(event, param);

                if(object != null){
                    arr.add(object);

                }
            }
        }

        return new JSONArray(arr);
    }


}
