/*
 * Drives the post-trip rating screen: it shows the paid amount, lets the passenger rate and pick
 * tags, submits the result and then swaps in a summary view. On view creation it inflates the
 * tagging view from a ViewStub and wires its listeners. It then either shows the stored
 * evaluation, when the order is already commented, or fetches tag choices through ArrivalRequest,
 * falling back to a bundled asset. Rating changes collapse or expand the price view and switch the
 * page title through the shared ArrivalPagePresenter, which setPresenter must supply before
 * onViewCreated. An upward fling on the tag container resets the rating only while the price view
 * is GONE.
 */
package com.melnodex.passenger.bussiness.arrival.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag.CommentTag;
import com.melnodex.passenger.bussiness.arrival.net.request.ArrivalRequest;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagFinishView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagLinearlayout;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagLinearlayout.FlingListener;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagingView;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagingView.OnCommitCommentListener;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalEvaluateTagingView.OnRatingBarChangedListener;
import com.melnodex.passenger.bussiness.arrival.view.ArrivalPricePayedView;
import com.melnodex.passenger.bussiness.common.ViewAnimations;
import com.melnodex.passenger.bussiness.common.ViewAnimations.AnimationCallback;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to commit and evaluate tags
 * 评价状态
 */
public class ArrivalEvaluateFragment extends BaseFragment {

    /**
     * Read once in initPayState; when it is still null there, the price view shows the placeholder
     * "获取中", and a later setPayResult does not update it.
     */
    private CarPayResult payResult;
    private ArrivalPagePresenter presenter;
    private ArrivalEvaluateTagingView evaluateTagView;
    /**
     * Stub for the tagging view; showFinishView hides it once the summary replaces it.
     */
    ViewStub viewStub;
    private ArrivalRequest apiService;
    private ArrivalEvaluateTagFinishView finishView;
    private ArrivalEvaluateTagLinearlayout tagContainer;
    private ArrivalPricePayedView pricePayedView;

    /**
     * Only the upward fling does anything; the other three directions are ignored.
     */
    private FlingListener flingListener = new FlingListener() {
        @Override
        public void onFlingUp(MotionEvent e) {
            LogUtil.d("Flipper", "onFlipUp");
            if (pricePayedView.getVisibility() == View.GONE) {
                ArrivalEvaluateFragment.this.onFlingUp();
            }
        }

        @Override
        public void onFlingDown(MotionEvent e) {

        }

        @Override
        public void onFlingLeft(MotionEvent e) {

        }

        @Override
        public void onFlingRight(MotionEvent e) {

        }
    };

    /**
     * 设置支付结果
     */
    public void setPayResult(CarPayResult payResult) {
        this.payResult = payResult;
    }


