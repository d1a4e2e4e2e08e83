/*
 * An OkHttp interceptor that passes each request on unchanged and times the call. When the "ADSDK"
 * tag is loggable at DEBUG, it logs the URL and headers before the call, and the elapsed
 * milliseconds and response code after it.
 */
package com.cloud.tornetra.net.interceptor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.NetLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器
 * <p>
 * 根据条件打印日志
 */

public class RequestInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // The builder is rebuilt with no changes, so requestData carries the same URL, headers and
        // body as the original request.
        Request requestData = builder.build();
        if (Log.isLoggable("ADSDK", Log.DEBUG)) {
            NetLogUtil.netLog("requestUrl=" + requestData.url());
            NetLogUtil.netLog("[request-headers]:" + requestData.headers());
        }
        long startTimeNs = System.nanoTime();
        // If proceed throws, the IOException propagates and no cost or code is logged.
        Response result = chain.proceed(requestData);
        long endTimeNs = System.nanoTime();
        // nanoTime is monotonic, so the difference is a true elapsed time; for example,
        // 250,000,000 ns converts to 250 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(endTimeNs - startTimeNs);
        if (Log.isLoggable("ADSDK", Log.DEBUG)) {
            NetLogUtil.netLog("[costs]:" + tookMs + "ms");
            NetLogUtil.netLog("[response-code]:" + result.code());
        }
        return result;
    }
}
