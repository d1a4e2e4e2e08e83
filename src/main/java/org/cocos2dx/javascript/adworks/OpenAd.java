/*
 * Loads, shows and destroys the app-open ad through AdHelper. init records the activity and starts
 * a load on the UI thread. show checks readiness on the UI thread and, if an ad is loaded, shows
 * it with a listener that only logs. hideWelcome destroys the ad. Unlike the other ad types, none
 * of these events are reported to AdManager or the script.
 */
package org.cocos2dx.javascript.adworks;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.OnOpenAppLoadListener;
import com.transsion.gamead.OnOpenAppShowListener;

public class OpenAd {

    private Activity activity = null;

    /**
     * activity is set by init. AdManager calls this only after sdkInitSuccess has created and
     * initialized this object.
     */
    public void hideWelcome()
    {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AdHelper.destroyAppOpenAd();
                    }
                }
        );
    }

    public void init(Activity act)
    {
        this.activity = act;

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Load results are only logged; show later checks readiness itself.
                        AdHelper.loadAppOpenAd(activity, new OnOpenAppLoadListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.d(TAG, "开屏广告加载完成");
                            }

                            @Override
                            public void onAdError(int code, String message) {
                                Log.e(TAG, "开屏广告加载失败：错误码= " + code + "，错误信息=" + message);
                            }
                        });
                    }
                }
        );
    }

    public boolean show()
    {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // When no ad is ready, no new load is started here, unlike in Intertitial
                        // and Reward. A later show succeeds only if the load started by init
                        // completed.
                        if (AdHelper.isOpenAppAdReady()) {

                            AdHelper.showAppOpenAd(activity, new OnOpenAppShowListener() {
                                @Override
                                public void onAdShowed() {
                                    Log.d("GAD_Open", "开屏广告展示成功");
                                    System.out.println("======================开屏广告展示成功");
                                }

                                @Override
                                public void onAdClicked() {
                                    Log.d("GAD_Open", "开屏广告点击");
                                    System.out.println("======================开屏广告点击");
                                }

                                @Override
                                public void onAdDismissed() {
                                    Log.d("GAD_Open", "开屏广告关闭");
                                    System.out.println("======================开屏广告关闭");
                                }

                                // Show errors are printed and nothing else happens; the ad is not
                                // reloaded.
                                @Override
                                public void onAdError(int code, String message) {
                                    Log.e("======================", "onAdError: ");
                                    System.out.println("======================开屏广告展示错误：错误码= " + code + "，错误信息=" + message);
                                }
                            });
                        } else {
                            System.out.println("======================广告还没加载成功，建议您等待广告加载成功或发起加载广告");
                        }
                    }
                }
        );

        // Returns true in every case, even when no ad was ready to show.
        return true;
    }

}
