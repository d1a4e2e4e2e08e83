/*
 * Enum constants naming the login providers and the stages of a login session.
 */
package com.zaldenex.sgsdkcommon.data;

public class EnumData {
    public enum LoginType{
        invalid,
        offical,
        facebook
    }
    public enum LoginStatus{
        invalid,  //无效
        notLogin, //未登录
        logining, //登录中
        logined  //已经登录
    }
}
