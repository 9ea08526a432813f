/*
 * Builds the post-trip rating panel: a star bar, a tip line, good and bad tag chips, and a
 * free-text comment with a submit button. Picking a nonzero star count looks up that rating's tag
 * list in the ArrivalCommentTag set given to setArrivalCommentTag. It then clears every earlier
 * tag selection, renders up to eight chips and scrolls back to the top. Tapping a chip flips the
 * selected flag on the shared CommentTag object. The commit listener later receives the whole tag
 * set with those flags, plus the bar's progress and the typed text. The presenter supplies the
 * order for each tracking event and must be set before the user touches any control.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag.CommentTag;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.ui.view.YCarFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ArrivalEvaluateTagingView extends LinearLayout {

    /**
     * Chips are split between these two flow layouts by each tag's good flag.
     */
    private YCarFlowLayout goodTagsLayout, badTagsLayout;

    /**
     * Each container is hidden by clearTags and shown again only when at least one chip is added
     * to its flow layout.
     */
    private View goodTagsContainer, badTagsContainer;

    private Button commitButton;

    private RatingBar ratingBar;

    private TextView commentTipsView;

    private ScrollView scrollView;

    private EditText commentEdit;

    private OnRatingBarChangedListener ratingChangedListener;

    private OnCommitCommentListener commitListener;

    private ArrivalCommentTag commentTag;

    /**
     * Tip strings for one to five stars. A rating r uses index r - 1, which is the same index used
     * into mListCommentTags.
     */
    private final int[] starTextIds = {R.string.ycar_evaluate_one_star,
            R.string.ycar_evaluate_two_star, R.string.ycar_evaluate_three_star,
            R.string.ycar_evaluate_four_star, R.string.ycar_evaluate_five_star};

    private View tagsRootView;
    private View splitLine;

    /**
     * Called with the raw float rating on every bar change, including a change back to zero.
     */
    public interface OnRatingBarChangedListener {
        public void onRatingChanged2(float rating);
    }

    /**
     * Receives the whole tag set, whose selected flags record the chips the user picked, along
     * with the bar's integer progress and the comment text.
     */
    public interface OnCommitCommentListener {
        public void onCommit(ArrivalCommentTag commentTags, int rating,
                             String commentContent);
    }

    /**
     * The text, star, commit and chip handlers all read this without a null check, so it must be
     * set before any of them can fire.
     */
    private ArrivalPagePresenter presenter;

    public void setArrivalPagePresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnRatingBarChangedListener(OnRatingBarChangedListener listener) {
        ratingChangedListener = listener;
    }

    public void setOnCommitCommentListener(OnCommitCommentListener listener) {
        commitListener = listener;
    }

    /**
     * Must be set before the first nonzero rating for tags and tip text to appear. While it is
     * null, a rating still hides the split line, records ratingProgress, scrolls and logs.
     */
    public void setArrivalCommentTag(ArrivalCommentTag commentTags) {
        this.commentTag = commentTags;
    }

    /**
     * Holds the last nonzero rating. A change back to zero leaves it unchanged.
     */
    private float ratingProgress = 0;

    public float getRatingProgress() {
        return ratingProgress;
    }

    public void resetRating() {
        ratingBar.setProgress(0);
    }

    public ArrivalEvaluateTagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_evaltag, this);

        tagsRootView = findViewById(R.id.relativelayout_tags_root);
        splitLine = findViewById(R.id.spiltline_evaluate_title);
        goodTagsLayout = (YCarFlowLayout) findViewById(R.id.tagsForGoodComment);
        badTagsLayout = (YCarFlowLayout) findViewById(R.id.tagsForBadComment);

        commentTipsView = (TextView) findViewById(R.id.textview_cmttips);
        scrollView = (ScrollView) findViewById(R.id.scrollViewEvaluateTags);
        commentEdit = (EditText) findViewById(R.id.edittext_comment);

        // The reported flag lives in this watcher, which is added once per view. So only the first
        // edit over the view's lifetime is logged.
        commentEdit.addTextChangedListener(new TextWatcher() {
            //一次有效用户操作只统计一次
            private boolean textChangedReported = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //一次有效用户操作只统计一次
                if (!textChangedReported) {
                    ArrivalTraceLog.trackOrderStat("one_p_x_comt_com_ck",
                            presenter.getOrder(), presenter.getTraceOrderStat());
                    textChangedReported = true;

                }

            }
        });
        goodTagsContainer = findViewById(R.id.linearlayout_tags_good);
        badTagsContainer = findViewById(R.id.linearlayout_bads_good);

        commitButton = (Button) findViewById(R.id.button_commit_comment);

        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        // Drives the panel from the star value. Zero blanks the tip and restores the split line.
        // Any other value swaps in that rating's tags and tip, records the rating, scrolls up and
        // logs a star event.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                LogUtil.d("onRatingChanged", "ratingValue;" + rating);
                // The tag area is shown or hidden inside onRatingSelected, so that happens only
                // when a rating listener is set.
                if (ratingChangedListener != null) {
                    onRatingSelected(rating);
                }

                if (rating == 0) {
                    commentTipsView.setText("");
                    showSplitLine();
                } else {
                    hideSplitLine();
                    if (commentTag != null) {
                        // The cast truncates, so with half-star steps a rating of 3.5 gives index
                        // 2, the same list and tip as three stars.
                        renderTags(commentTag.mListCommentTags.get((int) rating - 1));
                        commentTipsView.setText(starTextIds[(int) rating - 1]);
                    }
                    ratingProgress = rating;
                    scrollToTop();
                    ArrivalTraceLog.trackOrderStarStat("one_p_x_comt_star_ck",
                            presenter.getOrder(), ArrivalTraceLog.OrderStat.ORDER_STAT_EVALUATEING, rating);
                }

            }
        });

        // Submits the bar's integer progress, not the float rating, together with the shared tag
        // set. The submit event is logged only when a commit listener is set.
        commitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View leBtnCommit) {
                if (commitListener != null) {
                    commitListener.onCommit(commentTag, ratingBar.getProgress(),
                            commentEdit.getText().toString());
                    ArrivalTraceLog.trackOrderStat("one_p_x_comt_sbm_ck",
                            presenter.getOrder(), presenter.getTraceOrderStat());
                }

            }
        });

    }

    /**
     * Forwards the rating first, then shows the tag area for any positive rating and hides it for
     * zero.
     */
    private void onRatingSelected(float rating) {
        if (ratingChangedListener != null) {
            ratingChangedListener.onRatingChanged2(rating);
        }

        if (rating > 0) {
            showTagsRoot();
        } else {
            hideTagsRoot();
        }
    }

    private void showSplitLine() {
        splitLine.setVisibility(View.VISIBLE);
    }

    private void hideSplitLine() {
        splitLine.setVisibility(View.GONE);
    }

    public void hideTagsRoot() {
        tagsRootView.setVisibility(View.GONE);
    }

    public void showTagsRoot() {
        tagsRootView.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds both chip areas from one rating's list. It clears all chips and every selection,
     * keeps the subset chosen by filterTags, then inflates one chip per tag and places it by its
     * good flag.
     */
    private void renderTags(List<CommentTag> tipTags) {
        clearTags();
        final List<CommentTag> tags = filterTags(tipTags);
        int width = 0;
        for (int i = 0; i < tags.size(); i++) {
            // goodTagsLayout is passed only for layout params. attachToRoot is false because the
            // chip may go into the bad layout instead.
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ycar_tag_item, goodTagsLayout, false);
            TextView tagNameView = (TextView) itemLayout.findViewById(R.id.tv_tag_name);
            TextView tagNumView = (TextView) itemLayout.findViewById(R.id.tv_tag_num);
            // The captured tag is the same object held in commentTag, so toggling it here is what
            // the commit listener later sees.
            final CommentTag tag = tags.get(i);
            tagNameView.setText(tag.name);
            updateTagStyle(tag.selected, itemLayout, tagNameView, tagNumView);
            itemLayout.setTag(tags.get(i));
            itemLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View tagView) {
                    // Flips the selection, restyles the chip, and logs 1 for selected or 0 for
                    // cleared, along with the order's driver id.
                    tag.selected = !tag.selected;
                    updateTagStyle(tag.selected, itemLayout, tagNameView, tagNumView);
                    Order order = presenter.getOrder();
                    ArrivalTraceLog.trackOrderTagStat("one_p_x_comt_tag_ck",
                            order, presenter.getTraceOrderStat(), tag.selected ? 1 : 0, order.carDriver.did);
                }
            });
            itemLayout.measure(0, 0);
            int screenWidth = ScreenUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.ycar_common_left_right_medium_margin) * 2;
            int totalWidth = itemLayout.getMeasuredWidth() + ScreenUtil.dip2px(8.0F);
            if (width + totalWidth <= screenWidth) {
                width += totalWidth;
            } else {
                width = totalWidth;
            }
            // Example: a rating whose list holds only bad tags leaves the good container hidden
            // and shows only the bad section.
            if (tag.good) {
                goodTagsLayout.addView(itemLayout);
                goodTagsContainer.setVisibility(View.VISIBLE);
            } else {
                badTagsLayout.addView(itemLayout);
                badTagsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Splits tags by the good flag and caps them: one kind alone keeps up to eight, and both kinds
     * together keep up to four each. For example, 6 bad and 3 good gives 4 bad then 3 good, 7 in
     * all; 10 bad and 0 good gives 8 bad. Bad tags come first in the result.
     */
    private List<CommentTag> filterTags(List<CommentTag> tipTags) {
        List<CommentTag> badTags = new ArrayList<CommentTag>();
        List<CommentTag> goodTags = new ArrayList<CommentTag>();
        for (int i = 0; i < tipTags.size(); i++) {
            if (tipTags.get(i).good) {
                goodTags.add(tipTags.get(i));
            } else {
                badTags.add(tipTags.get(i));
            }

        }

        if (goodTags.size() == 0 && badTags.size() > 8) {
            badTags = badTags.subList(0, 8);
        }
        if (badTags.size() == 0 && goodTags.size() > 8) {
            goodTags = goodTags.subList(0, 8);
        }

        if (badTags.size() != 0 && goodTags.size() != 0) {
            if (badTags.size() > 4) {
                badTags = badTags.subList(0, 4);
            }

            if (goodTags.size() > 4) {
                goodTags = goodTags.subList(0, 4);
            }
        }

        List<CommentTag> result = new ArrayList<CommentTag>();
        result.addAll(badTags);
        result.addAll(goodTags);
        return result;

    }

    /**
     * Posted to the scroll view's message queue, so the scroll runs after the current rating
     * callback returns rather than inside it.
     */
    private void scrollToTop() {
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });

    }

    /**
     * Resets selected on every tag under every rating, so changing the star count drops chips
     * picked under the earlier rating. commentTag must be non-null here, which the rating handler
     * checks before calling renderTags.
     */
    private void clearTags() {
        goodTagsLayout.removeAllViews();
        badTagsLayout.removeAllViews();

        goodTagsContainer.setVisibility(View.GONE);
        badTagsContainer.setVisibility(View.GONE);
        // 清空所有评分下标签的选中状态。
        for (int ratingIndex = 0; ratingIndex < commentTag.mListCommentTags.size(); ratingIndex++) {
            for (int index = 0; index < commentTag.mListCommentTags.get(ratingIndex).size(); index++) {
                commentTag.mListCommentTags.get(ratingIndex).get(index).selected = false;
            }
        }
    }

    /**
     * Picks the pressed or normal background and text color from the selected flag. Both text
     * views always get the same color.
     */
    private void updateTagStyle(boolean selected, View tagItemView, TextView tagNameView, TextView tagNumView) {
        if (selected) {
            tagItemView.setBackgroundResource(R.drawable.ycar_tag_bg_selector_down);
            tagNameView.setTextColor(getResources().getColorStateList(R.color.ycar_tag_text_color_down));
            tagNumView.setTextColor(getResources().getColorStateList(R.color.ycar_tag_text_color_down));
        } else {
            tagItemView.setBackgroundResource(R.drawable.ycar_tag_bg_selector);
            tagNameView.setTextColor(getResources().getColorStateList(R.color.ycar_tag_text_color));
            tagNumView.setTextColor(getResources().getColorStateList(R.color.ycar_tag_text_color));
        }
    }
}
