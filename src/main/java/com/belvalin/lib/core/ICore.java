/*
 * Callback through which CoreManager sends a method name and a JSON string outward.
 */
package com.belvalin.lib.core;

public interface ICore {
    void Cocos2dThreadSync(String methodName, String value);
}
