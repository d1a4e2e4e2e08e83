/*
 * Checks that H5WebViewClient passes the page-started, page-finished and error callbacks to the
 * H5WebViewEventListener set on it, and lets that listener decide overrides of string URLs. The
 * listener records each forwarded call as a string, so a single list comparison proves both that
 * each call was forwarded and the order of the calls. Before any listener is set, the client
 * declines to override.
 */
package com.transsion.gamead.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5WebViewClientTest {

    @Test
    public void handsThePageEventsToItsListener() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        H5WebViewClient client = new H5WebViewClient();
        // This call comes before setListener, so with no listener the client lets the WebView load
        // the URL itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://game.example/next"));

        List<String> events = new ArrayList<>();
        // Only the three recording callbacks and the string-URL override are checked; the HTTP,
        // SSL and request-based hooks are inert here.
        client.setListener(new H5WebViewEventListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                events.add("error " + errorCode);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The override decision is the listener's own: it claims only URLs that start with
                // "game:".
                return url.startsWith("game:");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        client.onPageStarted(view, "https://game.example/", null);
        client.onPageFinished(view, "https://game.example/");
        // The errorCode -2 is checked only for arriving unchanged at the listener.
        client.onReceivedError(view, -2, "offline", "https://game.example/");

        // List equality also fixes the order: started, then finished, then error, as the client
        // received them.
        assertEquals(List.of("started https://game.example/", "finished https://game.example/", "error -2"), events);
        // Both answers come from the listener's startsWith check, so "game:level/3" is claimed and
        // the https URL is not.
        assertTrue(client.shouldOverrideUrlLoading(view, "game:level/3"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://game.example/next"));
    }
}
