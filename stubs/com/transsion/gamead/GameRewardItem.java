/*
 * Stand-in for the game-ad API's reward (com.transsion.gamead), an ad service that is not served.
 */
package com.transsion.gamead;

public class GameRewardItem {
    private final String type;
    private final int amount;

    public GameRewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
