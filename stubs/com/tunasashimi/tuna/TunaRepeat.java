/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): a row of repeated
 * dots, as a page indicator; b(count) sets how many.
 */
package com.tunasashimi.tuna;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

public class TunaRepeat extends TunaView {
    private int count;

    public TunaRepeat(Context context) {
        super(context);
    }

    public TunaRepeat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        float r = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(r * 2 + i * r * 4, getHeight() / 2f, r, paint);
        }
    }
}
