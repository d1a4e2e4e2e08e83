/*
 * Checks that ConfigSync keeps a single entry for a listener added twice, and that a DataListener
 * keeps the strategy number it was built with.
 */
package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ConfigSyncTest {

    @Test
    public void aListenerIsAddedOnce() {
        ConfigSync.DataListener listener = new ConfigSync.DataListener(2) {
            @Override
            public void onData(Object data) {
            }
        };

        ConfigSync.getInstance().addListener(listener);
        ConfigSync.getInstance().addListener(listener);

        assertEquals(List.of(listener), ConfigSync.getInstance().listeners);
        assertEquals(2, listener.strategy);
    }
}
