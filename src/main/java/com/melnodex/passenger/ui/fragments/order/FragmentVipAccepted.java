/*
 * Shows an accepted VIP-driver order and moves the screen between its current, boarding and
 * finished states. Observable pushes reach update() as Bundles keyed by a command type, and
 * update() stores the parsed order, change, price and detail payloads in fields before calling
 * showBoardingState, showFinishedState or bindDriverInfo according to status codes. bindOrderInfo,
 * onClick and the state methods then read those shared fields, preferring orderModel or priceInfo
 * over orderDetail. Clicks start ApiRequest calls whose answers come back through notifyData under
 * the same request ids passed to execute (34, 38 and 40). The right title-bar click either closes
 * the detail overlay or posts a message to the host fragment and resets every field and view to
 * the starting layout.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.basecls.OrderBottomBar;
import com.common.android.lib.distance.DistanceFormatter;
import com.common.android.lib.time.DateUtils;
import com.common.android.lib.toast.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.VipDriver;
import com.melnodex.passenger.data.parsers.OrderChangeParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.data.parsers.PriceInfoParser;
import com.melnodex.passenger.data.parsers.SocketOrderDetailParser;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.dialogs.ChangeDriverDialogFragment;
import com.melnodex.passenger.ui.dialogs.CommentDialogFragment;
import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;
import com.melnodex.passenger.ui.dialogs.OrderDataCallback;
import com.melnodex.passenger.ui.dialogs.OrderDetailDialogFragment;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.util.FragmentHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;

/**
 * Acts as the click listener for its own views and title-bar buttons, and is passed as the
 * response target of each ApiRequest it starts; it is also handed to CommentDialogFragment as its
 * callback, which is where restoreRatingState comes in.
 */
public class FragmentVipAccepted extends BaseFragment implements OrderDataCallback {

    /**
     * Filled from the 2003 push or the 2014 detail and sent with favourite, praise, complaint,
     * change-driver and detail-dialog actions; it stays 0 until one of those pushes arrives.
     */
    long orderId;
    /**
     * Only the praise request reads this city id.
     */
    private int cityId;
    /**
     * These three are stored by the 2004 branch of update, but only needPay is read, to build the
     * cancel-confirmation text.
     */
    String needPay;
    int reasonCode;
    String reason;

    /**
     * The four payload fields below are all nulled by the right-button reset, so status checks in
     * onClick and bindOrderInfo only see data from the current order.
     */
    private OrderDetailModel orderModel;

    private OrderChangeParser orderChange;
    private PriceInfoParser priceInfo;
    private SocketOrderDetailParser orderDetail;


    /**
     * Replaced by the 2014, 2009 and 2016 pushes; its favourited flag is kept in step locally
     * after each successful favourite request in notifyData.
     */
    private VipDriver vipDriver;

    private TextView carModelText, driverNameText, driverLicenseText, lessorText,
    		 startAddressText, destAddressText, pickupTimeText, durationText, distanceText, priceText,favoriteText;

    private RatingBar ratingBar;
    private Button favoriteButton,praiseButton, complainButton;


    /**
     * Set by the detail toggle; while it is true the next right-button click only closes the
     * overlay instead of resetting the order.
     */
    private boolean expanded = false;
    /**
     * String form of the driver id, handed to the change-driver dialog; it is null until a driver
     * has been received.
     */
    private String driverId;

    private OrderBottomBar titleBar;
    private View pickupTimeLayout, actionBarLayout;
    private View pickupHintLeft, pickupHintRight;
    private View overlayView;
    private View driverPanel;
    private LinearLayout feeItemsLayout;
    private LinearLayout feeInfoLayout;
    private LinearLayout feeDetailLayout;
    TextView statusText;
    ImageView arrowIcon;

    private RelativeLayout detailToggleLayout;
    



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates into the base fragment's content container with attachToRoot true, while the
        // returned root view comes from super, so the base layout wraps this content.
        View contentView = inflater.inflate(R.layout.order_accepted_common, getContentLayout(), true);


