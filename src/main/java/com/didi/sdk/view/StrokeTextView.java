/*
 * A TextView that draws its text twice per frame. The first pass uses a stroked paint in the
 * outline color and width, and the second fills the text in its own color on top, so the outline
 * shows around the glyphs.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

/** A TextView whose text has an outline (white, 2px by default) drawn under it. */
public class StrokeTextView extends TextView {
    private final int strokeColor = Color.WHITE;
    private final float strokeWidth = 2f;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The stroke pass draws in the outline color. Style and color are then restored before
            // the fill pass, since leaving STROKE set would draw hollow text.
            setTextColorSilently(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColorSilently(textColor);
        }
        super.onDraw(canvas);
    }

    private void setTextColorSilently(int color) {
        try {
            // The color is written straight into TextView's field rather than through
            // setTextColor; if that fails, the paint color is still set below.
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.setInt(this, color);
        } catch (Exception ignored) {
        }
        getPaint().setColor(color);
    }
}
