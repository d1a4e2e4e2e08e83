/*
 * Performs HTTP requests off the main thread: each HttpExecuteParam handed to execute is sent in
 * turn by doHttp, which tries it up to the param's retry count and reports through the param's
 * callback. The body of the first status-200 response goes to onHttpResponse; only the last failed
 * attempt calls onHttpError. POST bodies are sent form-encoded, and responses are read as text by
 * dealResponseResult. Before each attempt, handleSSL may replace the process-wide default HTTPS
 * socket factory on API 16 to 20.
 */
package com.fenredor.common.net;

import android.os.AsyncTask;
import android.os.Build;

import com.fenredor.common.utils.IOUtils;
import com.fenredor.common.utils.SGLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class HttpExecuteTask extends AsyncTask<HttpExecuteParam, String, String> {

    @Override
    protected String doInBackground(HttpExecuteParam... params) {

        // Params are handled one after another on the same background thread; the returned string
        // is constant, so results reach callers only through callbacks.
        for (HttpExecuteParam param : params) {
            doHttp(param);
        }
        return "SUCCESS";
    }

    private void doHttp(HttpExecuteParam param) {
        // The comparison is case-sensitive, and any other method sends no body using the
        // connection's default method, GET.
        boolean isPost = "POST".equals(param.getMethod());
        int retryTimes = param.getRetryTimes();
        OutputStream outStream = null;
        HttpURLConnection urlConnection = null;
        // With retryTimes of 0 or less the loop never runs and no callback fires. With retryTimes
        // 3, attempts run for i = 0, 1, 2, and an error is reported only at i = 2.
        for (int i = 0; i < retryTimes; i++) {
            SGLog.i("HttpExecuteTask--->connectTimes:" + i);
            URL url = null;
            try {
                url = new URL(param.getUrl());
                // This runs on every attempt and changes the default factory used by later HTTPS
                // connections, so it comes before openConnection.
                handleSSL();

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setUseCaches(false);
                if (isPost) {
                    // The length uses the same default-charset getBytes() as the write below, so
                    // the header matches the bytes actually sent.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(param.getBody().getBytes().length));
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setInstanceFollowRedirects(true);
                }

                // All request properties must be set before connect; setting them afterwards
                // throws IllegalStateException.
                urlConnection.connect();

                if (isPost) {
                    outStream = urlConnection.getOutputStream();
                    outStream.write(param.getBody().getBytes());
                    outStream.flush();
                }


                int responseCode = urlConnection.getResponseCode();
                // Only 200 counts as success; statuses such as 201 or 204 are treated as failures
                // and retried.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String result = dealResponseResult(urlConnection.getInputStream());
                    SGLog.i("url=" + url + ", result=" + result);
                    param.getCallback().onHttpResponse(result);
                    break;
                } else {
                    // Earlier failures are silent, and the next attempt starts at once with no
                    // delay.
                    if (i >= (retryTimes - 1)) {
                        param.getCallback().onHttpError(responseCode);
                    }
                }
            } catch (Throwable e) {
                SGLog.e("execute http error,url:" + param.getUrl(), e);
                if (i >= (retryTimes - 1)) {
                    // -404 marks an exception rather than an HTTP status. Because onHttpResponse
                    // is called inside the try, an exception it throws also lands here.
                    param.getCallback().onHttpError(-404);
                }
            } finally {
                // The finally block also runs after the break, so the connection is disconnected
                // on success too.
                IOUtils.closeOutputStream(outStream);

                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * readLine strips line terminators, so lines are joined without separators: "a\nb" becomes
     * "ab". Decoding uses the platform default charset. On a read error null is returned and
     * passed to onHttpResponse.
     */
    private static String dealResponseResult(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeReader(reader);
        }
        return stringBuilder.toString();
    }

    /**
     * Handle the TLSv1 when the version is between 4.1 and 4.4 (API 16 to 20)
     */
    private static void handleSSL() {
        try {
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 20) {
                // platform default trust manager, so server certificates are still verified
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Initialising with a null KeyStore makes the factory use the system's default
                // trust store; the first manager it returns is taken.
                X509TrustManager xtm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

                SSLContext sslContext = SSLContext.getInstance("TLSv1");
                sslContext.init(null, null, null);
                // This is a static default, so it affects every HttpsURLConnection created
                // afterwards in the process, not only this task's.
                HttpsURLConnection.setDefaultSSLSocketFactory(new SSL(xtm));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
