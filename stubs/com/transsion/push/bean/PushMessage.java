/*
 * Stand-in for the push SDK's message (com.transsion.push.bean), which is not served.
 */
package com.transsion.push.bean;

public class PushMessage {
    public long messageId;
    public String title;
    public String content;
}
