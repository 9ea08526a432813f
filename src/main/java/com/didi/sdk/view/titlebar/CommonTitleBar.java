/*
 * Builds a fixed horizontal bar in code from three children of equal height: a square back arrow,
 * a title that takes the rest of the width, and an empty square of the same size.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: back arrow on the left, title in the middle. */
public class CommonTitleBar extends LinearLayout {
    private final TextView back;
    private final TextView title;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels for this display, e.g. 96 px at density 2.0; it is the bar height and
        // the side of both squares.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        back = new TextView(context);
        back.setText("〈");
        back.setGravity(Gravity.CENTER);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(back, new LayoutParams(h, h));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Width 0 with weight 1 lets the title fill whatever width the two squares leave.
        addView(title, new LayoutParams(0, h, 1));
        // A blank square as wide as the back arrow keeps the title centred on the whole bar.
        addView(new View(context), new LayoutParams(h, h));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftBackListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }
}
