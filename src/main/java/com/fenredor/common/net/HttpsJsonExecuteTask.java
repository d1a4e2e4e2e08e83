/*
 * Sends JSON over HTTPS in the background, handling each HttpExecuteParam in turn with retries and
 * a per-attempt TLS context. The param's body string is written unchanged as the POST body. The
 * first status-200 response text goes to onHttpResponse, and the last failed attempt reports the
 * status code, or -404 after an exception, through onHttpError. An http URL fails the cast to
 * HttpsURLConnection and so counts as an exception.
 */
package com.fenredor.common.net;

import android.os.AsyncTask;

import com.fenredor.common.utils.IOUtils;
import com.fenredor.common.utils.SGLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpsJsonExecuteTask extends AsyncTask<HttpExecuteParam, String, String> {

    @Override
    protected String doInBackground(HttpExecuteParam... params) {

        // Requests run one after another on the same background thread; results reach callers only
        // through callbacks.
        for (HttpExecuteParam param : params) {
            doHttps(param);
        }
        return "SUCCESS";
    }

    private void doHttps(HttpExecuteParam param) {
        SGLog.i("doHttps--->param:"+param.getBody());
        // Only the exact, case-sensitive string "POST" writes a body; anything else is a bodyless
        // GET.
        boolean isPost = "POST".equals(param.getMethod());
        int retryTimes = param.getRetryTimes();
        OutputStream outStream = null;
        HttpsURLConnection urlConnection = null;
        // With retryTimes of 0 or less nothing is sent and no callback fires. With 2, the attempt
        // at i = 1 is the one that reports errors.
        for (int i = 0; i < retryTimes; i++) {
            SGLog.i("HttpsJsonExecuteTask--->connectTimes:" + i);
            URL url = null;
            try {
                url = new URL(param.getUrl());

                urlConnection = (HttpsURLConnection) url.openConnection();
                // The TLS context is built per attempt and applied only to this connection.
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                // default trust managers: server certificates are verified
                sslcontext.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                // The body is sent as given; no JSON encoding or validation happens here.
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setUseCaches(false);
                if (isPost) {
                    // Both the length and the write use default-charset bytes, so Content-Length
                    // matches what is sent.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(param.getBody().getBytes().length));
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setInstanceFollowRedirects(true);
                }

                // Every setter above must run before connect, which fixes the request
                // configuration.
                urlConnection.connect();

                if (isPost) {
                    outStream = urlConnection.getOutputStream();
                    outStream.write(param.getBody().getBytes());
                    outStream.flush();
                }


                int responseCode = urlConnection.getResponseCode();
                // Success means exactly 200; other statuses are retried at once until the last
                // attempt.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    String result = dealResponseResult(urlConnection.getInputStream());
                    SGLog.i("url=" + url + ", result=" + result);
                    param.getCallback().onHttpResponse(result);
                    break;
                } else {
                    if (i >= (retryTimes - 1)) {
                        param.getCallback().onHttpError(responseCode);
                    }
                }
            } catch (Throwable e) {
                SGLog.e("execute http error,url:" + param.getUrl(), e);
                // onHttpResponse runs inside the try, so an exception it throws is handled here as
                // well.
                if (i >= (retryTimes - 1)) {
                    param.getCallback().onHttpError(-404);
                }
            } finally {
                // This runs after a successful break too, so each attempt's connection is
                // disconnected.
                IOUtils.closeOutputStream(outStream);

                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * readLine drops line terminators, so a multi-line JSON reply comes back on one line; a read
     * error returns null.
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


}
