/*
 * Builds a float ad overlay: a full-size image fills the frame, a close control sits at the top
 * end, and setFloatAdInfo adds a content strip. The strip's shape depends on the show type, and
 * its icon and label depend on the ad's adType. The constructor builds the image and close control
 * once. Each setFloatAdInfo call removes the previous strip and inserts a new one between them, so
 * the close control stays drawn on top. getAdView and getCloseLayout expose the image and close
 * control to callers, and the AdInfo is kept until cleanAdInfo drops it.
 */
package com.transsion.gamead;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.logging.GadLog;
import app.core.context.AppContext;

public class FloatAdView extends FrameLayout {

    private final LinearLayout closeLayout;
    private final AppCompatImageView adImageView;
    private AdInfo adInfo;
    /**
     * Strip added by the latest setFloatAdInfo call with non-null info; null until then, and
     * replaced on each later call.
     */
    ViewGroup contentView;

    /**
     * showType 4 gets a 10dp dark close icon on a transparent background. Any other type gets a
     * close label plus a 10dp icon on translucent black.
     */
    public FloatAdView(@NonNull Context context, int showType) {
        super(context);
        GadLog.info("GAD_Float", "Float Ad View create.");

        adImageView = new AppCompatImageView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adImageView.setLayoutParams(layoutParams);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(adImageView);

        closeLayout = new LinearLayout(context);
        closeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        closeLayout.setLayoutParams(closeParams);
        // ARGB with alpha 0x80, which is black at about 50% opacity (128 of 255).
        closeLayout.setBackgroundColor(0x80000000);
        closeLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Converts 4dp to pixels and truncates: at a density of 2.75 it is 11.0, giving 11 px, and
        // at 1.5 it gives 6 px.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, context.getResources().getDisplayMetrics());
        if (showType == 4) {
            final AppCompatImageView adIcon = new AppCompatImageView(context);
            final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams adIconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            adIcon.setLayoutParams(adIconParam);
            adIcon.setImageResource(R.drawable.ic_close_dark);
            closeLayout.addView(adIcon);
            closeLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            final AppCompatTextView closeText = new AppCompatTextView(context);
            LinearLayout.LayoutParams closeTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            closeTextParam.setMargins(padding, padding, padding, padding);
            closeText.setLayoutParams(closeTextParam);
            closeText.setTextColor(0xffffffff);
            closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            closeText.setText(R.string.close);
            closeLayout.addView(closeText);

            final AppCompatImageView closeIcon = new AppCompatImageView(context);
            final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams closeIconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            closeIconParam.setMarginEnd(padding);
            closeIcon.setLayoutParams(closeIconParam);
            closeIcon.setImageResource(R.drawable.vector_game_sdk_close);
            closeLayout.addView(closeIcon);
        }
        addView(closeLayout);
    }

