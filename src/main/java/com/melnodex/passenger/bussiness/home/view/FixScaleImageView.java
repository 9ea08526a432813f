/*
 * An ImageView whose height is always its measured width times a ratio read from the
 * FixScaleImageView styleable. The ratio defaults to 1.0, so the view is square when the attribute
 * is absent or when it is built from code without attributes.
 */
package com.melnodex.passenger.bussiness.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnodex.passenger.R;

public class FixScaleImageView extends ImageView {

    private float aspectRatio = 1.0f;

    public FixScaleImageView(Context context) {
        super(context);
    }

    public FixScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FixScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public FixScaleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    // Height follows the measured width by the configured ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes, so the base class measures the view as width by
        // width before the height is replaced below.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 600 with ratio 0.5 gives height 300; the cast truncates, so ratio 0.333
        // gives 199.
        setMeasuredDimension(width, (int) (width * aspectRatio));

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixScaleImageView);
            aspectRatio = a.getFloat(0, 1.0f);
            a.recycle();
        }
    }
}
