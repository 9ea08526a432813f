/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): a plain view that
 * draws a filled rounded shape, with a touch listener (a), a badge dot (b) and a size helper.
 */
package com.tunasashimi.tuna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class TunaView extends View {

    /** Called when a touch on the view is released inside it. */
    public interface TunaTouchUpListener {
        void a(TunaView view);
    }

    private TunaTouchUpListener touchUpListener;
    private boolean badge;
    private float size;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TunaView(Context context) {
        super(context);
    }

    public TunaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(TunaTouchUpListener listener) {
        touchUpListener = listener;
        setClickable(true);
    }

    /** Shows or hides the badge dot. */
    public void b(boolean show) {
        badge = show;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && touchUpListener != null) {
            touchUpListener.a(this);
            return true;
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        boolean r = super.performClick();
        if (touchUpListener != null) {
            touchUpListener.a(this);
            return true;
        }
        return r;
    }

    /** Sets the size of the view's drawn element, in px. */
    public static void a(TunaView view, float size) {
        view.size = size;
        view.invalidate();
    }

    public static DisplayMetrics a(View view) {
        return view.getResources().getDisplayMetrics();
    }

    public static float a(int unit, float value, DisplayMetrics metrics) {
        return TypedValue.applyDimension(unit, value, metrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge) {
            paint.setColor(Color.RED);
            float r = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
