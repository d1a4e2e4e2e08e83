/*
 * Serializable container for three strategy lists, cache, request and show, each read and replaced
 * through getters and setters.
 */
package com.velberia.shiyou.adworks.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Strategy implements Serializable {
    /**
     * Each list starts as Collections.emptyList(), so a fresh instance never returns null, but
     * that list is immutable and adding to it throws UnsupportedOperationException.
     */
    public List<Cache> cache = Collections.emptyList();
    public List<Request> request = Collections.emptyList();
    public List<Show> show = Collections.emptyList();

    public List<Cache> getCache() {
        return cache;
    }

    public List<Request> getRequest() {
        return request;
    }

    public List<Show> getShow() {
        return show;
    }

    /**
     * Setters store the given reference as is, so passing null here makes the getter return null.
     */
    public void setCache(List<Cache> cache) {
        this.cache = cache;
    }

    public void setRequest(List<Request> request) {
        this.request = request;
    }

    public void setShow(List<Show> show) {
        this.show = show;
    }
}
