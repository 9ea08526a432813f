/*
 * Caps a RelativeLayout at a share of the screen, whatever its parent allows. onMeasure replaces
 * both incoming specs with AT_MOST limits of 80% of the display width and 55% of its height. Those
 * sizes come from the display metrics read when the view is built.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class YCarDialogLayout extends RelativeLayout{

    private float heightRatio = 0.55f;
    private float widthRatio = 0.8f;

    private DisplayMetrics displayMetrics;

    public YCarDialogLayout(Context context) {
        super(context);
        displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    public YCarDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a 1080 x 1920 display, the limits are 864 px wide and 1056 px high; the cast
        // truncates any fraction.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (displayMetrics.heightPixels * heightRatio), MeasureSpec.AT_MOST);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (displayMetrics.widthPixels * widthRatio), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
