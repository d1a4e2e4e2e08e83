/*
 * Contract for an event hub: adding and removing listeners per event, and dispatching with replies
 * gathered into a JSON array.
 */
package com.belvalin.lib.observer;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Observerable {

    void addListener(String event, Observer obj);
    void remListener(String event, Observer obj);

    JSONArray dispatchEvent(String event, JSONObject param);

}
