/*
 * Shows the waiting screen after a taxi order is placed, until a driver accepts it. onCreateView
 * binds the price, hint, sound-toggle and VIP views, and onViewCreated turns the bottom bar's
 * right button into a cancel button. update receives Bundles keyed by key_command_type. 1004 fills
 * the price text, 1101 and 1102 update the driver-count hint, 1005 and 1006 report errors, and
 * 1016 stores the accepting driver and opens a dialog that runs acceptedTask. The right button,
 * clickPrimaryButton and onKey all lead to the same cancel dialog.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.basecls.OrderBottomBar;
import com.base.log.Logger;
import com.common.android.ui.anim.ImageAnimator;
import com.common.android.ui.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.DriverAcceptedParser;
import com.melnodex.passenger.util.FragmentHelper;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.views.ViewWatingHintProgress;
import com.melnodex.passenger.ui.views.ViewWatingVipShowItem;

import java.util.Observable;

public class FragmentTaxiWaiting extends BaseFragment implements
        android.content.DialogInterface.OnKeyListener, View.OnClickListener {

    public static final String TAG = FragmentTaxiWaiting.class.getSimpleName();

    private View priceContainer;

    private ViewWatingHintProgress hintProgress;
    private TextView priceText;

    private RelativeLayout soundToggle;

    private ImageView toggleIcon;

    private View pulseView;

    private ProgressBar progressBar;

    private ImageView closeIcon;

    /**
     * Each field holds the most recent dialog of its kind; every show builds a new instance and
     * replaces the reference.
     */
    private ConfirmDialogFragment noDriverDialog;

    private ConfirmDialogFragment cancelDialog;

    private TextView waitingText;

    private ViewWatingVipShowItem vipItemOne;
    private ViewWatingVipShowItem vipItemTwo;
    private ViewWatingVipShowItem vipItemThree;
    private RelativeLayout generalLayout;

    private RelativeLayout vipBadge;

    /**
     * priceInfo and orderId are filled by a successful 1004 event, and acceptedDriver by a
     * successful 1016; priceInfo stays null until then.
     */
    OrderDetailModel priceInfo;
    long orderId;
    DriverAcceptedParser acceptedDriver;

    Runnable timeoutTask = new WaitingRetryTask(this);
    /**
     * Built once with this fragment and run from the confirm dialog opened on a successful 1016
     * event.
     */
    Runnable acceptedTask = new AcceptedDialogTask(this);

    /**
     * The dialog's text goes in a Bundle under the keys title_tip, button_ok, button_cancle and
     * title, and its replies go to CancelDialogListener. The dialog is always created and stored,
     * but it is shown only while context is non-null.
     */
    private void showCancelDialog() {
        Bundle content = new Bundle();

        content.putString("title_tip", getString(R.string.order_time_out));
        content.putString("button_ok", "取消订单");
        content.putString("button_cancle", "继续等待");
        content.putString("title", "取消订单吗？");
        cancelDialog = ConfirmDialogFragment.newInstance(content);
        cancelDialog.setListener(new CancelDialogListener(this));
        if (context != null) {
            FragmentHelper.showDialog(getFragmentManager(), cancelDialog,
                    ConfirmDialogFragment.TAG);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_toggle_btn:
                // The current visibility of pulseView picks the branch. If it is visible, the icon
                // and background switch to the gray ones; otherwise they switch to the red ones,
                // each branch with its own ImageAnimator call.
                if (pulseView.getVisibility() == View.VISIBLE) {
                    ImageAnimator.getInstance().animate(pulseView, 104,
                            8, false, null);
                    toggleIcon.setImageResource(R.drawable.send_bui_icon);
                    soundToggle.setBackgroundResource(R.drawable.accept_order_gray_window);
                } else {
                    ImageAnimator.getInstance().animate(pulseView, 100,
                            0, true, null);
                    toggleIcon.setImageResource(R.drawable.send_order_icon);
                    soundToggle.setBackgroundResource(R.drawable.accept_order_red_window);
                }
                break;
            case R.id.general_layout:
                // A click on the general layout only stops the hint progress view.
                hintProgress.stop();

                Bundle args = new Bundle();
                args.putString("guestsType", "general");
                break;

            case R.id.right_button:
                // Opens the cancel dialog; clickPrimaryButton reaches this case too.
                showCancelDialog();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log(TAG, "onTaxiWaitingCreateView");

        View v = super.onCreateView(inflater, container, savedInstanceState);

        View content = inflater.inflate(R.layout.fragment_taxi_waiting, getContentLayout(),
                true);

        // Sets the background after the layout is inflated into the base class's content
        // container; the base view, not the inflated one, is returned.
        setContentBackground(R.color.order_bg);

        priceContainer = content.findViewById(R.id.price_container);

        hintProgress = (ViewWatingHintProgress) content
                .findViewById(R.id.hint_view_progress);

        waitingText = (TextView) hintProgress
                .findViewById(R.id.waitingcar_hint);


        priceText = (TextView) priceContainer.findViewById(R.id.price_text);


        soundToggle = (RelativeLayout) content.findViewById(R.id.sound_toggle_btn);

        TextView toggleText = (TextView) content.findViewById(R.id.sound_toggle_text);
        // Colours only the first two characters of the toggle label. The label text must be at
        // least two characters long, or setSpan throws.
        SpannableString span = new SpannableString(toggleText.getText());
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#592d2e")), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toggleText.setText(span);

        toggleIcon = (ImageView) content.findViewById(R.id.sound_toggle_icon);

        progressBar = (ProgressBar) content.findViewById(R.id.sound_toggle_progress);
        closeIcon = (ImageView) content.findViewById(R.id.close_icon);

        vipItemOne = (ViewWatingVipShowItem) content.findViewById(R.id.vip_item_one);
        vipItemTwo = (ViewWatingVipShowItem) content.findViewById(R.id.vip_item_two);
        vipItemThree = (ViewWatingVipShowItem) content.findViewById(R.id.vip_item_three);
        generalLayout = (RelativeLayout) content.findViewById(R.id.general_layout);
        TextView generalWaitingContent = (TextView) generalLayout.findViewById(R.id.guests_waiting_hint);
        // Spans on a fresh copy of the hint's own text are used here. Reusing the earlier span
        // object would carry its colour span over.
        span = new SpannableString(generalWaitingContent.getText());
        // The general hint's first two characters are enlarged 1.6 times and coloured the same way
        // as the toggle label, with the same two-character minimum.
        span.setSpan(new RelativeSizeSpan(1.6f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#592d2e")), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        generalWaitingContent.setText(span);

        // All three VIP items start hidden.
        vipItemOne.setVisibility(View.GONE);
        vipItemTwo.setVisibility(View.GONE);
        vipItemThree.setVisibility(View.GONE);

        vipBadge = (RelativeLayout) vipItemOne.findViewById(R.id.order_vip_layout_item_layout);

        generalLayout.setOnClickListener(this);
        vipItemOne.setOnClickListener(this);
        pulseView = content.findViewById(R.id.sound_toggle_pulse);
        soundToggle.setOnClickListener(this);
        vipItemOne.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        priceContainer.setVisibility(View.VISIBLE);

        // Initial hint text; each 1102 event replaces it with the count from key_data.
        waitingText.setText("订车信息已发送给 0 位司机，请耐心等待");

        content.setOnTouchListener(new WaitingTouchListener(this));

        return v;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on key release, so one Back press opens the cancel dialog once rather than on
        // both down and up. Returning false leaves the key unconsumed, so the dialog's own
        // handling still runs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    showCancelDialog();
                    break;
                default:
                    break;
            }
        }
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OrderBottomBar bar = orderBar;
        bar.titleView.setText(R.string.waiting_for_accept);
        // Hides the left bar button and turns the right one into cancel; its clicks reach
        // onClick's right_button case.
        bar.leftButton.setVisibility(View.GONE);
        bar.rightButton.setVisibility(View.VISIBLE);
        bar.rightButton.setText(R.string.cancel_order);
        bar.rightButton.setBackgroundColor(getResources().getColor(
                R.color.black_waiting));
        bar.rightButton.setOnClickListener(this);

    }

    @Override
    public final void clickPrimaryButton() {
        // Goes through the right bar button's click, so it behaves exactly like tapping cancel.
        orderBar.rightButton.performClick();
    }


    @Override
    public void update(Observable observable, Object data) {
        Bundle result = (Bundle) data;

        // Types not listed here are ignored.
        switch (result.getInt("key_command_type")) {

            case 1004:
                hideLoading();
                if (result.getInt("key_command_result") == 0) {
                    priceInfo = (OrderDetailModel) result
                            .getSerializable("key_data");

                    orderId = result.getLong("key_order_id");

                    // The two-character prefix puts the number at index 2, and indexOf finds the
                    // first "元", which follows the estimated price. For example, estimatedPrice 25
                    // gives yuanIndex 4, so only "25" is coloured. The tip part is appended later,
                    // so it never moves that index.
                    String price = "预估" + priceInfo.estimatedPrice + "元";

                    // The tip is appended only when it is above zero.
                    if (priceInfo.tipAmount > 0) {
                        price += "(" + priceInfo.tipAmount + "元小费" + ")";
                    }

                    int yuanIndex = price.indexOf("元");

                    SpannableStringBuilder ssb1 = new SpannableStringBuilder(price);
                    ssb1.setSpan(new ForegroundColorSpan(Color.rgb(133, 100, 107)), 2, yuanIndex,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    priceText.setText(ssb1);

                }
                break;
            case 1005:
            case 1006:
                hideLoading();

                // Result 1 shows key_error_desc as a toast; any other result only hides loading.
                if (result.getInt("key_command_result") == 1) {
                    ToastUtil.show(context, result.getString("key_error_desc"));
                }
                break;

            // Reads priceInfo only after a successful 1004, else the distance is taken as 0. A
            // count of zero or less opens the no-driver dialog on each such update.
            case 1101:

                // The driver count arrives as an int under key_data and is passed to the hint
                // progress view before the zero check.
                int driverCount = result.getInt("key_data");

                hintProgress.setNumber(driverCount);

                if (driverCount <= 0) {
                    Bundle content = new Bundle();
                    int distanceValue = priceInfo != null ? priceInfo.distance : 0;
                    content.putString("title_tip", "暂时还没有出租车司机接单");
                    noDriverDialog = ConfirmDialogFragment.newInstance(content);
                    noDriverDialog.setListener(new NoDriverDialogListener(this));

                    FragmentHelper.showDialog(getFragmentManager(),
                            noDriverDialog, ConfirmDialogFragment.TAG);
                }
                break;
            case 1102:
                // Replaces the whole hint with the count from key_data; unlike 1101, no zero check
                // is made here.
                waitingText.setText("订车信息已发送给"
                        + result.getInt("key_data")
                        + "位司机，请耐心等待");
                break;

            case 1016:
                // Only a successful result stores the driver and opens the confirm dialog, from
                // which acceptedTask runs.
                if (result.getInt("key_command_result") == 0) {
                    acceptedDriver = (DriverAcceptedParser) result
                            .getSerializable("key_data");
                    FragmentHelper.createConfirmDialog("已经有司机接单了！",
                            "確定", context, acceptedTask).show();
                }
                break;
        }
    }
}
