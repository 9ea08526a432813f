/*
 * Builds, in code and without XML, a vertical white form of two full-width text lines. Each line
 * shows a hint and a coloured dot at its start, green for the start line and red for the
 * destination line. The ids on the lines let them be found by id, and the getters and setters give
 * direct access to each line and its text.
 */
package com.melnodex.passenger.bussiness.order.realtime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;

/**
 * The two-line address form of the realtime publish page: a start line and a destination line.
 * Tapping a line is wired by the page's presenter.
 */
public class FormOrderView extends LinearLayout {

    private TextView startTextView;

    private TextView endTextView;

    public FormOrderView(Context context) {
        this(context, null);
    }

    public FormOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The order of the two addLine calls sets the order on screen: start above destination.
        startTextView = addLine(context, R.id.yc_start_address, R.string.order_start_address_hint, 0xFF43A047);
        endTextView = addLine(context, R.id.yc_end_address, R.string.order_end_address_hint, 0xFFE53935);
    }

    /**
     * Builds one line and adds it to this layout before returning it, so each call appends below
     * the previous line.
     */
    private TextView addLine(Context context, int id, int hint, int dotColor) {
        TextView line = new TextView(context);
        line.setId(id);
        line.setHint(hint);
        line.setTextColor(0xFF333333);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        line.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels for the current density: at density 2.0 that is 24 px. It is used for
        // the padding, for the dot's size, and halved (12 px) for the gap between dot and text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        line.setPadding(pad, pad, pad, pad);
        line.setCompoundDrawablePadding(pad / 2);
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(dotColor);
        dot.setSize(pad, pad);
        // WithIntrinsicBounds takes the size set on the drawable, so the dot is drawn pad by pad;
        // without setSize the oval would have no intrinsic size.
        line.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    public TextView getStartTextView() {
        return startTextView;
    }

    public TextView getEndTextView() {
        return endTextView;
    }

    public void setStartTextView(String text) {
        // When the text is null or empty, the hint set in addLine shows again.
        startTextView.setText(text);
    }

    public void setEndTextView(String text) {
        endTextView.setText(text);
    }
}
