/*
 * Extends ListView with a pull-to-refresh header hidden above the first row by negative top
 * padding, and a clickable load-more footer. While pullEnabled is true, onTouchEvent runs a state
 * machine over DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING. Each change of state
 * calls updateHeaderState, which redraws the arrow, spinner and text. onScroll records the first
 * visible position, so a drag is tracked only when the list is at its top. pullEnabled starts
 * false, and while it is false every touch goes straight to ListView.
 */
package com.melnodex.passenger.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.passenger.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private TextView headerText;
    private ImageView arrowImage;
    private ProgressBar headerProgress;

    TextView footerText;
    ProgressBar footerProgress;

    /**
     * These are the header states; LOADING, like REFRESHING, blocks any drag from changing the
     * state.
     */
    private final static int RELEASE_To_REFRESH = 0;
    private final static int PULL_To_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;

    private LayoutInflater inflater;

    private LinearLayout headerView;
    private View footerView;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * This is measured once in the constructor. It serves both as the offset that hides the header
     * and as the pull distance needed to reach RELEASE_To_REFRESH.
     */
    private int headerHeight;
    private int firstVisibleItem;
    /**
     * This is the Y position where tracking began. Drag distances from it are divided by 3, so the
     * header moves a third as far as the finger.
     */
    private int startY;
    private int headerWidth;

    private boolean touching;
    private int state;
    /**
     * It is set when the drag crosses the threshold into RELEASE_To_REFRESH. A later return to
     * PULL_To_REFRESH then plays the flip-down animation once.
     */
    private boolean releasedPull;
    private boolean pullEnabled;

    OnLoadMoreListener loadMoreListener;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置拖动列表的headerView(下拉刷新头部视图)
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.pull_header,
                null);

        arrowImage = (ImageView) headerView
                .findViewById(R.id.pull_to_refresh_image);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        headerProgress = (ProgressBar) headerView
                .findViewById(R.id.pull_to_refresh_progress);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);

        // The header was inflated with a null parent, so it may carry no layout params;
        // MATCH_PARENT by WRAP_CONTENT is assumed for measuring.
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a zero UNSPECIFIED parent spec, this gives an unspecified width, so the header
        // measures to its content before any layout pass.
        int m = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int l = lp.height;
        headerView.measure(m,
                l > 0 ? MeasureSpec.makeMeasureSpec(l, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus the header height hides it fully: a height of 80 gives padding
        // -80.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
        // Null data and isSelectable false keep the header from being clicked or selected as a
        // list row.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // Both animations rotate about the arrow's centre, and fillAfter keeps the arrow at the
        // end angle after the animation finishes.
        flipUpAnimation = getRotateAnimation(0.0F, -180.0F, 250L);
        flipDownAnimation = getRotateAnimation(-180.0F, 0.0F, 200L);

        state = DONE;
        pullEnabled = false;

        footerView = LayoutInflater.from(context).inflate(R.layout.list_view_footer, null);
        footerView.setVisibility(VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress_bar);
        footerText = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerView.setOnClickListener(new FooterClickListener(this));
        addFooterView(footerView);
    }

    private RotateAnimation getRotateAnimation(float fr, float l, long duration) {
        RotateAnimation result = new RotateAnimation(fr, l, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        result.setInterpolator(new LinearInterpolator());
        result.setDuration(duration);
        result.setFillAfter(true);
        return result;
    }

    /**
     * REFRESHING sets the top padding to 0 so the whole header shows. DONE sets the padding back
     * to -headerHeight, hiding it again, and resets the arrow image and text.
     */
    private void updateHeaderState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                headerText.setText(R.string.release_refresh);
                break;
            case PULL_To_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // The flip-down animation plays only when returning from RELEASE_To_REFRESH, not
                // on the first entry from DONE.
                if (releasedPull) {
                    releasedPull = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    headerText.setText(R.string.pull_refresh);
                } else {
                    headerText.setText(R.string.pull_refresh);
                }
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headerText.setText(R.string.refresh_in_progress);
                break;
            case DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
                headerText.setText(R.string.pull_refresh);
                break;
            default:
                break;
        }
    }

    // Shows the footer's progress indicator when a load-more listener is set
    void showFooterLoading() {
        // With no listener set, the footer is left unchanged.
        if (loadMoreListener != null) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getContext().getString(2131099982));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is kept for onTouchEvent, which starts drag tracking only when position 0 is the
        // first visible item.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // On release, a short pull falls back to DONE and a pull past the threshold
                    // becomes REFRESHING. A refresh or load already in progress is left as it is.
                    if (state != REFRESHING && state != LOADING) {
                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            updateHeaderState();
                        }
                        if (state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            updateHeaderState();
                        }
                    }
                    touching = false;
                    releasedPull = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0) {
                        if (!touching) {
                            touching = true;
                            startY = (int) event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tmpY = (int) event.getY();
                    // If DOWN came while the list was scrolled away from the top, tracking starts
                    // on the first MOVE made at the top.
                    if (!touching && firstVisibleItem == 0) {
                        touching = true;
                        startY = tmpY;
                    }
                    if (state != REFRESHING && touching && state != LOADING) {
                        if (state == RELEASE_To_REFRESH) {
                            // Keeping the selection at row 0 pins the list to its top while the
                            // header is being dragged.
                            setSelection(0);

                            // With headerHeight 80 and startY 100, a move to tmpY 280 gives 180/3
                            // = 60 < 80, which returns to PULL_To_REFRESH. A move to 100 or above
                            // ends the pull with DONE.
                            if (((tmpY - startY) / 3 < headerHeight)
                                    && (tmpY - startY > 0)) {
                                state = PULL_To_REFRESH;
                                updateHeaderState();
                            } else if (tmpY - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        } else if (state == PULL_To_REFRESH) {
                            setSelection(0);
                            // With integer division and the same numbers, tmpY 340 gives 240/3 =
                            // 80 >= 80, which enters RELEASE_To_REFRESH.
                            if ((tmpY - startY) / 3 >= headerHeight) {
                                state = RELEASE_To_REFRESH;
                                releasedPull = true;
                                updateHeaderState();
                            } else if (tmpY - startY <= 0) {
                                state = DONE;
                                updateHeaderState();
                            }
                        } else if (state == DONE) {
                            // From DONE, any downward movement starts a pull.
                            if (tmpY - startY > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderState();
                            }
                        }
                        if (state == PULL_To_REFRESH) {
                            // With 80 and a 180 px drag, the padding is -80 + 60 = -20, so all but
                            // 20 px of the header shows.
                            headerView.setPadding(0, -1 * headerHeight
                                    + (tmpY - startY) / 3, 0, 0);
                        }
                        if (state == RELEASE_To_REFRESH) {
                            // Past the threshold the padding turns positive: a 300 px drag gives
                            // 100 - 80 = 20 px of space above the header.
                            headerView.setPadding(0, (tmpY - startY) / 3
                                    - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }

        // Every event still reaches ListView, so normal scrolling goes on alongside the header
        // handling.
        return super.onTouchEvent(event);
    }

}
