/*
 * Singleton keeping the user id, which is empty until setUid or parse supplies one.
 */
package com.zaldenex.sgsdkcommon.core;

import com.belvalin.lib.utils.LogUtils;

import org.json.JSONObject;

public class UserCore {
    private String uid = "";


    private UserCore(){}

    private static class SingletonHolder {
        private static UserCore instance = new UserCore();
    }

    public static UserCore getInstance() { return UserCore.SingletonHolder.instance; }

    public void parse(JSONObject dict){
        LogUtils.Log("UserCore parse info="+dict.toString());
        try {
            // If dict has no "uid" string, getString throws, the catch prints the trace, and uid
            // keeps its previous value.
            uid = dict.getString("uid");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setUid(String uid){
        this.uid = uid;
    }
    public String getUid(){
        return uid;
    }

    public void init(){

    }
}
