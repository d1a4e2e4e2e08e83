/*
 * Reads properties files from the app's assets and caches each parsed file by name in a static
 * map, so a file that loads successfully is not opened again.
 */
package com.belvalin.lib.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesUtils {
    private static HashMap<String, Properties> properties = new HashMap<>();
    private static boolean readProperties(Context context, String name){
        try (InputStream input = context.getAssets().open(name)) {
            Properties properties = new Properties();
            properties.load(input);
            PropertiesUtils.properties.put(name,properties);
            return true;
        }catch (IOException io){
            Log.d("test","IOException");
            io.printStackTrace();
            return false;

        }catch (NullPointerException n){
            Log.d("test","get nothing");
            n.printStackTrace();
            return false;

        }
    }
    public static String getProperties(Context context, String name, String key){
        String value;
        if(properties.containsKey(name)){
            value = properties.get(name).getProperty(key);
            return value;
        }
        // A failed load caches nothing, so later calls retry the read. On failure this method
        // returns an empty string, while a missing key in a loaded file returns null.
        if(!readProperties(context, name)){
            value = "";
        }
        else{
            value = properties.get(name).getProperty(key);
        }
        return value;
    }
}
