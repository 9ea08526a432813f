/*
 * Shows a finished evaluation as read-only output: a star rating, an optional written comment, a
 * row-wrapped set of tag chips and a tip line. showEvaluation is the entry point. It adjusts the
 * score, shows or hides the comment, rebuilds every tag chip from scratch through renderTags and
 * styleTag, then sets the tip through updateTip. Chips share one look, and only their count badge
 * differs between good and bad tags.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.collection.ArrayUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.ui.view.YCarFlowLayout;

import java.util.List;

public class ArrivalEvaluateTagFinishView extends LinearLayout{

    private RatingBar ratingBar;
    private YCarFlowLayout tagFlowLayout;
    private TextView commentContent;
    private TextView commentTip;

    public ArrivalEvaluateTagFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_arrival_evaluatetag_finish, this);
        ratingBar = (RatingBar)findViewById(R.id.ratingbar);
        tagFlowLayout = (YCarFlowLayout) findViewById(R.id.tagsForComment);
        commentContent = (TextView)findViewById(R.id.textview_commentcontent);
        commentTip = (TextView)findViewById(R.id.textview_comment_tip);
    }

    /**
     * A score of 0 is raised to 1 so the bar is never empty. The int cast truncates, so 4.7 sets
     * progress 4, and the adjusted score is also what updateTip compares.
     */
    public void showEvaluation(float score,String comment,List<ArrivalCommentTag.CommentTag> commentTags){
        if(score == 0){
            score = 1;
        }
        ratingBar.setProgress((int)score);
        // A null or empty comment hides the comment text; otherwise it is shown.
        if(!StringUtil.isEmpty(comment)){
            commentContent.setText(comment);
            commentContent.setVisibility(View.VISIBLE);
        }else{
            commentContent.setVisibility(View.GONE);
        }
        renderTags(commentTags);
        updateTip(score,commentTags);
    }

    /**
     * The tip is written only when the tag list is null or empty: a score of 4 or less gets the
     * bad tip, and 5 gets the good one. When tags exist, the tip text is left as it was.
     */
    private void updateTip(float score, List<ArrivalCommentTag.CommentTag> commentTags){
        if (ArrayUtil.isEmpty(commentTags)) {
            if (score <= 4) {
                commentTip.setText(App.getInstance().getString(R.string.ycar_evaluate_finish_tip_bad));
            } else {
                commentTip.setText(App.getInstance().getString(R.string.ycar_evaluate_finish_tip_good));
            }
        }
    }

    private void renderTags(List<ArrivalCommentTag.CommentTag> commentTags){
        // Clearing first keeps repeated showEvaluation calls from piling up chips.
        tagFlowLayout.removeAllViews();

        // With a null list the flow layout stays empty and its visibility is untouched; it is made
        // visible only once a chip has been added.
        if (commentTags != null) {

            int sumTagWidth = 0;

            for (int i = 0; i < commentTags.size(); i++) {
                // Inflating with the flow layout as parent but not attaching yields the right
                // layout params; the chip is added by addView below.
                LinearLayout tagItem = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.ycar_tag_item, tagFlowLayout, false);

                TextView tagName = (TextView) tagItem.findViewById(R.id.tv_tag_name);
                TextView tagNum = (TextView) tagItem.findViewById(R.id.tv_tag_num);

                ArrivalCommentTag.CommentTag tag = commentTags.get(i);
                tagName.setText(tag.name);
                styleTag(tag,tagItem,tagName,tagNum);


                // The tag object is kept on the chip view for later lookup.
                tagItem.setTag(commentTags.get(i));
                // measure(0, 0) passes an UNSPECIFIED spec on both axes, so getMeasuredWidth
                // returns the chip's natural width.
                tagItem.measure(0, 0);

                // Available row width is the screen width minus the side margin on both sides; for
                // example 1080 px with a 32 px margin gives 1016 px.
                int width = ScreenUtil.getScreenWidth()
                        - getResources().getDimensionPixelSize(R.dimen.ycar_common_left_right_medium_margin) * 2;

                // Tracks the running row width with an 8dp gap per chip. If the next chip would
                // pass the row width, the count restarts at that chip's width plus the gap; for
                // example 900 + 150 + 24 > 1016 restarts at 174.
                if (sumTagWidth + tagItem.getMeasuredWidth()
                        + ScreenUtil.dip2px(8) > width) {
                    sumTagWidth = tagItem.getMeasuredWidth()
                            + ScreenUtil.dip2px(8);
                } else {
                    sumTagWidth += tagItem.getMeasuredWidth()
                            + ScreenUtil.dip2px(8);
                }
                tagFlowLayout.addView(tagItem);
                tagFlowLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Every chip gets the same background and light gray name; only the count badge background
     * changes with the tag's good flag.
     */
    private void styleTag(ArrivalCommentTag.CommentTag commentTag,View tagView,TextView tagNameView,TextView tagNumView){
        tagView.setBackgroundResource(R.drawable.ycar_shape_evaluate_finish_bg);
        tagNameView.setTextColor(getResources().getColor(R.color.light_gray));
        if(commentTag.good){
            tagNumView.setBackgroundResource(R.drawable.ycar_evaluate_good_normal);
        }else{
            tagNumView.setBackgroundResource(R.drawable.ycar_evaluate_bad_normal);
        }
    }
}