        pickupTimeLayout = contentView.findViewById(R.id.layout_time);
        actionBarLayout = contentView.findViewById(R.id.actionBar);
        driverPanel = contentView.findViewById(R.id.layout_driver_bar);
        overlayView = contentView.findViewById(R.id.overlay_view);
        feeInfoLayout = (LinearLayout) contentView.findViewById(R.id.layout_fee_info);
        feeDetailLayout = (LinearLayout) contentView.findViewById(R.id.layout_fee_detail);

        // The driver panel starts pinned to the bottom of its parent; updateFavoriteAndEval later
        // moves it above the action bar, and the right-button reset pins it to the bottom again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        driverPanel.setLayoutParams(params);

        carModelText = (TextView) contentView.findViewById(R.id.txt_car_model);
        driverNameText = (TextView) contentView.findViewById(R.id.txt_name);
        driverLicenseText = (TextView) contentView.findViewById(R.id.txt_license);

        ratingBar = (RatingBar) contentView.findViewById(R.id.rating_bar);

        lessorText = (TextView) driverPanel.findViewById(R.id.txt_lessor);
        favoriteButton = (Button) contentView.findViewById(R.id.btn_favor);
        pickupTimeText = (TextView) contentView.findViewById(R.id.txt_pickup_time);
        durationText = (TextView) contentView.findViewById(R.id.txt_duration_task);
        distanceText = (TextView) contentView.findViewById(R.id.txt_distance_task);
        priceText = (TextView) contentView.findViewById(R.id.txt_price_task);

        favoriteText = (TextView) contentView.findViewById(R.id.txt_favorite);

        // All click listeners set here point at this fragment, and onClick tells them apart by
        // view id.
        favoriteButton.setOnClickListener(this);

        pickupHintLeft = pickupTimeLayout.findViewById(R.id.img_pickup_left);
        pickupHintRight = pickupTimeLayout.findViewById(R.id.img_pickup_right);
        

        praiseButton = (Button) contentView.findViewById(R.id.btn_praise);
        complainButton = (Button) contentView.findViewById(R.id.btn_complain);

        feeItemsLayout = (LinearLayout) contentView.findViewById(R.id.layout_fee_item_list);

        startAddressText = (TextView) contentView.findViewById(R.id.txt_start_address);
        destAddressText = (TextView) contentView.findViewById(R.id.txt_dest_address);
        statusText = (TextView) contentView.findViewById(R.id.txt_order_status);
        arrowIcon = (ImageView) contentView.findViewById(R.id.img_arrow);
        detailToggleLayout = (RelativeLayout) contentView.findViewById(R.id.layout_toggle);


        praiseButton.setOnClickListener(this);
        complainButton.setOnClickListener(this);
        detailToggleLayout.setOnClickListener(this);
        statusText.setOnClickListener(this);



        overlayView.setOnTouchListener(new OverlayTouchListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){

        super.onViewCreated(view, savedInstanceState);

        // titleBar is only assigned here, so the update branches that change the title text depend
        // on this method having run first.
        titleBar = orderBar;
        titleBar.leftButton.setVisibility(View.VISIBLE);
        titleBar.leftButton.setBackgroundResource(R.drawable.navi_main_bg);
        titleBar.titleText.setText(R.string.title_principal_order);
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setText(R.string.title_call);
        titleBar.rightButton.setBackgroundColor(getResources().getColor(R.color.stroke_light_blue));

        titleBar.rightButton.setOnClickListener(this);

        titleBar.leftButton.setOnClickListener(this);
    }

