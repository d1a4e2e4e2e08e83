/*
 * Runs RequestInterceptor inside an OkHttp client against a local mock server. It checks that
 * requests pass through with their headers, that responses come back intact, and that the
 * interceptor logs under ADSDK only once that tag is loggable at debug level.
 */
package com.cloud.tornetra.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    @Test
    public void passesTheRequestOnAndLogsItWhenLoggable() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two replies are queued, one for each call, and the server hands them out in order.
            server.enqueue(new MockResponse().setResponseCode(202).setBody("ok"));
            server.enqueue(new MockResponse().setResponseCode(200));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).build();

            try (Response quiet = client.newCall(new Request.Builder().url(server.url("/ads?id=1")).header("X-Game", "bubble").build()).execute()) {
                assertEquals(202, quiet.code());
                assertEquals("ok", quiet.body().string());
            }
            // The header set by the caller reaches the server, so the interceptor keeps it.
            assertEquals("bubble", server.takeRequest().getHeader("X-Game"));
            // No ADSDK lines are logged while the tag is not loggable.
            assertTrue(Launch.logs("ADSDK").isEmpty());

            ShadowLog.setLoggable("ADSDK", Log.DEBUG);
            client.newCall(new Request.Builder().url(server.url("/ads")).build()).execute().close();
            List<String> logged = Launch.logs("ADSDK");
            // The first logged line is the request URL and the last is the response code, with any
            // other lines between them.
            assertEquals("requestUrl=" + server.url("/ads"), logged.get(0));
            assertEquals("[response-code]:200", logged.get(logged.size() - 1));
        }
    }
}
