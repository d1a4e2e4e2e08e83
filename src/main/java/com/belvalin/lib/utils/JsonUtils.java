/*
 * Converts between JSON strings, JSONObject and Android Bundle.
 */
package com.belvalin.lib.utils;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject stringToJsonObject(String valueString) throws JSONException {

        JSONObject obj = null;

        // An empty string yields an empty object instead of throwing.
        if("".equals(valueString)){
            obj = new JSONObject();
        }else{
            obj = new JSONObject(valueString);
        }
        return obj;
    }

    public static String JsonObjectToString(JSONObject obj){

        return obj.toString();
    }

    public static Bundle JsonObjectToBundle(JSONObject obj) throws JSONException {

        Bundle b = new Bundle();

        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every value is stored in its toString form, so numbers, booleans and nested objects
            // all reach the Bundle as strings; for example, 3 becomes "3".
            String value = obj.get(key).toString();
            b.putString(key, value);
        }


        return b;
    }

}
