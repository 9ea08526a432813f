package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn mark of the DHF order screens. From XML: with no android:entries, the mark beside the
 * hint of a price estimate that has one (props 1) on the VIP screens, a plain coloured dot; with
 * entries, a row of labelled segments (one entry: a switch/mode button whose state is shown by
 * {@link #setActive(boolean)} / {@link #setHighlighted(boolean)}; several: a picker whose chosen
 * segment is {@link #getCurrentIndex()}). From code: an arrow of the given type, colour and
 * shadow.
 */
public class NemesisView extends View {
    private CharSequence[] labels;
    private int currentIndex;
    private boolean active;
    private ArrowType arrowType;
    private int arrowColor;
    private int arrowOffset;
    private int shadowColor;
    private boolean shadow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NemesisView(Context context) {
        this(context, null);
    }

    public NemesisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
            labels = a.getTextArray(0);
            a.recycle();
        }
        if (labels == null) {
            setBackgroundResource(com.melnodex.passenger.R.drawable.send_order_icon);
        } else {
            showState();
        }
    }

    public NemesisView(Context context, int width, int height, ArrowType type, int color, int offset,
            int shadowColor, boolean shadow) {
        super(context);
        setMinimumWidth(width);
        setMinimumHeight(height);
        this.arrowType = type;
        this.arrowColor = color;
        this.arrowOffset = offset;
        this.shadowColor = shadowColor;
        this.shadow = shadow;
    }

    /** On (a switch that is chosen) or off. */
    public void setActive(boolean active) {
        this.active = active;
        showState();
    }

    /** Same as {@link #setActive(boolean)}, for mode buttons. */
    public void setHighlighted(boolean highlighted) {
        setActive(highlighted);
    }

    public boolean isActive() {
        return active;
    }

    public int getItemCount() {
        return labels == null ? 0 : labels.length;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, getItemCount() - 1));
        invalidate();
    }

    private void showState() {
        setBackgroundColor(active ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xDD, 0xDD, 0xDD));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (arrowType != null) {
            Path p = new Path();
            if (arrowType == ArrowType.TRANGLE_REVERSE) {
                p.moveTo(0, 0);
                p.lineTo(w, 0);
                p.lineTo(w / 2f, h - arrowOffset);
            } else {
                p.moveTo(0, h);
                p.lineTo(w, h);
                p.lineTo(w / 2f, arrowOffset);
            }
            p.close();
            if (shadow) {
                paint.setColor(shadowColor);
                canvas.save();
                canvas.translate(0, 2);
                canvas.drawPath(p, paint);
                canvas.restore();
            }
            paint.setColor(arrowColor);
            canvas.drawPath(p, paint);
            return;
        }
        if (labels == null || labels.length == 0) {
            return;
        }
        float seg = w / (float) labels.length;
        paint.setTextSize(h / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.length; i++) {
            boolean chosen = labels.length > 1 ? i == currentIndex : active;
            if (labels.length > 1 && chosen) {
                paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
                canvas.drawRect(i * seg, 0, (i + 1) * seg, h, paint);
            }
            paint.setColor(chosen ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            canvas.drawText(labels[i].toString(), i * seg + seg / 2, h / 2f + paint.getTextSize() / 3, paint);
        }
    }
}
