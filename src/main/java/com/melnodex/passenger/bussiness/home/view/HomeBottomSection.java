/*
 * Bottom panel of the home screen: it inflates its layout, shrinks text on narrow screens, sizes a
 * WaveView from the screen width and runs a looping fade across three arrow images. The loop is
 * driven only by the A animations on the bottom arrow: each one's end calls onAnimationEnd, which
 * starts the next step on all three arrows and advances animationPhase. resume and pause start and
 * stop both the wave and the arrow loop.
 */
package com.melnodex.passenger.bussiness.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.lib.utils.ScreenUtil;

public class HomeBottomSection extends RelativeLayout implements Animation.AnimationListener {

    private WaveView waveView;

    private ImageView arrowTop;
    private ImageView arrowMiddle;
    private ImageView arrowBottom;

    private TextView timeToGoView;
    private TextView callDescView;

    private static final int DURATION_MS = 300;
    private static final float ALPHA_1_0 = 1.0f;
    private static final float ALPHA_0_7 = 0.7f;
    private static final float ALPHA_0_5 = 0.5f;
    private static final float ALPHA_0_3 = 0.3f;
    private static final float ALPHA_0_1 = 0.1f;

    /**
     * Four fade steps from 1.0 down to 0.1 for the bottom arrow; only these get the listener, so
     * they set the pace of the loop.
     */
    private Animation fadeStepA1 = new AlphaAnimation(ALPHA_1_0, ALPHA_0_7);
    private Animation fadeStepA2 = new AlphaAnimation(ALPHA_0_7, ALPHA_0_5);
    private Animation fadeStepA3 = new AlphaAnimation(ALPHA_0_5, ALPHA_0_3);
    private Animation fadeStepA4 = new AlphaAnimation(ALPHA_0_3, ALPHA_0_1);

    /**
     * A second set with the same steps for the middle and top arrows, kept apart so that these
     * never carry the listener.
     */
    private Animation fadeStepB1 = new AlphaAnimation(ALPHA_1_0, ALPHA_0_7);
    private Animation fadeStepB2 = new AlphaAnimation(ALPHA_0_7, ALPHA_0_5);
    private Animation fadeStepB3 = new AlphaAnimation(ALPHA_0_5, ALPHA_0_3);
    private Animation fadeStepB4 = new AlphaAnimation(ALPHA_0_3, ALPHA_0_1);

    /**
     * Loop position 0 to 3; startArrowAnimations resets it to 0.
     */
    private int animationPhase = 0;

    public HomeBottomSection(Context context) {
        super(context);
        initViews();
    }

