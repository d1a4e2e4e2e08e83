/*
 * Round-trips SGChannelInfo through buildJson and parseJson and checks how parsing behaves when a
 * key is missing.
 */
package com.welrevio.client.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGChannelInfoTest {

    @Test
    public void jsonRoundTrip() throws Exception {
        SGChannelInfo info = new SGChannelInfo();
        info.setIdtoken("token");
        info.setName("Ann");
        info.setUserId("u1");
        info.setWidth(96);

        SGChannelInfo back = SGChannelInfo.parseJson(SGChannelInfo.buildJson(info));

        assertEquals("token", back.getIdtoken());
        assertEquals("Ann", back.getName());
        assertEquals("u1", back.getUserId());
        assertEquals(96, back.getWidth());
        // ImageUrl was never set, so it must come back as null rather than as an empty string.
        assertNull(back.getImageUrl());
        // buildJson(null) yields an empty string, not null and not an exception.
        assertEquals("", SGChannelInfo.buildJson(null));
    }

    @Test
    public void aMissingRequiredKeyStopsTheParse() {
        // The Name key is absent; Idtoken is still set, but UserId and Width stay at their
        // defaults, null and 0, so parsing stops at the missing key.
        SGChannelInfo info = SGChannelInfo.parseJson("{\"Idtoken\":\"token\",\"UserId\":\"u1\",\"Width\":96}");

        assertEquals("token", info.getIdtoken());
        assertNull(info.getUserId());
        assertEquals(0, info.getWidth());
    }
}
