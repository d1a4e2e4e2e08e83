/*
 * Stand-in for the game-ad API's banner view (com.transsion.gamead.impl), an ad service that is
 * not served: a plain placeholder that a load puts at the bottom of the activity and a close takes
 * away. Its listener hears of both on the main looper.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.transsion.gamead.GameAdBannerListener;

public class TGBannerView extends TextView {
    private GameAdBannerListener listener = null;

    public TGBannerView(Activity activity) {
        super(activity);
        setText("AD");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa0));
    }

    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        if (getParent() == null) {
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            activity.addContentView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdLoaded();
            listener.onAdImpression();
        });
    }

    public void close(Activity activity) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
        }
    }
}
