/*
 * Declares the channel enum, with invalid as its first constant.
 */
package com.belvalin.lib.data;

public class ConstData {
    public enum channel {
        invalid,
        sunit,
        ione,
        oppo,
        vivo,
        ksgp,
        chuanyin,
    };
}
