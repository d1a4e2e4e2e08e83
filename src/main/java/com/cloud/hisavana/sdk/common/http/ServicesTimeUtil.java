/*
 * Records how far the device clock is from the server time carried in an ad response, and stores
 * that offset in preferences under a single key.
 */
package com.cloud.hisavana.sdk.common.http;

import android.util.Log;

import com.cloud.hisavana.sdk.SdkLogger;
import com.cloud.hisavana.sdk.data.bean.response.AdResponseBody;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServicesTimeUtil {

    public static void saveServicesTime(AdResponseBody response) {
        if (response == null) {
            return;
        }
        if (response.getData() == null) {
            return;
        }
        try {
            String time = response.getData().getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z");
            // A null time string, or one that does not match the pattern, makes parse throw; the
            // exception is caught below and no offset is stored.
            Date date = format.parse(time);
            // 服务器时间
            long servicesTime = date == null ? 0 : date.getTime();

            // 本地的时间戳-服务器的时间
            long timeDifference = System.currentTimeMillis() - servicesTime;

            AdxPreferencesHelper.getInstance().putLong("services_time_difference_value", timeDifference);
        } catch (Exception e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        }

    }
}