    @Override
    public void update(Observable observable, Object data) {

        Bundle bundle = (Bundle) data;
        int commandType = bundle.getInt("key_command_type");

        switch (commandType) {
        case 2003:

            int resultCode = bundle.getInt("key_command_result");

            // Stores the order model and ids but draws nothing; the addresses appear only when the
            // detail toggle later calls bindOrderInfo.
            if (resultCode == 0) {

                orderModel = (OrderDetailModel) bundle.getSerializable("key_data");
                cityId = orderModel.city.cityId;
                orderId = bundle.getLong("key_order_id");

            }

            break;

        case 2105:
        {
            // Reuses the resultCode declared in case 2003, which is legal because all cases of a
            // switch share one scope.
            resultCode = bundle.getInt("key_command_result");

            if (resultCode == 0) {
                orderChange = (OrderChangeParser) bundle.getSerializable("key_data");

                // The two checks are independent: 39 switches to the boarding layout, while 41
                // only turns on the two pickup hint views.
                if (orderChange.status == 39) {
                    showBoardingState();
                }

                if (orderChange.status == 41) {
                    pickupHintLeft.setVisibility(View.VISIBLE);
                    pickupHintRight.setVisibility(View.VISIBLE);
                }
            }
        }
            break;

        case 2106:
        {
            resultCode = bundle.getInt("key_command_result");

            if (resultCode == 0) {

                priceInfo = (PriceInfoParser) bundle.getSerializable("key_data");

                // Only status 43 switches to the finished layout, but priceInfo is kept in every
                // case because bindOrderInfo reads it first for the fee list.
                if (priceInfo.status == 43) {
                    showFinishedState();
                }
            }
        }
            break;

        case 2014:
        {
            // Loading is hidden before the result is checked, so it disappears on both success and
            // failure.
            hideLoading();
            resultCode = bundle.getInt("key_command_result");

            if (resultCode == 0) {
                orderDetail = (SocketOrderDetailParser) bundle.getSerializable("key_data");

                orderId = orderDetail.orderInfo.getOrderId();
                cityId = orderDetail.orderInfo.getCityId();
                vipDriver=orderDetail.vipDriverInfo;
                // A value of 1 marks the driver as favourited; any other value clears the flag.
                if(orderDetail.isFavorite==1){
                	vipDriver.setFavorited(true);
                }else{
                	vipDriver.setFavorited(false);
                }

                // String concatenation turns the numeric id into text, for example 1024 becomes
                // "1024".
                driverId=""+vipDriver.getDriverId();
                // Driver info is bound before the status switch, so the panel is filled even for
                // statuses that the switch leaves unlisted.
                bindDriverInfo();
                int status = orderDetail.orderInfo.getStatus();
                switch (status) {
                    case 37:
                        titleBar.titleText.setText(R.string.title_curr_order);
                        break;

                    // Status 41 combines the boarding layout with the pickup hints, matching what
                    // the 2105 push does for 39 and 41 separately.
                    case 41:
                    {
                        showBoardingState();
                        pickupHintLeft.setVisibility(View.VISIBLE);
                        pickupHintRight.setVisibility(View.VISIBLE);
                    }
                        break;

                    case 39:
                    {
                        showBoardingState();
                    }
                        break;

                    // Statuses 43, 45, 47, 49 and 51 all lead to the same finished layout; which
                    // of them applies is shown later through the status-45 checks in bindOrderInfo
                    // and onClick.
                    case 43:
                    {
                        showFinishedState();
                    }
                        break;

                    case 45:
                    {
                        showFinishedState();
                    }
                        break;

                    case 47:
                    {
                        showFinishedState();
                    }
                        break;

                    case 49:
                    {
                        showFinishedState();
                    }
                        break;

                    case 51:
                    {
                        showFinishedState();
                    }
                        break;
                }

            } else if (resultCode == 1) {
                String message = getString(R.string.str_fetch_order_failed);
                FragmentHelper.createRetryDialog(message, getString(R.string.btn_retry), context, retryRunnable).show();
            }
        }
            break;

        case 2107:
        {
            resultCode = bundle.getInt("key_command_result");

            if (resultCode == 0) {

                bundle.getSerializable("key_data");

                // On success this push only changes the title text.
                titleBar.titleText.setText(R.string.title_curr_order);


            }


        }
            break;
        case 2009:
        {
        	// Cases 2009 and 2016 do the same thing; a missing driver still overwrites vipDriver
        	// with null, so later favourite and call clicks see no driver.
        	vipDriver=(VipDriver) bundle.getSerializable("key_vip_driver");
            if (vipDriver != null) {
        		
        		driverId=""+vipDriver.getDriverId();
                bindDriverInfo();
            }
        }
        break;
        case 2016:
        {
        	vipDriver=(VipDriver) bundle.getSerializable("key_vip_driver");
            if (vipDriver != null) {
        		
        		driverId=""+vipDriver.getDriverId();
                bindDriverInfo();

            }
        }

        break;
        case 2004: {

            int code=bundle.getInt("key_command_result");
            needPay=bundle.getString("needPay");
            reasonCode=bundle.getInt("reasonCode");
            reason=bundle.getString("reason");

            // A confirmation is shown only for code 5 with a non-empty needPay, whose amount is
            // placed inside the message; CancelConfirmCallback receives the user's choice.
            if (code == 5) {
                if(!TextUtils.isEmpty(needPay)) {
                    Bundle param = new Bundle();
                    param.putString("title_tip", "根据服务规则，取消订单将扣除" + needPay + "元，确定取消吗？");
                    param.putString("title", getString(R.string.cancel_order1));
                    param.putString("button_ok", getString(R.string.title_cancel_trip));
                    param.putString("button_cancle", getString(R.string.title_call));

                    ConfirmDialogFragment confirm = ConfirmDialogFragment.newInstance(param);
                    confirm.setCallback(new CancelConfirmCallback(this));
                    FragmentHelper.showDialog(getFragmentManager(), confirm, ConfirmDialogFragment.TAG);
                }
            }


        }
        break;

        case 1014: {

            // serviceMode picks which message the right-button reset posts to the host: 2 here, 1
            // for 2015.
            serviceMode = 2;
            break;

        }
        case 2015:

            serviceMode = 1;
            break;

        default:

            break;
        }
    }



