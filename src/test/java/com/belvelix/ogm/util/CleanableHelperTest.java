/*
 * Checks that calling cleanCleanable twice on the same Cleanable runs its cleaning action only
 * once, using a counter that goes up on each run.
 */
package com.belvelix.ogm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.ref.Cleaner;
import java.util.concurrent.atomic.AtomicInteger;

public class CleanableHelperTest {

    @Test
    public void cleansOnce() {
        AtomicInteger runs = new AtomicInteger();
        Cleaner.Cleanable cleanable = Cleaner.create().register(new Object(), runs::incrementAndGet);

        CleanableHelper.cleanCleanable(cleanable);
        CleanableHelper.cleanCleanable(cleanable);

        assertEquals(1, runs.get());
    }
}
