/*
 * The handlers shown register themselves in init and may return a JSON reply from onNotify.
 */
package com.belvalin.lib.observer;

import org.json.JSONObject;

public interface Observer {

    void init();
    JSONObject onNotify(String event, JSONObject paramer);
}