    public void setPresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_arrival_eval, container, false);
        return view;
    }

    /**
     * Does nothing before onViewCreated has assigned evaluateTagView.
     */
    public void resetTags() {
        if (evaluateTagView != null) {
            evaluateTagView.resetRating();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewStub = (ViewStub) view.findViewById(R.id.viewstub_evaluatetag);
        // ViewStub.inflate replaces the stub in the hierarchy and can run only once per stub, so
        // this setup must not be repeated on the same view.
        View inflater = viewStub.inflate();
        evaluateTagView = (ArrivalEvaluateTagingView) inflater.findViewById(R.id.evaluate_tagview_root);
        evaluateTagView.setArrivalPagePresenter(presenter);

        pricePayedView = (ArrivalPricePayedView) view.findViewById(R.id.arrivalPricePayedView);
        pricePayedView.setArrivalPagePresenter(presenter);

        evaluateTagView.setOnRatingBarChangedListener(ratingListener);
        evaluateTagView.setOnCommitCommentListener(commitListener);
        tagContainer = (ArrivalEvaluateTagLinearlayout) view.findViewById(R.id.evalContainer);

        // Both calls depend on tagContainer, pricePayedView and evaluateTagView having been
        // assigned above.
        setupFling();

        initPayState();
    }

    /**
     * isCmt == 1 marks an already-commented order: the stored level and text are shown, with the
     * stored tags only when bShowCards == 1 and null tags otherwise. Any other value loads fresh
     * tag choices for rating.
     */
    private void initPayState() {
        //是否已评价
        if (presenter.getOrder().isCmt == 1) {
            boolean showTag = presenter.getOrder().bShowCards == 1 ? true : false;
            List<CommentTag> tagList = null;
            if (showTag) {
                tagList = getSelectedTags();
            }
            showFinishView((float) presenter.getOrder().commentLevel, presenter.getOrder().commentContent, tagList);


        } else {
            loadCommentTag();
        }
        // Runs in both branches, so the paid amount is always filled in.
        pricePayedView.setPayedPrice(payResult != null ? payResult.actual_pay_money : "获取中");

    }

    private List<CommentTag> getSelectedTags() {
        return presenter.getOrder().commentFlag;
    }

    private void setupFling() {
        tagContainer.setOnFlingListener(flingListener);
    }


    private void onFlingUp() {
        resetTags();
    }

    /**
     * A positive rating shows the order status bar, collapses the price view, sets the
     * anonymous-evaluation title and logs "one_p_x_comt_tab_sw". A rating of 0, for example after
     * resetRating, reverses the first three steps. Nothing happens while presenter is null.
     */
    private OnRatingBarChangedListener ratingListener = new OnRatingBarChangedListener() {

        @Override
        public void onRatingChanged2(float progrss) {

            if (presenter != null) {

                if (progrss > 0) {
                    presenter.showOrderStatusBar();
                    ViewAnimations.collapse(pricePayedView, progressListener);
                    presenter.setTitle2(App.getInstance().getString(R.string.ycar_arrival_title_anonymous_evaluation));
                    ArrivalTraceLog.trackOrderStat("one_p_x_comt_tab_sw", presenter.getOrder(), presenter.getTraceOrderStat());//评价
                } else {
                    presenter.hideOrderStatusBar();
                    ViewAnimations.expand(pricePayedView, progressListener);
                    presenter.setTitle2(App.getInstance().getString(R.string.ycar_arrival_status_finish));
                }
            }

        }

    };

    /**
     * Both hooks are empty, so the collapse and expand animations have no follow-up work.
     */
    private AnimationCallback progressListener = new AnimationCallback() {

        @Override
        public void onProgress() {

        }

        @Override
        public void onEnd() {

        }
    };


    private OnCommitCommentListener commitListener = new OnCommitCommentListener() {

        @Override
        public void onCommit(ArrivalCommentTag commentTag, int commentLevel, String commentContent) {

            commitComment(commentTag, commentLevel,
                    commentContent);

        }
    };

    /**
     * ArrivalRequest is built from the application instance, so apiService exists before the
     * fragment is attached.
     */
    public ArrivalEvaluateFragment() {
        apiService = new ArrivalRequest(App.getInstance());
    }

    /**
     * An unavailable response replaces the server's tags with the "default_commenttag" asset
     * parsed into a new ArrivalCommentTag, so the tagging view gets tag choices either way.
     */
    public void loadCommentTag() {

        String oid = presenter.getOrder().getOid();
        apiService.fetchCommentTags(LoginFacade.getToken(), oid, new ResponseListener<ArrivalCommentTag>() {

            @Override
            public void onFinish(ArrivalCommentTag object) {
                super.onFinish(object);

                if (object.isAvailable()) {
                    evaluateTagView.setArrivalCommentTag(object);
                } else {
                    //如果请求不到，出default数据
                    ArrivalCommentTag tag = new ArrivalCommentTag();
                    tag.parse(AppInfoUtil.readAsset(getContext(), "default_commenttag"));
                    evaluateTagView.setArrivalCommentTag(tag);
                }

            }
        });
    }

    /**
     * 提交评论
     *
     * @param commentTag     评论标签
     * @param commentLevel   评论等级
     * @param commentContent 评论内容
     */
    public void commitComment(ArrivalCommentTag commentTag, final int commentLevel, final String commentContent) {

        // Walks the row-by-column tag grid and collects selected tags into two "|"-joined strings:
        // "name,type", where type is "1" for good and "0" otherwise, and the tag ids. For example,
        // selected tags A (good, id 11) and B (not good, id 12) give "A,1|B,0" and "11|12". A null
        // tag object or grid leaves both strings empty.
        List<CommentTag> selectedTags = new ArrayList<>();
        StringBuilder sbTags = new StringBuilder();
        StringBuilder sbTagCodes = new StringBuilder();

        if (commentTag != null && commentTag.mListCommentTags != null) {

            for (int rowIndex = 0; rowIndex < commentTag.mListCommentTags.size(); rowIndex++) {

                List<CommentTag> rowTags = commentTag.mListCommentTags.get(rowIndex);
                for (int colIndex = 0; colIndex < rowTags.size(); colIndex++) {

                    if (commentTag.mListCommentTags.get(rowIndex).get(colIndex).selected) {
                        selectedTags.add(commentTag.mListCommentTags.get(rowIndex).get(colIndex));
                        String sTagCode = commentTag.mListCommentTags.get(rowIndex).get(colIndex).name;
                        String sTagType = commentTag.mListCommentTags.get(rowIndex).get(colIndex).good ? "1" : "0";
                        String sTagId = commentTag.mListCommentTags.get(rowIndex).get(colIndex).tagId;
                        String sRequestTagFormat = sTagCode + "," + sTagType;
                        if (sbTags.length() == 0) {
                            sbTags.append(sRequestTagFormat);
                        } else {
                            sbTags.append("|").append(sRequestTagFormat);
                        }

                        if (sbTagCodes.length() == 0) {
                            sbTagCodes.append(sTagId);
                        } else {
                            sbTagCodes.append("|").append(sTagId);
                        }
                    }
                }
            }
        }

        // A level of 2 or less is rejected only when it has no tags and no text as well; level 2
        // with one tag, or level 3 with nothing, goes through.
        if ((commentLevel <= 2) && selectedTags.size() == 0 && StringUtil.isEmpty(commentContent)) {
            ToastHelper.showWarning(App.getInstance(), R.string.ycar_evaluate_commit_empty);
            return;
        }

        // Up to 8 selected tags are accepted; a 9th makes the submit stop with a warning.
        if (selectedTags.size() > 8) {
            ToastHelper.showWarning(App.getInstance(), R.string.ycar_evaluate_commit_maxtag);
            return;
        }

        // The dialog is dismissed in onFinish on both the success and the error path.
        LoadingDialog.showLoading(getContext());
        apiService.submitFeedback(sbTagCodes.toString(), presenter.getOrder().getOid(), commentLevel, sbTags.toString(),
                commentContent, new ResponseListener<BaseObject>() {

                    @Override
                    public void onFinish(BaseObject object) {
                        super.onFinish(object);
                        LoadingDialog.dismissLoading();
                        if (object.isAvailable()) {
                            // The summary takes the tagging view's current rating progress rather
                            // than the commentLevel that was submitted.
                            showFinishView(evaluateTagView.getRatingProgress(), commentContent, selectedTags);
                        } else {
                            ToastHelper.showError(getContext(), object.getErrorMsg());
                        }
                    }

                });

    }

    /**
     * The title is set on every call, but inflating and filling the summary happen only while
     * finishView is null, which keeps the finish stub from being inflated twice. It needs
     * getView() to be non-null. Once inflated, the tagging view's rating is reset and its stub
     * hidden, so only the summary stays visible.
     */
    private void showFinishView(float evaluates, String comment, List<CommentTag> selectedTags) {
        presenter.setTitle2(App.getInstance().getString(R.string.ycar_arrival_status_finish));
        ViewStub finishViewStub = (ViewStub) getView().findViewById(R.id.viewstub_evaluatetag_finish);
        if (finishView == null) {
            View v = finishViewStub.inflate();
            finishView = (ArrivalEvaluateTagFinishView) v.findViewById(R.id.evaluate_tagview_finish_root);
            evaluateTagView.resetRating();
            viewStub.setVisibility(View.GONE);
            finishView.showEvaluation(evaluates, comment, selectedTags);
            finishView.setVisibility(View.VISIBLE);
        }
    }

}
