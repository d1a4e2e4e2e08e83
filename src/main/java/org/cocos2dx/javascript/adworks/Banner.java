/*
 * Wraps the SDK banner view for one activity. init creates the TGBannerView on the UI thread and
 * attaches a listener that only logs load, open, impression and close events. showBannerAd loads
 * the view, which is what puts the banner up, and hideBannerAd closes it. Both are posted to the
 * UI thread and do nothing until init has set the activity.
 */
package org.cocos2dx.javascript.adworks;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.impl.TGBannerView;

public class Banner {

    private String bannerId = "";
    private ViewGroup container = null;

    private Activity activity = null;
    private ViewGroup.LayoutParams layoutParams = null;

    private TGBannerView mTGBannerView = null;

    public void hideBannerAd()
    {
        // Only the activity is checked. mTGBannerView is created in the task init posts, and tasks
        // posted to the UI thread run in order, so a hide or show issued after init runs after
        // that creation.
        if (null == activity) return;

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("ContentValues=========关闭banner广告");
                        mTGBannerView.close(activity);
                    }
                }
        );
    }

    public void init(Activity act, String id, RelativeLayout layout)
    {
        activity = act;
        bannerId = id;

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Calling init again keeps the existing view but attaches a new listener
                        // to it.
                        if (mTGBannerView == null) {
                            mTGBannerView = AdHelper.newInstanceTGBannerView(activity);
                        }
                        // Every listener method only logs; banner events are not forwarded to
                        // AdManager or the script.
                        mTGBannerView.setListener(new GameAdBannerListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.i(TAG, "Banner onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(int code, String reason) {
                                Log.i(TAG, "Banner广告加载失败，错误码=" + code + ",错误信息=" + reason);
                            }

                            @Override
                            public void onAdOpened() {
                                Log.i(TAG, "Banner onAdOpened");
                            }

                            @Override
                            public void onAdImpression() {
                                Log.i(TAG, "Banner onAdImpression");
                            }

                            @Override
                            public void onAdClosed() {
                                Log.i(TAG, "Banner onAdClosed");
                            }
                        });
                    }
                }
        );
    }

    public void showBannerAd()
    {
        // Same guard as hideBannerAd: before init there is no activity to post to, so the call is
        // ignored.
        if (null == activity) return;

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("ContentValues=========展示banner广告");
                        // Showing is done through load; this class has no separate display step.
                        mTGBannerView.load(activity);
                    }
                }
        );
    }
}
