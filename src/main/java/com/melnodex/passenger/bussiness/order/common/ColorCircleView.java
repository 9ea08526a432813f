/*
 * A view that draws one filled circle with a 15dp radius at its centre. Callers set its colour
 * through setBackgroundColor, which recolours the circle's paint and redraws the view rather than
 * changing the view's background.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.passenger.lib.utils.AppInfoUtil;

public class ColorCircleView extends View {

    private Paint paint = new Paint();

    public ColorCircleView(Context context) {
        super(context);
        if(paint != null) {
            paint.setColor(Color.BLACK);
        }
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre uses integer division, so a 41px-wide view centres the circle at x = 20, and
        // the radius is converted from dp to pixels on every draw.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, AppInfoUtil.dip2px(getContext(), 15), paint);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (paint != null) {
            paint.setColor(color);
            invalidate();
        }
    }
}
