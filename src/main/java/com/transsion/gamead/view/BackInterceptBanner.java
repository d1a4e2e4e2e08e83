/*
 * An ImageView whose measured height always comes from the width it is given, so the view keeps a
 * fixed aspect ratio whatever image it shows; the four constructors only pass through to
 * ImageView.
 */
package com.transsion.gamead.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class BackInterceptBanner extends ImageView {
    public BackInterceptBanner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from the width spec whatever its mode. For a 616 px width the height
        // is 616 × 172 / 308 = 344 px, and the int cast truncates any fraction.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // height follows the width at a 308:172 ratio
        int height = (int) (width * 172.0 / 308.0);
        // Passing the height as EXACTLY makes ImageView use it instead of a height from the
        // drawable, while the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public BackInterceptBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BackInterceptBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BackInterceptBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
