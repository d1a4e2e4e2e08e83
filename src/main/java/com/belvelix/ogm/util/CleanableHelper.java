/*
 * Runs a Cleaner registration's cleanup action now instead of waiting for its object to become
 * unreachable.
 */
package com.belvelix.ogm.util;

import java.lang.ref.Cleaner;

public final class CleanableHelper {

    public static void cleanCleanable(Cleaner.Cleanable c) {
        // Cleaner runs each action at most once, so later calls do nothing.
        c.clean();
    }

}
