/*
 * Loading indicator that draws three dots in a row and shrinks one at a time, cycling left to
 * right. A Handler runnable advances step every 200 ms and invalidates, and onDraw chooses the
 * small dot from step. setVisibility starts or stops the cycle, and onAttachedToWindow resumes it
 * if it was running when the view was detached.
 */
package com.didi.next.psnger.component.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.next.psnger.R;

public class NextDotLoadingView extends View {

    /**
     * 0 draws all dots at full size, and 1 to 3 select which dot is drawn small. Once started, the
     * frames run 0, 1, 2, 3, 1, 2, 3, ...
     */
    private int step = 0;
    private Context mContext;
    //正常时的颜色
    private Paint paintNormal;
    //当前值得颜色
    private Paint paintPush;
    //正常时,圆的半径
    private float radiusNormal = 8;
    //当前值时,圆的半径
    private float radiusPush = 1;
    //一行上的圆的中心x坐标
    private int circleCenterAX;
    private int circleCenterBX;
    private int circleCenterCX;
    //一行上的圆的中心y坐标
    private int circleCenterY;

    /**
     * Size of the box the dots are centered in: three centers 40 px apart at x 20, 60 and 100, on
     * the box's middle line at y 20.
     */
    private final int viewWidth = 120;
    private final int viewHeight = 40;

    private Handler handler = new Handler();

    private boolean running = false;

    Runnable loadingRunn = new Runnable() {
        @Override
        public void run() {
            updateStepView(step);
            step++;
            // Wrapping to 1 rather than 0 keeps the all-full-size frame out of the repeating
            // cycle.
            if (step >= 4){
                step = 1;
            }
            // Re-posts itself until stopLoading or a detach from the window removes it.
            handler.postDelayed(this,200);
        }
    };

    public NextDotLoadingView(Context context) {
        super(context);
        init(context);

    }

    public NextDotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NextDotLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context) {
        mContext = context;
        paintNormal = new Paint();
        paintNormal.setColor(context.getResources().getColor(R.color.car_title_bar_line_bg));
        paintNormal.setAntiAlias(true);
        paintNormal.setStyle(Paint.Style.FILL);

        paintPush = new Paint();
        paintPush.setColor(context.getResources().getColor(R.color.car_title_bar_line_bg));
        paintPush.setStyle(Paint.Style.FILL);
    }

    private void initABC() {
        // Centers the 120 by 40 box in the measured size. For example, a 200 by 60 view gives left
        // 40 and top 10, so the dot centers are x 60, 100, 140 and y 30.
        int left = (getMeasuredWidth() - viewWidth) / 2;
        int top = (getMeasuredHeight() - viewHeight) / 2;

        circleCenterAX = left + 20;
        circleCenterBX = left + 60;
        circleCenterCX = left + 100;

        circleCenterY = top + 20;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers are computed on the first draw, once the view has been measured, and stay fixed
        // afterwards while the first center is nonzero.
        if (circleCenterAX == 0) {
            initABC();
        }
        // The background is filled white on every frame so the previous frame's dots are covered.
        canvas.drawColor(mContext.getResources().getColor(R.color.car_white));
        switch (step) {
            case 0:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 1:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 2:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 3:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusPush, paintPush);
                break;
        }
    }

    /**
     * 更新某一步的数据
     */
    public void updateStepView(int step) {
        this.step = step;
        invalidate();

    }

    private void startLoading(){
        step = 0;
        running = true;
        // Removing first keeps repeated starts from queuing a second runnable and doubling the
        // rate.
        handler.removeCallbacks(loadingRunn);
        handler.post(loadingRunn);
    }

    private void stopLoading(){
        step = 0;
        running = false;
        handler.removeCallbacks(loadingRunn);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any call with VISIBLE restarts the cycle from step 0; INVISIBLE and GONE both stop it
        // and reset step.
        if (visibility == View.VISIBLE){
            startLoading();
        } else {
            stopLoading();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing callbacks stops the re-posting while detached but leaves running set, which
        // onAttachedToWindow uses to restart.
        handler.removeCallbacks(loadingRunn);
        super.onDetachedFromWindow();
    }

}