    /**
     * Addresses come from orderModel if present, otherwise from orderDetail; if neither is set,
     * the address views keep their previous text.
     */
    private void bindOrderInfo() {
        if (orderModel != null) {
            startAddressText.setText(orderModel.startLocation.addr);
            destAddressText.setText(orderModel.destLocation.addr);

        } else if (orderDetail != null) {
            startAddressText.setText(orderDetail.orderInfo.getStartLoc().addr);
            destAddressText.setText(orderDetail.orderInfo.getDestLoc().addr);
        }

        // Bind fee info panel.
        ArrayList<String> feeItemsList = null;
        if (priceInfo != null) {
            feeItemsList = priceInfo.feeItemInfo.getFeeItemsList();

            // Status 45 shows the cancelled text in red, hides the arrow and makes the status text
            // unclickable, so the change-driver dialog can no longer be opened from it.
            if (priceInfo.status == 45)
            {
                statusText.setText(R.string.order_status_cancelled);
                statusText.setTextColor(( getResources().getColor(R.color.red_tag)));

                arrowIcon.setVisibility(View.GONE);
                statusText.setClickable(false);
            }

        } else if (orderDetail != null) {
            feeItemsList = orderDetail.orderFeeInfo.getFeeItemsList();

            if(orderDetail.orderInfo.getStatus()==45){

                statusText.setText(R.string.order_status_cancelled);
                statusText.setTextColor(( getResources().getColor(R.color.red_tag)));

                arrowIcon.setVisibility(View.GONE);
                statusText.setClickable(false);
            }
        }

        // Old rows are removed first so that repeated toggles do not stack duplicate fee rows.
        if (feeItemsList != null) {
            // Remove previous views if they exist.
            feeItemsLayout.removeAllViews();

            for (int i = 0; i < feeItemsList.size(); i++) {
                // Each item holds a title and a value joined by "#/#"; for example "Base#/#12.00"
                // yields the title "Base" and the value "12.00".
                final String[] array = feeItemsList.get(i).split("#/#");
                String title = array[0];
                String value = array[1];

                View view=View.inflate(context, R.layout.order_page_item, null);
                TextView tileView = (TextView) view.findViewById(R.id.order_page_item_title);
                TextView priceView = (TextView) view.findViewById(R.id.order_page_item_price);

                tileView.setText(title);
                priceView.setText(value);
                tileView.setTextColor(context.getResources().getColor(R.color.feeinfo_bg));
                priceView.setTextColor(context.getResources().getColor(R.color.feeinfo_txt));


                feeItemsLayout.addView(view);
            }
        }
    }

