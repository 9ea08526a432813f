/*
 * A LinearLayout that inflates its child layout into itself. After the children are drawn, it
 * paints coloured bands above and below a central strip as tall as the wheel's tallest text, plus
 * two grey separator lines. Together these frame the selected row.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.view.wheel.Wheel;
import com.melnodex.passenger.R;

public class YCarTimePickerView extends LinearLayout {
    public YCarTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.ycar_time_picker, this);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int height = getMeasuredHeight();
        // The child at index 1 is assumed to be the Wheel, so changing the order in the inflated
        // layout would break this cast.
        float maxTextHeight = ((Wheel) getChildAt(1)).getMaxTextHeight();
        // For example, a height of 300 and a text height of 60 give a gap of 120. The bands then
        // cover 0–120 and 180–300, and the second band's bottom equals the full height.
        float gap = (height - maxTextHeight) / 2f;
        Paint paint = new Paint();
        paint.setColor(ResourceHelper.getColor(getContext(), R.color.yc_time_delay_picker_color));
        canvas.drawRect(0, 0, getMeasuredWidth(), gap, paint);
        canvas.drawRect(0, gap + maxTextHeight, getMeasuredWidth(), gap * 2 + maxTextHeight, paint);

        paint.setColor(ResourceHelper.getColor(getContext(), R.color.light_gray_s));

        // Ten dp in pixels. At density 2 the margin is 20, which puts the lines at 100 and 200,
        // inside the bands and 20px away from the strip.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        canvas.drawLine(0, gap - margin, getMeasuredWidth(), gap - margin, paint);
        canvas.drawLine(0, gap + maxTextHeight + margin, getMeasuredWidth(), gap + maxTextHeight + margin, paint);
    }
}
