/*
 * Shows a row of dot views that follows the current page of a LoopRecyclerViewPager. Dot size,
 * margin, orientation and gravity come from XML attributes, with dp defaults. setViewPager builds
 * one dot per item the pager's adapter reports, with the first dot enabled, and registers a
 * page-change listener. On each page change, that listener moves the enabled drawable to the dot
 * at the pager's actual position. createDots runs only from setViewPager, so setViewPager must be
 * called again whenever the item count changes.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;

/**
 * Draw circle indicators.
 * Able to auto create indicators with any amount by attaching of the pager.<br>
 */
public class CircleIndicator extends LinearLayout {
    /**
     * Null until setViewPager runs. The listener uses it to query the item count and the actual
     * position.
     */
    private LoopRecyclerViewPager viewPager;

    /**
     * -1 means the value was not set in XML, so applyDefaults replaces it with the dp default.
     */
    private int dotMargin = -1;
    private int dotWidth = -1;
    private int dotHeight = -1;
    private int enabledDrawable = R.drawable.banner_point_enabled;
    private int disabledDrawable = R.drawable.banner_point_disabled;

    private static final int DEFAULT_DOT_SIZE_DP = 5;

    /**
     * Index of the currently enabled dot, or -1 before a pager with an adapter is attached.
     */
    private int selectedIndex = -1;

    public CircleIndicator(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyDefaults(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);

            // The indexes 0, 1, 2, 7 and 8 are positions within R.styleable.CircleIndicator, so
            // they must match the order of the attributes declared in that styleable.
            dotWidth = typedArray.getDimensionPixelSize(0, -1);
            dotHeight = typedArray.getDimensionPixelSize(1, -1);
            dotMargin = typedArray.getDimensionPixelSize(2, -1);
            final int orientation = typedArray.getInt(7, -1);
            // Any value other than VERTICAL, including the -1 default, gives a horizontal row.
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
            final int gravity = typedArray.getInt(8, -1);
            // A missing gravity (-1) falls back to centring the dots.
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

            typedArray.recycle();
        }
    }

    private void applyDefaults(Context context) {
        // With DEFAULT_DOT_SIZE_DP at 5 on a screen with density 2.0, an unset width becomes
        // (int)(5 × 2.0 + 0.5) = 10 pixels. Height and margin get the same default.
        dotWidth = dotWidth < 0 ? dpToPx(DEFAULT_DOT_SIZE_DP) : dotWidth;
        dotHeight = dotHeight < 0 ? dpToPx(DEFAULT_DOT_SIZE_DP) : dotHeight;
        dotMargin = dotMargin < 0 ? dpToPx(DEFAULT_DOT_SIZE_DP) : dotMargin;

        // A zero drawable id falls back as follows: the enabled drawable becomes
        // banner_point_enabled, and the disabled drawable becomes whatever the enabled one is.
        enabledDrawable = enabledDrawable == 0 ? R.drawable.banner_point_enabled : enabledDrawable;
        disabledDrawable = disabledDrawable == 0 ? enabledDrawable : disabledDrawable;
    }

    /**
     * Set up with the pager.
     *
     * @param viewPager LoopRecyclerViewPager
     */
    public void setViewPager(LoopRecyclerViewPager viewPager) {
        this.viewPager = viewPager;
        // Dots and the listener are set up only when both the pager and its adapter exist;
        // otherwise the existing dots stay as they are. selectedIndex 0 matches the first dot,
        // which is created enabled.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            selectedIndex = 0;
            createDots();
            // Removing the listener before adding it keeps it registered once, even when
            // setViewPager is called on every data refresh.
            this.viewPager.removeOnPageChangedListener(pageChangeListener);
            this.viewPager.addOnPageChangedListener(pageChangeListener);
        }
    }

    private void createDots() {
        // Clears the old dots, so a new count does not add to the previous set.
        removeAllViews();
        int count = viewPager.getAdapter().getItemCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (0 == i) {
                    addDot(enabledDrawable);
                } else {
                    addDot(disabledDrawable);
                }
            }
        }
    }

    /**
     * Listener for pager page change
     */
    private final PagerRecyclerView.OnPageChangedListener pageChangeListener = new PagerRecyclerView.OnPageChangedListener() {
        @Override
        public void onPageChanged(int oldPosition, int newPosition) {
            // Page changes are ignored while the adapter has no items.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getItemCount() <= 0) {
               return;
            }

            if (selectedIndex >= 0) {
                // getChildAt returns null for an index outside the dots, and the null checks skip
                // that case.
                View oldIndicator = getChildAt(selectedIndex);
                if (null != oldIndicator) {
                    oldIndicator.setBackgroundResource(disabledDrawable);
                }
            }
            // The looped position is reduced to a real item index so it can address a dot. For
            // example, with 3 items, looped position 7 maps to dot 1.
            View newCurrentIndicator = getChildAt(viewPager.getActualCurrentPosition());
            if (null != newCurrentIndicator) {
                newCurrentIndicator.setBackgroundResource(enabledDrawable);
            }
            selectedIndex = viewPager.getActualCurrentPosition();
        }
    };

    private void addDot(@DrawableRes int dotDrawable) {
        View dot = new View(getContext());

        dot.setBackgroundResource(dotDrawable);
        // addView with a width and height creates LinearLayout.LayoutParams for the dot, which is
        // why the cast below holds.
        addView(dot, dotWidth, dotHeight);
        LayoutParams lp = (LayoutParams) dot.getLayoutParams();
        lp.leftMargin = dotMargin;
        lp.rightMargin = dotMargin;
        dot.setLayoutParams(lp);
    }

    /**
     * Dp to pixel conversion
     */
    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
