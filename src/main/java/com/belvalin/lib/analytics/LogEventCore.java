/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvalin.lib.analytics;

public class LogEventCore {
}
