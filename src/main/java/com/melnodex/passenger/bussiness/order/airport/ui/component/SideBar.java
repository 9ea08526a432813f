/*
 * Draws a vertical index strip, a star icon followed by 23 letters, and turns touches on it into
 * selections. The height is split into 24 equal slots: slot 0 means the star and slot n means
 * LETTERS[n - 1]. dispatchTouchEvent maps the touch y to a slot, stores it in choose, tells the
 * listener and updates the optional popup TextView. onDraw highlights the letter whose slot equals
 * choose. A release resets choose to -1, so nothing is highlighted.
 */
package com.melnodex.passenger.bussiness.order.airport.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.util.ResourceHelper;
import com.melnodex.passenger.R;

/**
 * 侧边字母导航栏
 */
public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 字母索引
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G",
            "H", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "W", "X", "Y", "Z"};
    /**
     * Slot index of the current selection, from 0 for the star to 23, or -1 when nothing is
     * touched.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    /**
     * Optional popup showing the selected letter; left alone when null.
     */
    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // One slot per letter plus one for the star, so a 480 px tall view gives 20 px slots.
        int singleHeight = height / (LETTERS.length + 1);// 获取每一个字母的高度

        Bitmap bitmap = BitmapFactory.decodeResource(SideBar.this.getResources(),
                R.drawable.car_booking_icn_selectcity_star);
        // The icon is centred horizontally and placed as far from the top as from each side.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (width - bitmap.getWidth()) / 2, paint);

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ResourceHelper.getColor(getContext(),R.color.gray));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(24);
            // 选中的状态
            if (i + 1 == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline of letter i sits at the bottom of slot i + 1, pushed down by the icon
            // height.
            float yPos = singleHeight * i + singleHeight + bitmap.getHeight();
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // The paint is reset after each letter so the highlight colour and fake bold do not
            // carry over; every property is set again at the top of the loop.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float yPos = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        final int childCounts = LETTERS.length + 1;
        // With no height yet, the slot maths would divide by zero, so the event is not consumed.
        if(getHeight()==0)
            return false;
        // Example: height 480 and y 100 give 100 / 480 * 24 = 5, which is LETTERS[4], "E". The
        // cast truncates toward zero, so a y slightly above the view, say -10, still gives slot 0.
        final int childHeight = (int) ((yPos / (float) getHeight()) * childCounts);

        switch (action) {
            case MotionEvent.ACTION_UP:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Fires only when the slot changes, so dragging within one slot reports it once;
                // slots outside 0..23 are ignored.
                if (oldChoose != childHeight) {
                    if (childHeight >= 0 && childHeight < childCounts) {
                        if (listener != null) {
                            // Slot 0 reports the fixed string "star" rather than a letter, and the
                            // popup is hidden with empty text.
                            if (childHeight == 0) {
                                listener.onLetterChanged("star");
                            } else {
                                listener.onLetterChanged(LETTERS[childHeight - 1]);
                            }
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(childHeight == 0 ? "" : LETTERS[childHeight - 1]);
                            mTextDialog.setVisibility(childHeight == 0 ? View.INVISIBLE : View.VISIBLE);
                        }

                        choose = childHeight;
                        invalidate();
                    }
                }

                break;
        }
        // Every event is consumed here and never passed on to the View's own touch handling.
        return true;
    }

    /**
     * 设置字母选中变化的监听
     *
     * @param listener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

}