    /**
     * A null adInfo is stored and the method returns at once, leaving any earlier strip on screen.
     * Otherwise the old strip is removed first, so at most one strip from this method is attached.
     */
    public void setFloatAdInfo(int showType, AdInfo adInfo) {
        this.adInfo = adInfo;
        if (adInfo == null) {
            return;
        }

        GadLog.info("GAD_Float", "Float ad type = " + showType
                + ", float ad info = " + adInfo);
        if (contentView != null) {
            removeView(contentView);
        }

        // Strip views are created with the context from AppContext rather than this view's own
        // context.
        final Context context = AppContext.getContext();
        final int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, context.getResources().getDisplayMetrics());

        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, context.getResources().getDisplayMetrics());

        // Types 1 and 3 get a translucent strip at the bottom start, with a 12dp icon and a 10sp
        // label.
        if (showType == 1 || showType == 3) {
            contentView = new LinearLayout(context);
            ((LinearLayout) contentView).setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            contentView.setLayoutParams(layoutParams);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER_VERTICAL);
            contentView.setBackgroundColor(0x80000000);
            AppCompatImageView adIcon = new AppCompatImageView(context);
            LinearLayout.LayoutParams adIconParam = new LinearLayout.LayoutParams(iconSize, iconSize);
            adIconParam.setMarginStart(padding);
            adIcon.setLayoutParams(adIconParam);
            // adType 0 or 3 shows the download icon and 1 shows the play icon. Any other value
            // leaves the icon without an image and the label below without text.
            if (adInfo.adType == 0 || adInfo.adType == 3) {
                adIcon.setImageResource(R.drawable.game_download);
            } else if (adInfo.adType == 1) {
                adIcon.setImageResource(R.drawable.game_play);
            }
            contentView.addView(adIcon);

            AppCompatTextView adType = new AppCompatTextView(context);
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParam.setMargins(padding, padding, padding, padding);
            adType.setLayoutParams(textParam);
            adType.setTextColor(0xffffffff);
            adType.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            if (adInfo.adType == 0 || adInfo.adType == 3) {
                adType.setText("AD Download");
            } else if (adInfo.adType == 1) {
                adType.setText("AD Play");
            }
            contentView.addView(adType);
        } else if (showType == 2) {
            contentView = new FrameLayout(context);
            contentView.setBackgroundColor(0x80000000);
            final int splashWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    46, context.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams layoutParams = new LayoutParams(splashWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            contentView.setLayoutParams(layoutParams);

            final LinearLayout icons = new LinearLayout(context);
            icons.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams iconLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iconLp.gravity = Gravity.BOTTOM;
            contentView.addView(icons, iconLp);

            final AppCompatImageView icon = new AppCompatImageView(context);
            final int playSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8, context.getResources().getDisplayMetrics());
            // The icon box is three times the 8dp size, computed after truncation: at density
            // 2.75, 8dp is 22 px, so the box is 66 px square.
            LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(playSize * 3, playSize * 3);
            playLp.gravity = Gravity.CENTER_HORIZONTAL;
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (adInfo.adType == 0 || adInfo.adType == 3) {
                icon.setImageResource(R.drawable.game_download);
            } else if (adInfo.adType == 1) {
                icon.setImageResource(R.drawable.game_play);
            }
            icons.addView(icon, playLp);

            final AppCompatTextView adTip = new AppCompatTextView(context);
            adTip.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams adTipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The negative top margin pulls the tip up by one padding toward the icon; the bottom
            // margin keeps the same gap from the bar's lower edge.
            adTipLp.setMargins(0, -1 * padding, 0, padding);
            adTipLp.gravity = Gravity.CENTER_HORIZONTAL;
            adTip.setTextColor(0xffffffff);
            adTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
            adTip.setText("AD");
            icons.addView(adTip, adTipLp);

            // The close control's background is made transparent here, and no other branch of this
            // method sets it back.
            closeLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Every other type, including 4 and 0, gets only the icon, padded by 8dp on each side,
            // over black with alpha 0x66 (about 40% opacity).
            contentView = new LinearLayout(context);
            ((LinearLayout) contentView).setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            contentView.setLayoutParams(layoutParams);
            ((LinearLayout) contentView).setGravity(Gravity.CENTER_VERTICAL);
            AppCompatImageView adIcon = new AppCompatImageView(context);
            int adImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8, context.getResources().getDisplayMetrics());
            final LinearLayout.LayoutParams adIconParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adIcon.setPadding(adImageSize, adImageSize, adImageSize, adImageSize);
            adIcon.setLayoutParams(adIconParam);
            if (adInfo.adType == 0 || adInfo.adType == 3) {
                adIcon.setImageResource(R.drawable.game_download);
            } else if (adInfo.adType == 1) {
                adIcon.setImageResource(R.drawable.game_play);
            }
            adIcon.setBackgroundColor(0x66000000);
            contentView.addView(adIcon);
        }
        // Index 1 puts the strip after the image at 0 and pushes closeLayout to index 2, so the
        // close control is drawn over the strip.
        addView(contentView, 1);
    }

    public AdInfo getFloatAdInfo() {
        return adInfo;
    }

    /**
     * Only the stored AdInfo is dropped; the strip views stay in place until the next
     * setFloatAdInfo call with non-null info.
     */
    public void cleanAdInfo() {
        GadLog.info("GAD_Float", "Clean float ad info.");
        this.adInfo = null;
    }

    public AppCompatImageView getAdView() {
        return adImageView;
    }

    public LinearLayout getCloseLayout() {
        return closeLayout;
    }
}
