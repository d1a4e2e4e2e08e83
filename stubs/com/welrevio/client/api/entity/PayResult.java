/*
 * Stand-in for the WELREVIO SDK's payment result (com.welrevio.client.api.entity), which is not
 * served: a code and a message.
 */
package com.welrevio.client.api.entity;

public class PayResult {
    private final int code;
    private final String msg;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