    public HomeBottomSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeBottomSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public HomeBottomSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Acts only when the layout params support margins; otherwise the call does nothing.
     */
    private static void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_bottom_section, this, true);

        arrowTop = (ImageView)findViewById(R.id.arrow_top);
        arrowMiddle = (ImageView)findViewById(R.id.arrow_middle);
        arrowBottom = (ImageView)findViewById(R.id.arrow_bottom);

        callDescView = (TextView)findViewById(R.id.call_desc);
        timeToGoView = (TextView)findViewById(R.id.time_to_go);

        int width = ScreenUtil.getScreenWidth();

        // Screens 480 px wide or narrower scale both texts by 480/760; for example, 38 px becomes
        // 24 px.
        if (width <= 480) {
            float callTxtSize = callDescView.getTextSize();
            callDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, callTxtSize * 480 / 760);
            float toTxtSize = timeToGoView.getTextSize();
            timeToGoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toTxtSize * 480 / 760);
        }

        waveView = (WaveView)findViewById(R.id.wave_circle);

        // Vertical gradient over the first 20 px of the text; CLAMP extends the edge colours
        // beyond that span.
        LinearGradient testShader=new LinearGradient(0, 0, 0, 20,
                Color.parseColor("#efe1bb"), Color.parseColor("#ab855a"),
                Shader.TileMode.CLAMP);

        timeToGoView.getPaint().setShader(testShader);

        // Example with width 720: max radius 360, initial radius 222 (0.618 × 360, truncated) and
        // a bottom margin of -421 (720 × 0.5855, truncated toward zero).
        waveView.setMaxRadius(width / 2);
        waveView.setInitialRadius((int)(0.618f * width / 2f));
        setViewMargins(waveView, 0, 0, 0, (int)(-1 * width * 0.5855f));

        // Animations start during construction, so the panel animates as soon as it is inflated.
        waveView.start();
        startArrowAnimations();
    }

    /**
     * Restarts the arrows from phase 0, because startArrowAnimations stops any running cycle
     * first, so repeated calls do not stack listeners.
     */
    public void resume() {
        waveView.start();
        startArrowAnimations();
    }

    public void pause() {
        waveView.stop();
        stopArrowAnimations();
    }

    public void setTimeToGo(String timeToGo) {
        timeToGoView.setText(timeToGo);
    }

    private void startArrowAnimations() {
        // Stopping first means a restart begins at phase 0 instead of running on top of the
        // current cycle.
        stopArrowAnimations();
        animationPhase = 0;

        fadeStepA1.setDuration(DURATION_MS);
        fadeStepA2.setDuration(DURATION_MS);
        fadeStepA3.setDuration(DURATION_MS);
        // The last step runs for 200 ms, so one full cycle of the bottom arrow lasts 300 + 300 +
        // 300 + 200 = 1100 ms.
        fadeStepA4.setDuration(DURATION_MS - 100);

        fadeStepB1.setDuration(DURATION_MS);
        fadeStepB2.setDuration(DURATION_MS);
        fadeStepB3.setDuration(DURATION_MS);
        fadeStepB4.setDuration(DURATION_MS - 100);

        // Starting pattern: bottom at 1.0, middle at 0.3, top at 0.5; over phases 0 to 2 the 1.0
        // start moves from bottom to middle to top.
        arrowBottom.startAnimation(fadeStepA1);
        arrowMiddle.startAnimation(fadeStepB4);
        arrowTop.startAnimation(fadeStepB3);

        // Listeners are attached after the animations start; the end callback comes only when A1
        // finishes, so it is not missed.
        fadeStepA1.setAnimationListener(this);
        fadeStepA2.setAnimationListener(this);
        fadeStepA3.setAnimationListener(this);
        fadeStepA4.setAnimationListener(this);
    }

    /**
     * Only the A set has listeners to drop, since the B set never gets one.
     */
    private void stopArrowAnimations() {
        arrowBottom.clearAnimation();
        arrowMiddle.clearAnimation();
        arrowTop.clearAnimation();

        fadeStepA1.setAnimationListener(null);
        fadeStepA2.setAnimationListener(null);
        fadeStepA3.setAnimationListener(null);
        fadeStepA4.setAnimationListener(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    // Advances the three arrows one step through their staggered fade cycle.
    @Override
    public void onAnimationEnd(Animation animation) {
        // Each branch starts the bottom arrow's next A step, whose end calls this method again,
        // and moves the middle and top arrows to the steps that keep them offset from it.
        if (animationPhase == 0) {
            arrowBottom.startAnimation(fadeStepA2);
            arrowMiddle.startAnimation(fadeStepB1);
            arrowTop.startAnimation(fadeStepB4);
            animationPhase++;
        } else if (animationPhase == 1) {
            arrowBottom.startAnimation(fadeStepA3);
            arrowMiddle.startAnimation(fadeStepB2);
            arrowTop.startAnimation(fadeStepB1);
            animationPhase++;
        } else if (animationPhase == 2) {
            arrowBottom.startAnimation(fadeStepA4);
            arrowMiddle.startAnimation(fadeStepB3);
            arrowTop.startAnimation(fadeStepB2);
            animationPhase++;
        } else {
            arrowBottom.startAnimation(fadeStepA1);
            arrowMiddle.startAnimation(fadeStepB4);
            arrowTop.startAnimation(fadeStepB3);
            animationPhase = 0;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
