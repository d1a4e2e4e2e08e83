/*
 * Holds a process-wide mutable flag for engine readiness, which starts as false.
 */
package com.belvalin.lib.data;

public class GlobalData {
    public static boolean engineIsReady = false;
}
