/*
 * Shows the chosen car type and its price on the order screen, and opens the car type picker or
 * the price detail on tap. refreshCarType puts the type from the "car_type_key" preference into
 * the order. requestPrice then fetches an estimate for that level, and refreshPriceRule fetches a
 * rule line for the returned fee and displays the fee. Events come in on two buses: greenrobot's
 * HomeStubEvent (posted by the picker) and HomeNoopEvent trigger a type refresh or a price
 * refresh, and the simple bus tag "service_car_price" delivers estimates. onAttach takes the
 * estimate requester from one of two order activities, so the fragment needs one of them as its
 * host.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ResourceHelper;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageConfig;
import com.melnodex.passenger.base.TransactionOp;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.home.event.HomeNoopEvent;
import com.melnodex.passenger.bussiness.home.event.HomeStubEvent;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.h5.YCarEstimatePriceActivity;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.bussiness.order.model.YCarEstimateRule;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.TrackUtils;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

@PageConfig(
        transaction = TransactionOp.ADD
)
public class YCarPublishCarTypeFragment extends BaseFragment implements android.view.View.OnClickListener {
    private LinearLayout container;
    private ImageView carTypeIcon;
    private TextView carTypeNameView;
    private TextView failedView;
    private ProgressBar priceProgress;
    private LinearLayout priceContent;
    private TextView priceView;
    private TextView priceFailedView;
    private TextView priceSubView;
    /**
     * True when the host is the publish order activity. It decides which tracking event the clicks
     * send.
     */
    private boolean inPublishOrder = false;
    private com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity publishActivity;
    private YCarBaseOrderActivity baseOrderActivity;
    private OrderApi estimateRequester;

    public YCarPublishCarTypeFragment() {
    }

    /**
     * Takes the host's orderPresenter as the requester. publishActivity is also read later for its
     * animating flag, and baseOrderActivity for the order type sent with tracking.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity) {
            this.publishActivity = (com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity) activity;
            this.estimateRequester = this.publishActivity.orderPresenter;
            this.inPublishOrder = true;
        } else if (activity instanceof YCarBaseOrderActivity) {
            this.baseOrderActivity = (YCarBaseOrderActivity) activity;
            this.estimateRequester = this.baseOrderActivity.orderPresenter;
            this.inPublishOrder = false;
        }

    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.melnodex.passenger.R.layout.yc_publish_car_type_fragment, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.container = (LinearLayout) view.findViewById(com.melnodex.passenger.R.id.yc_car_type_container);
        this.carTypeIcon = (ImageView) view.findViewById(com.melnodex.passenger.R.id.yc_car_type_img);
        this.carTypeNameView = (TextView) view.findViewById(com.melnodex.passenger.R.id.yc_car_type_txt);
        this.failedView = (TextView) view.findViewById(com.melnodex.passenger.R.id.yc_car_type_failed);
        this.priceProgress = (ProgressBar) view.findViewById(com.melnodex.passenger.R.id.yc_price_progress);
        this.priceContent = (LinearLayout) view.findViewById(com.melnodex.passenger.R.id.yc_price_content_container);
        this.priceView = (TextView) view.findViewById(com.melnodex.passenger.R.id.yc_car_price);
        this.priceSubView = (TextView) view.findViewById(com.melnodex.passenger.R.id.yc_car_price_sub);
        this.priceFailedView = (TextView) view.findViewById(com.melnodex.passenger.R.id.yc_price_failed);
        this.priceFailedView.setOnClickListener(this);
        view.findViewById(com.melnodex.passenger.R.id.yc_car_price_linear).setOnClickListener(this);
        this.failedView.setOnClickListener(this);
        View groupCarType = view.findViewById(com.melnodex.passenger.R.id.groupCarType);
        groupCarType.setOnClickListener(this.carTypeClickListener);
        // The first type refresh and price request happen here, before the fragment subscribes to
        // either bus.
        this.refreshCarType();
        // Subscribes on both the greenrobot and the simple bus; onDestroy unregisters both.
        EventBus.getDefault().register(this);
        org.simple.eventbus.EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.melnodex.passenger.R.id.yc_car_price_linear:
                // Opens the price detail only for a tap that is not a fast repeat, only when an
                // order exists, and only when the price text does not contain the literal checked
                // here; with that literal present the tap does nothing.
                if (!NetworkUtil.isFastDoubleClick() && OrderStore.getOrder() != null && !this.priceView.getText().toString().contains("起")) {
                    YCarEstimatePriceActivity.start4(this.getActivity());
                    if (this.inPublishOrder) {
                        TrackUtils.createEvent("one_p_x_home_cost_ck").addParam("uid", LoginFacade.getUid()).send();
                    } else if (this.baseOrderActivity != null && this.baseOrderActivity.publishFragment != null) {
                        TrackUtils.createEvent("one_p_x_shome_socost_ck").addParam("state", String.valueOf(this.baseOrderActivity.publishFragment.orderType)).send();
                    }
                }

                return;
            case com.melnodex.passenger.R.id.yc_car_type_failed:
                // Retries loading the car type config at the order's start address. With no start
                // address the tap does nothing.
                if (!NetworkUtil.isFastDoubleClick()) {
                    Address pointAddress = OrderStore.getOrder().getStartAddress();
                    if (pointAddress != null) {
                        AppConfigManager.getInstance().loadCarTypes(pointAddress.getLatitude(), pointAddress.getLongitude());
                    }
                }

                return;
            case com.melnodex.passenger.R.id.yc_price_failed:
                if (NetworkUtil.isFastDoubleClick()) {
                    return;
                }

                // The failure text chooses the retry. The text showStartPrice sets contains the
                // checked literal, so that case reloads the car type config, falling back to the
                // city's current address. Any other text, such as the one requestPrice's onFail
                // sets, sends the price request again.
                if (this.priceFailedView.getText().toString().contains("起步")) {
                    Address pointAddressIn = OrderStore.getOrder().getStartAddress();
                    if (pointAddressIn == null) {
                        pointAddressIn = CityManager.getInstance().getCurrentAddress();
                    }

                    if (pointAddressIn != null) {
                        AppConfigManager.getInstance().loadCarTypes(pointAddressIn.getLatitude(), pointAddressIn.getLongitude());
                    }
                } else {
                    this.requestPrice();
                }
            default:
        }
    }

    /**
     * While the publish activity is animating, the order's car type is left as it is. Otherwise it
     * is looked up again from the preference, with -1 when nothing is stored.
     */
    public void refreshCarType() {
        if (this.publishActivity == null || !this.publishActivity.animating) {
            OrderStore.getOrder().departureCarType = YCarPriceHelper.findCarTypeByLevel(PreferenceHelper.getInstance().getInt("car_type_key", -1));
        }

        // With no resolved type, the block is replaced by the failure view, whose tap reloads the
        // car type config.
        if (OrderStore.getOrder().departureCarType != null) {
            this.container.setVisibility(0);
            this.failedView.setVisibility(8);
            this.carTypeNameView.setText(OrderStore.getOrder().departureCarType.levelName);
            if (!TextUtils.isEmpty(OrderStore.getOrder().departureCarType.lightIcon)) {
                Glide.with(this).load(OrderStore.getOrder().departureCarType.lightIcon).placeholder(YCarPriceHelper.getCarIconRes(OrderStore.getOrder().departureCarType.levelID)).into(this.carTypeIcon);
            } else {
                this.carTypeIcon.setImageResource(YCarPriceHelper.getCarIconRes(OrderStore.getOrder().departureCarType.levelID));
            }

            this.requestPrice();
        } else {
            this.container.setVisibility(8);
            this.failedView.setVisibility(0);
        }

    }

    /**
     * Used when no estimate can be requested, that is, when an address or the type is missing. If
     * the config-fail preference is set, it shows the failure text instead, and tapping that text
     * reloads the car types.
     */
    private void showStartPrice() {
        if (OrderStore.getOrder().departureCarType != null) {
            boolean error = PreferenceHelper.getInstance().getBoolean("app_car_type_fail_config_pref", false);
            if (error) {
                this.priceView.setVisibility(8);
                this.priceFailedView.setVisibility(0);
                this.priceFailedView.setText("起步价获取失败,点击重试");
            } else {
                this.priceFailedView.setVisibility(8);
                this.priceSubView.setVisibility(8);
                YCarPriceHelper.showStartPrice(this.priceView, OrderStore.getOrder().departureCarType.startPrice);
            }
        }

    }

    // Uses only the first estimate matching the selected car level.
    @Keep
    @Subscriber(
            tag = "service_car_price"
    )
    public void changePrice(YCarEstimatePrice response) {
        // Items with an empty fee are skipped as well, and if no item qualifies nothing on screen
        // changes. Unlike requestPrice, this path does not save the item into the order's
        // departureEstimateData.
        if (response != null) {
            List<YCarEstimatePrice.EstimateItem> estimates = response.estimateData;
            if (estimates != null && estimates.size() > 0) {
                Iterator<YCarEstimatePrice.EstimateItem> iterator = estimates.iterator();

                YCarEstimatePrice.EstimateItem estimateItem;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    estimateItem = iterator.next();
                } while (estimateItem.carLevel != OrderStore.getOrder().departureCarType.levelID || TextUtils.isEmpty(estimateItem.estimateFeeNum));

                this.refreshPriceRule(estimateItem);
            }
        }

    }

    /**
     * Posted by the picker after a choice; delivered on the main thread because the handler
     * changes views.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCarTypeChanged(HomeStubEvent homeStubEvent) {
        this.refreshCarType();
    }

    /**
     * Lets other screens ask for the price again without changing the type.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onPriceRefresh(HomeNoopEvent noopEvent) {
        this.requestPrice();
    }

    /**
     * Hides the price content and the failure text so that only the spinner shows.
     */
    private void showPriceLoading() {
        this.priceProgress.setVisibility(0);
        this.priceContent.setVisibility(8);
        this.priceFailedView.setVisibility(8);
    }

    /**
     * Needs both addresses and a car type; otherwise the start price is shown. On success only the
     * first estimate is used, and it is stored as the order's departureEstimateData. A null or
     * empty response changes nothing on screen.
     */
    private void requestPrice() {
        if (OrderStore.getOrder().getEndAddress() != null && OrderStore.getOrder().getStartAddress() != null && OrderStore.getOrder().departureCarType != null) {
            this.showPriceLoading();
            // No onFinish here: on success the spinner is cleared by refreshPriceRule's onFinish.
            this.estimateRequester.fetchEstimatePrice(OrderStore.getOrder(), OrderStore.getOrder().departureCarType.levelID, new ResponseListener<YCarEstimatePrice>() {
                public void onSuccess(YCarEstimatePrice response) {
                    super.onSuccess(response);
                    if (!YCarPublishCarTypeFragment.this.isActivityUnavailable()) {
                        if (response == null) {
                            return;
                        }

                        List<YCarEstimatePrice.EstimateItem> estimates = response.estimateData;
                        if (estimates != null && estimates.size() > 0) {
                            YCarEstimatePrice.EstimateItem estimate = estimates.get(0);
                            if (estimate != null) {
                                YCarPublishCarTypeFragment.this.refreshPriceRule(estimate);
                                OrderStore.getOrder().departureEstimateData = estimate;
                            }
                        }
                    }

                }

                public void onFail(YCarEstimatePrice response) {
                    super.onFail(response);
                    if (!YCarPublishCarTypeFragment.this.isActivityUnavailable()) {
                        // Shows the failure text from resources and hides the spinner and price. A
                        // tap on it then goes through the onClick branch for the failure view.
                        YCarPublishCarTypeFragment.this.priceFailedView.setText(ResourceHelper.getString(YCarPublishCarTypeFragment.this.getActivity(), com.melnodex.passenger.R.string.yc_car_price_failed_txt));
                        YCarPublishCarTypeFragment.this.priceFailedView.setVisibility(0);
                        YCarPublishCarTypeFragment.this.priceContent.setVisibility(8);
                        YCarPublishCarTypeFragment.this.priceProgress.setVisibility(8);
                    }

                }
            });
        } else {
            this.showStartPrice();
        }

    }

    /**
     * The fee string is parsed to a float for the rule request, for example "23.5" becomes 23.5f.
     * An item without a fee is skipped, as changePrice skips it. A non-numeric fee makes
     * Float.valueOf throw NumberFormatException.
     */
    private void refreshPriceRule(final YCarEstimatePrice.EstimateItem estimateItem) {
        if (estimateItem != null && !TextUtils.isEmpty(estimateItem.estimateFeeNum)) {
            // The rule line is shown only when the rule request succeeds with a response; a
            // failure hides it.
            this.estimateRequester.fetchEstimateRule(Float.valueOf(estimateItem.estimateFeeNum).floatValue(), new ResponseListener<YCarEstimateRule>() {
                public void onSuccess(YCarEstimateRule response) {
                    super.onSuccess(response);
                    if (!YCarPublishCarTypeFragment.this.isActivityUnavailable()) {
                        if (response == null) {
                            return;
                        }

                        YCarPublishCarTypeFragment.this.priceSubView.setVisibility(0);
                        YCarPriceHelper.showPriceRule(YCarPublishCarTypeFragment.this.priceSubView, response.realPriceWords, response.realPrice);
                    }

                }

                public void onFail(YCarEstimateRule response) {
                    super.onFail(response);
                    if (YCarPublishCarTypeFragment.this.getActivity() != null && !YCarPublishCarTypeFragment.this.getActivity().isFinishing()) {
                        YCarPublishCarTypeFragment.this.priceSubView.setVisibility(8);
                    }

                }

                // Showing the fee here rather than in onSuccess ties it to the end of the rule
                // request, not to its success. This is also where the loading state set by
                // showPriceLoading is cleared.
                public void onFinish(YCarEstimateRule response) {
                    super.onFinish(response);
                    if (!YCarPublishCarTypeFragment.this.isActivityUnavailable()) {
                        YCarPublishCarTypeFragment.this.priceProgress.setVisibility(8);
                        YCarPublishCarTypeFragment.this.priceContent.setVisibility(0);
                        YCarPublishCarTypeFragment.this.priceFailedView.setVisibility(8);
                        YCarPriceHelper.showPrice(YCarPublishCarTypeFragment.this.priceView, estimateItem.estimateFeeNum);
                    }

                }
            });
        }

    }

    /**
     * Opens the picker on a tap that is not a fast repeat. The picker reports the choice back
     * through HomeStubEvent and onCarTypeChanged. The tracking event depends on the host activity.
     */
    private View.OnClickListener carTypeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!NetworkUtil.isFastDoubleClick()) {
                YCarPublishCarTypeActivity.start(YCarPublishCarTypeFragment.this.getActivity());
                if (YCarPublishCarTypeFragment.this.inPublishOrder) {
                    TrackUtils.createEvent("one_p_x_home_model_ck").addParam("uid", LoginFacade.getUid()).send();
                } else if (YCarPublishCarTypeFragment.this.baseOrderActivity != null && YCarPublishCarTypeFragment.this.baseOrderActivity.publishFragment != null) {
                    TrackUtils.createEvent("one_p_x_shome_somod_ck").addParam("state", String.valueOf(YCarPublishCarTypeFragment.this.baseOrderActivity.publishFragment.orderType)).send();
                }
            }

        }
    };
}
