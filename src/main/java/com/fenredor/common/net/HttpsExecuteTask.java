/*
 * Sends HTTPS requests in the background, one HttpExecuteParam at a time, with a form-encoded body
 * for POST and a fresh TLS context for each attempt. Each request is tried up to its retry count.
 * The first status-200 body goes to onHttpResponse, and only the last failed attempt calls
 * onHttpError, with the status code, or -404 when an exception was thrown. A URL that is not https
 * yields a plain connection, so the cast fails and the attempt counts as an exception.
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

class HttpsExecuteTask extends AsyncTask<HttpExecuteParam, String, String> {

    @Override
    protected String doInBackground(HttpExecuteParam... params) {

        // Params run sequentially on one worker thread; the constant return value carries no
        // result.
        for (HttpExecuteParam param : params) {
            doHttps(param);
        }
        return "SUCCESS";
    }

    private void doHttps(HttpExecuteParam param) {
        boolean isPost = "POST".equals(param.getMethod());
        int retryTimes = param.getRetryTimes();
        OutputStream outStream = null;
        HttpsURLConnection urlConnection = null;
        // A retryTimes of 0 or less skips the loop, so neither callback is called. Otherwise
        // attempt i is final when i equals retryTimes - 1.
        for (int i = 0; i < retryTimes; i++) {
            SGLog.i("HttpsExecuteTask--->connectTimes:" + i);
            URL url = null;
            try {
                url = new URL(param.getUrl());

                urlConnection = (HttpsURLConnection) url.openConnection();
                // The context is created per attempt and set only on this connection, so the
                // process-wide default factory is left unchanged.
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                // default trust managers: server certificates are verified
                sslcontext.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setUseCaches(false);
                if (isPost) {
                    // The default-charset byte length is used both here and in the write below, so
                    // the header agrees with the body.
                    urlConnection.setRequestProperty("Content-Length", String.valueOf(param.getBody().getBytes().length));
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setInstanceFollowRedirects(true);
                }

                // Properties set after connect would throw IllegalStateException, so connect must
                // follow all configuration.
                urlConnection.connect();

                if (isPost) {
                    outStream = urlConnection.getOutputStream();
                    outStream.write(param.getBody().getBytes());
                    outStream.flush();
                }


                int responseCode = urlConnection.getResponseCode();
                // Only exactly 200 is success; any other code leads to an immediate retry without
                // delay.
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
                // This also catches exceptions thrown by onHttpResponse, which then cause another
                // attempt or, on the last one, an error callback.
                if (i >= (retryTimes - 1)) {
                    param.getCallback().onHttpError(-404);
                }
            } finally {
                // This runs on every path, including after a successful break.
                IOUtils.closeOutputStream(outStream);

                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * Lines are concatenated without their terminators and decoded with the platform default
     * charset; a read error yields null.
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