    /**
     * Hides the call button and pickup hints and shows both fee panels; the summary numbers come
     * from priceInfo if it is present, otherwise from orderDetail.
     */
    private void showFinishedState() {

        titleBar.titleText.setText(R.string.title_ending);
        titleBar.rightButton.setVisibility(View.GONE);
        feeInfoLayout.setVisibility(View.VISIBLE);
        feeDetailLayout.setVisibility(View.VISIBLE);

        pickupHintLeft.setVisibility(View.GONE);
        pickupHintRight.setVisibility(View.GONE);



        // The priceInfo path fills only the three summary values and leaves the pickup time,
        // favourite label and evaluation buttons untouched.
        if (priceInfo != null) {
            durationText.setText(DateUtils.formatDuration(priceInfo.feeItemInfo.getTimeUsage()));
            distanceText.setText(DistanceFormatter.format(priceInfo.feeItemInfo.getDistance()));
            priceText.setText(priceInfo.feeItemInfo.getPrice());

        } else if (orderDetail != null) {
            pickupTimeLayout.setVisibility(View.VISIBLE);

            String pickupTime = "";

            try {
                SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                // The detail gives its on-time with date and seconds, using kk for hours 1 to 24;
                // only the hour and minute are shown, through format1.
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                pickupTime = orderDetail.getOnTime;

                // An empty on-time leaves the previous label; a parse failure is printed, and the
                // rest of the method still runs because the catch sits only around the time block.
                if (!TextUtils.isEmpty(pickupTime)) {
                    pickupTimeText.setText(
                            "上车时间：" +
                                    format1.format(format2.parse(pickupTime)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            favoriteText.setVisibility(View.VISIBLE);
            updateFavoriteAndEval();
            durationText.setText(DateUtils.formatDuration(orderDetail.workingInfo.totalSec));
            distanceText.setText(DistanceFormatter.format(orderDetail.workingInfo.totalDis));
            priceText.setText(orderDetail.orderFeeInfo.getPrice());

        }
    }
    
    /**
     * Shows the favourite drawable and text that match the driver's flag, reveals the action bar
     * and re-anchors the driver panel above it, then locks the evaluation buttons if the detail
     * already records a comment.
     */
    private void updateFavoriteAndEval(){
    	
        if(vipDriver!=null){
        	if (vipDriver.isFavorited()) {
                favoriteButton.setBackgroundResource(R.drawable.btn_disfavor);
                favoriteText.setText("取消收藏");
            }else{
                favoriteButton.setBackgroundResource(R.drawable.btn_favor);
                favoriteText.setText("收藏");
            }
        }
        
        actionBarLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // RelativeLayout.ABOVE needs the anchor's view id, so actionBarLayout must carry an id in
        // the layout for this rule to take effect.
        params.addRule(RelativeLayout.ABOVE, actionBarLayout.getId());
        driverPanel.setLayoutParams(params);
        
        if(orderDetail!=null){
        	
            int comment=orderDetail.comment;
            // A comment value of 0 marks praise as selected and 1 marks complaint; in both cases
            // both buttons become unclickable, and any other value leaves them as they are.
            if(comment==0){
            	
                praiseButton.setBackgroundResource(R.drawable.btn_eval_selected);
                complainButton.setBackgroundResource(R.drawable.btn_eval_dark);
                praiseButton.setClickable(false);
                complainButton.setClickable(false);
            }
            if(comment==1){
                praiseButton.setBackgroundResource(R.drawable.btn_eval_dark);
                complainButton.setBackgroundResource(R.drawable.btn_eval_selected);
                praiseButton.setClickable(false);
                complainButton.setClickable(false);
            }
            
        }
        
    }


    /**
     * Switches the title, hides the call button and shows the pickup time; without a detail, as on
     * the 2105 push path, the device's current time is used instead.
     */
    private void showBoardingState() {

        titleBar.titleText.setText(R.string.title_boarding);
        titleBar.rightButton.setVisibility(View.GONE);
        pickupTimeLayout.setVisibility(View.VISIBLE);


        String pickupTime = "";
        // Pattern "HH:mm" gives a 24-hour clock, so 9:05 in the evening shows as "21:05".
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");

        if(orderDetail==null){

            pickupTimeText.setText(
                    "上车时间：" +
                            format1.format(
                                    new Date()));


        }else{
            try {

                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                pickupTime = orderDetail.getOnTime;

                // An on-time made only of spaces counts as empty after trim and falls back to the
                // current time.
                if (!TextUtils.isEmpty(pickupTime.trim())) {
                    pickupTimeText.setText(
                            "上车时间：" +
                                    format1.format(format2.parse(pickupTime)));
                } else {
                    pickupTimeText.setText(
                            "上车时间：" +
                                    format1.format(
                                            new Date()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The favourite label and evaluation state are refreshed on both paths, which also moves
        // the driver panel above the action bar.
        favoriteText.setVisibility(View.VISIBLE);
        updateFavoriteAndEval();

    }

    /**
     * Only non-empty text values and a non-zero star count overwrite their views, so a missing
     * field keeps whatever an earlier driver put there.
     */
    private void bindDriverInfo() {


        if (vipDriver != null) {
            if (!TextUtils.isEmpty(vipDriver.getCarModel())) {
                carModelText.setText(vipDriver.getCarModel());
            }
            if (!TextUtils.isEmpty(vipDriver.getDriverName())) {
                driverNameText.setText(vipDriver.getDriverName());
            }
            if (!TextUtils.isEmpty(vipDriver.getDriverLicense())) {
                driverLicenseText.setText(vipDriver.getDriverLicense());
            }

            if (vipDriver.getStar() != 0) {
                ratingBar.setRating(vipDriver.getStar());
            }
            if (!TextUtils.isEmpty(vipDriver.getLessor())) {
                lessorText.setText(vipDriver.getLessor());
            }


        }
    }

    /**
     * Passed to the retry dialog that the 2014 branch of update shows when the detail fetch
     * returns result 1.
     */
    Runnable retryRunnable = new RetryRunnable(this);
    /**
     * Starts at 1 and is set back to 1 by the reset; only the 1014 push sets it to 2.
     */
    int serviceMode = 1;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_favor: {

                // From status 39 on the button toggles the favourite state, before that it calls the driver.
                if ((orderChange != null && orderChange.status >= 39)
                        || (orderDetail != null && orderDetail.orderInfo.getStatus() >= 39)) {

                    // A favourited driver gets cancelFavoriteDriver with driver_id only (request
                    // 34); otherwise favoriteDriver is called with driver_id and order_id (request
                    // 38). The button itself changes only when notifyData reports success.
                    if (vipDriver!= null) {
                        showLoading();
                        boolean isFavorite=vipDriver.isFavorited();
                        if (isFavorite) {

                            HashMap<String, Object> params = new HashMap<String, Object>();

                            params.put ( "driver_id", vipDriver.getDriverId ( ) );
                            new ApiRequest ( )
                                    .execute (params, 34, this, "/customer/cancelFavoriteDriver");

                        }else {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("driver_id", vipDriver.getDriverId());
                            params.put("order_id", orderId);
                            new ApiRequest ( )
                                    .execute (params, 38, this, "/customer/favoriteDriver");
                        }


                    }

                } else if (vipDriver != null && !TextUtils.isEmpty(vipDriver.getDriverPhone())) {

                    // ACTION_CALL dials the number directly rather than opening the dialer, which
                    // needs the CALL_PHONE permission.
                    Intent intent = new Intent ( );
                    intent.setAction ( Intent.ACTION_CALL );
                    intent.setData(Uri.parse("tel:" + vipDriver.getDriverPhone()));
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(context, getString ( R.string.str_no_driver_phone ));
                }
            }
            break;

            case R.id.txt_order_status:
                // Status 45 from either source blocks driver changes with a toast; the check reads
                // priceInfo and orderDetail as they are now, so it passes after a reset.
                if ((priceInfo != null && priceInfo.status == 45)
                        || (orderDetail != null && orderDetail.orderInfo.getStatus() == 45)) {
                    ToastUtil.show(context, getString(R.string.toast_cant_change_driver));
                } else {
                    FragmentManager fm = hostFragment.getFragmentManager ();

                    FragmentTransaction ft = fm.beginTransaction ( );
                    Fragment prev = hostFragment.getFragmentManager ( ).findFragmentByTag (ChangeDriverDialogFragment.TAG );

                    // Removing any dialog with the same tag in the same transaction keeps at most
                    // one change-driver dialog on the host's manager.
                    if (prev != null) {
                        ft.remove (prev);
                    }


                    Bundle param = new Bundle ( );
                    param.putString ("orderId", orderId + "");
                    param.putString ("driverId", driverId);
                    ChangeDriverDialogFragment newFragment = ChangeDriverDialogFragment.newInstance (param);
                    newFragment.setCallback (new ChangeDriverCallback(this));

                    newFragment.show (ft, ChangeDriverDialogFragment.TAG);
                }
                break;

            case R.id.layout_toggle: {
                // The order info is bound when the overlay opens, so addresses and fee rows
                // reflect the payloads held at that moment.
                expanded = true;

                overlayView.setVisibility(View.VISIBLE);

                bindOrderInfo();
            }
            break;

            case R.id.img_btn_common_right: {

                if (expanded) {
                    overlayView.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    Message msg = Message.obtain ( );
                    // serviceMode 2 posts 2013 and anything else posts 2012; with no host fragment
                    // the message is skipped, but the reset below still runs.
                    if (serviceMode == 2) {
                        msg.what = 2013;

                    } else {
                        msg.what = 2012;

                    }
                    if (hostFragment != null)
                        hostFragment.handleMessage (msg);
                    pickupTimeLayout.setVisibility(View.GONE);
                    actionBarLayout.setVisibility(View.GONE);

                    feeDetailLayout.setVisibility(View.GONE);
                    feeInfoLayout.setVisibility(View.GONE);
                    favoriteText.setVisibility(View.GONE);


                    pickupHintLeft.setVisibility(View.GONE);
                    pickupHintRight.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    driverPanel.setLayoutParams(params);

                    praiseButton.setBackgroundResource(R.drawable.btn_eval_dark);
                    complainButton.setBackgroundResource(R.drawable.btn_eval_dark);
                    praiseButton.setClickable(true);
                    complainButton.setClickable(true);

                    statusText.setText(R.string.order_status_det);
                    statusText.setTextAppearance(context, R.style.txt_order_status_det);
                    arrowIcon.setVisibility(View.VISIBLE);
                    statusText.setClickable(true);

                    // Clearing every payload makes the next order start from nothing, so status
                    // checks and bindOrderInfo cannot read stale data.
                    orderChange = null;
                    orderModel = null;
                    orderDetail = null;
                    priceInfo = null;
                    serviceMode = 1;
                    favoriteButton.setBackgroundResource(R.drawable.btn_common_left_selector);
                    titleBar.titleText.setText(R.string.title_principal_order);
                    titleBar.rightButton.setVisibility(View.VISIBLE);
                    titleBar.rightButton.setText(R.string.title_call);
                    titleBar.rightButton.setBackgroundColor(getResources().getColor(R.color.stroke_light_blue));
                }
            }
            break;

            case R.id.btn_order_detail:


            {
                // Opens the detail dialog on the host's child fragment manager, using the current
                // orderId.
                OrderDetailDialogFragment fragment = OrderDetailDialogFragment.newInstance(orderId);

                FragmentHelper.showDialog(hostFragment.getChildFragmentManager(),
                        fragment,
                        OrderDetailDialogFragment.TAG);
            }
            break;
            case R.id.btn_praise: {


                // Praise sends result 0 together with city and order ids; the buttons lock only
                // after request 40 succeeds in notifyData.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("city_id", cityId);
                params.put("order_id", orderId);
                params.put("result", 0);
                showLoading();
                new ApiRequest ( )
                        .execute (params, 40, this, "/customer/evalCar");


            }
            break;

            case R.id.btn_complain: {

                // Unlike the change-driver dialog, this one uses this fragment's own manager;
                // service_type 32 is passed through, and this fragment is set as the callback for
                // restoreRatingState.
                FragmentManager fm = getFragmentManager ( );

                FragmentTransaction ft = fm.beginTransaction ( );
                Fragment prev = getFragmentManager ( ).findFragmentByTag (CommentDialogFragment.TAG );
                if (prev != null) {
                    ft.remove (prev);
                }
                Bundle param = new Bundle ( );
                param.putString ("orderId", orderId + "");
                param.putInt ("service_type", 32);

                CommentDialogFragment newFragment = CommentDialogFragment.newInstance (param);
                newFragment.setCallback (this);

                newFragment.show (ft, CommentDialogFragment.TAG);
            }

            break;

            default:
                break;
        }
    }

    @Override
    public void notifyData(int commandID, ParserCommonRsp rsp, Object data) {
        hideLoading();
        switch (commandID) {
            case 34:
                try {
                    if (rsp.rspStatus.msgCode == 0) {
                        favoriteButton.setBackgroundResource(R.drawable.btn_favor);
                        favoriteText.setText("收藏");

                        // A success broadcasts this action so that other components can reload
                        // user info, then updates the local flag so the next click sends the
                        // opposite request.
                        Intent intent = new Intent("android.intent.melnodex.user.info");
                        context.sendBroadcast(intent);
                        vipDriver.setFavorited (false);

                    } else {
                        // A non-zero msgCode shows the server's message and leaves both the button
                        // and the flag unchanged.
                        ToastUtil.show(context, rsp.rspStatus.msgString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;
            case 38:
                try {
                    if (rsp.rspStatus.msgCode == 0) {
                        favoriteButton.setBackgroundResource(R.drawable.btn_disfavor);
                        favoriteText.setText("取消收藏");
                        Intent intent = new Intent("android.intent.melnodex.user.info");
                        context.sendBroadcast(intent);
                        vipDriver.setFavorited (true);
                    } else {
                        ToastUtil.show(context, rsp.rspStatus.msgString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;
            case 40:
                try {


                    // A successful praise marks praise as selected and disables both evaluation
                    // buttons, the same state updateFavoriteAndEval sets for a comment value of 0.
                    if (rsp.rspStatus.msgCode == 0) {

                        praiseButton.setBackgroundResource(R.drawable.btn_eval_selected);
                        complainButton.setBackgroundResource(R.drawable.btn_eval_dark);
                        praiseButton.setClickable(false);
                        complainButton.setClickable(false);

                    } else {

                        ToastUtil.show(context, rsp.rspStatus.msgString);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;
            default:
                break;
        }

    }

    @Override
    public void notifyError(int commandID, RequestError error) {
        hideLoading();

        ToastUtil.show(context, (
                getString(R.string.str_error_network_load)));
    }

    @Override
    public final void restoreRatingState(Bundle data) {


        // getBoolean returns false when the key is missing; when it is true, complaint is shown as
        // selected, both buttons lock, and the key is removed so the same Bundle does not apply it
        // again.
        if(data.getBoolean("noHappy")) {
            praiseButton.setBackgroundResource(R.drawable.btn_eval_dark);
            complainButton.setBackgroundResource(R.drawable.btn_eval_selected);

            praiseButton.setClickable(false);
            complainButton.setClickable(false);
            data.remove("noHappy");
        }
    }

}
