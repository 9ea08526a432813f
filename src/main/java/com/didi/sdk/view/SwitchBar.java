/*
 * A custom-drawn on/off switch. Every click flips the checked state through a wrapper placed
 * around any click listener, before the caller's listener runs. onDraw paints a rounded track with
 * a white knob on the side the state picks.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch; a tap flips it. */
public class SwitchBar extends View {
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchBar(Context context) {
        this(context, null);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Passing null still installs the wrapper below, so the switch toggles even when no
        // listener is ever set.
        setOnClickListener(null);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the caller's listener runs, so isChecked inside that
                // listener already returns the new value.
                setChecked(!checked);
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 52 by 30 dp, so 104 by 60 px at density 2, unless the parent's spec fixes or
        // caps the size.
        setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(checked ? Color.rgb(0xFF, 0x8A, 0x00) : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob leaves a 2px margin: at a height of 60 its radius is 28, centered 30px in from
        // the chosen end.
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
