/*
 * Stand-in for the game-ad API's init listener (com.transsion.gamead), an ad service that is not
 * served: code 200 is success, 400 failure.
 */
package com.transsion.gamead;

public interface InitListener {
    void onStateChange(int code, String msg);
}
