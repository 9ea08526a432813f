/*
 * Shows the car types from the app config as a full-screen list, marks the one the rider has
 * chosen, and adds a price to each row. onCreate builds the list and sends one estimate request
 * covering every level. That response and any later "service_car_price" bus event both pass
 * through applyEstimatePrice, which stores the estimates and redraws the rows. The chosen level is
 * kept in the "car_type_key" preference, which each row bind reads. Tapping a row writes that
 * preference, sets the order's departure car type, posts a HomeStubEvent and closes the screen.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.home.event.HomeStubEvent;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.h5.YCarEstimatePriceActivity;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.config.YCarTypeConfig;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.ui.view.DividerItemDecoration;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class YCarPublishCarTypeActivity extends YCarBaseActivity implements View.OnClickListener {
    /**
     * Created only when the config returned at least one car type, so it stays null if the screen
     * finished early; applyEstimatePrice checks for that.
     */
    private YCarPublishCarTypeActivity.CarTypeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Taken once in onCreate; adapter positions index straight into this list, so it must not
     * change while the screen is shown.
     */
    private List<YCarTypeConfig.CarTypeInfo> carTypes;
    /**
     * Stays null until the first estimate arrives; until then each row shows a start price, a
     * spinner or nothing.
     */
    private List<YCarEstimatePrice.EstimateItem> estimates;
    private OrderApi estimateRequester;
    private TextView priceDetailView;

    public YCarPublishCarTypeActivity() {
    }

    /**
     * Passes no extras; the screen reads everything it needs from OrderStore and the app config.
     */
    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, YCarPublishCarTypeActivity.class);
        activity.startActivity(intent);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.melnodex.passenger.R.layout.ycar_publish_car_type_layout);
        this.estimateRequester = new OrderApi(this);
        this.recyclerView = (RecyclerView) this.findViewById(com.melnodex.passenger.R.id.ycar_car_type_recycler_view);
        this.priceDetailView = (TextView) this.findViewById(com.melnodex.passenger.R.id.textview_price_detail);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // A null or empty config list finishes the screen, but finish() does not return, so the
        // close listener, bus registration and estimate request below still run.
        this.carTypes = AppConfigManager.getInstance().getCarTypeInfos();
        if (this.carTypes != null && this.carTypes.size() > 0) {
            this.adapter = new YCarPublishCarTypeActivity.CarTypeAdapter();
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.finish();
        }

        this.findViewById(com.melnodex.passenger.R.id.ycar_car_type_close).setOnClickListener(this);
        // Registers changePrice on the simple event bus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.requestEstimatePrice();
    }

    private void requestEstimatePrice() {
        // Asks for estimates for all levels at once, using the ids joined by YCarPriceHelper. On
        // failure only the listener defaults run, so the rows keep their spinner or start price.
        // The trailing true is passed through to OrderApi unchanged.
        this.estimateRequester.fetchEstimatePriceByLevels(OrderStore.getOrder(), YCarPriceHelper.joinCarLevelIds(), new ResponseListener<YCarEstimatePrice>() {
            public void onSuccess(YCarEstimatePrice response) {
                super.onSuccess(response);
                YCarPublishCarTypeActivity.this.applyEstimatePrice(response);
            }

            public void onFail(YCarEstimatePrice response) {
                super.onFail(response);
            }

            public void onFinish(YCarEstimatePrice response) {
                super.onFinish(response);
            }
        }, true);
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Keep
    @Subscriber(tag = "service_car_price")
    public void changePrice(YCarEstimatePrice response) {
        this.applyEstimatePrice(response);
    }

    /**
     * A null response or null estimate list leaves the earlier estimates in place. Otherwise the
     * new list replaces them, and every row is redrawn so it calls getEstimatePriceText again.
     */
    private void applyEstimatePrice(YCarEstimatePrice response) {
        if (response != null && response.estimateData != null) {
            this.estimates = response.estimateData;
            this.updatePriceDetailVisibility();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Empty body, so calls that set a pending transition for this screen have no effect.
     */
    public void overridePendingTransition(int enterAnim, int exitAnim) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.melnodex.passenger.R.id.ycar_car_type_close:
                this.finish();
                return;
            default:
        }
    }

    /**
     * Returns null when no estimates have arrived yet or when no item matches this row's level.
     * The binder reads null as "no price yet".
     */
    private String getEstimatePriceText(YCarTypeConfig.CarTypeInfo carTypeInfo) {
        String priceText = null;
        if (this.estimates != null) {
            YCarEstimatePrice.EstimateItem estItem = YCarPriceHelper.findEstimateItem(this.estimates, carTypeInfo.levelID);
            if (estItem != null) {
                priceText = estItem.estimateFeeNum;
            }
        }

        return priceText;
    }

    /**
     * Shows the price-detail link only when the order has both a start and an end address; nothing
     * in this class hides it again.
     */
    private void updatePriceDetailVisibility() {
        if (OrderStore.getOrder() != null && OrderStore.getOrder().getStartAddress() != null && OrderStore.getOrder().getEndAddress() != null) {
            this.priceDetailView.setVisibility(0);
            this.priceDetailView.setOnClickListener(this.priceDetailClickListener);
        }

    }

    private View.OnClickListener priceDetailClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            YCarEstimatePriceActivity.start4(YCarPublishCarTypeActivity.this);
        }
    };

    /**
     * Binds one row per entry in carTypes, and handles a tap by saving the choice and closing the
     * screen.
     */
    private class CarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private CarTypeAdapter() {
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new YCarPublishCarTypeActivity.CarTypeAdapter.CarTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnodex.passenger.R.layout.ycar_publish_car_type_item_view, parent, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder itemview, int positon) {
            final YCarPublishCarTypeActivity.CarTypeAdapter.CarTypeViewHolder viewHolder1 = (YCarPublishCarTypeActivity.CarTypeAdapter.CarTypeViewHolder) itemview;
            // Skips binding after the activity is destroyed, so Glide and the views are not used
            // on a dead screen.
            if (viewHolder1 != null && YCarPublishCarTypeActivity.this.carTypes != null && !YCarPublishCarTypeActivity.this.isActivityDestroyed()) {
                final YCarTypeConfig.CarTypeInfo typeInfo = YCarPublishCarTypeActivity.this.carTypes.get(positon);
                if (typeInfo != null) {
                    // With an icon URL, the level's built-in icon is the placeholder while Glide
                    // loads; without one, the built-in icon is shown directly.
                    if (!TextUtils.isEmpty(typeInfo.lightIcon)) {
                        Glide.with(YCarPublishCarTypeActivity.this).load(typeInfo.lightIcon).placeholder(YCarPriceHelper.getCarIconRes(typeInfo.levelID)).into(viewHolder1.iconView);
                    } else {
                        viewHolder1.iconView.setImageResource(YCarPriceHelper.getCarIconRes(typeInfo.levelID));
                    }

                    viewHolder1.nameView.setText(typeInfo.levelName);
                    // A stored -1 means nothing has been picked, and row 0 then claims the choice
                    // and saves it. For example, with levels [3, 5] and -1 stored, binding row 0
                    // writes 3 and selects it; row 1 then reads 3 and stays unselected.
                    int levelID = PreferenceHelper.getInstance().getInt("car_type_key", -1);
                    if (typeInfo.levelID == levelID) {
                        viewHolder1.checkBox.setSelected(true);
                    } else if (levelID == -1) {
                        if (positon == 0) {
                            PreferenceHelper.getInstance().putInt("car_type_key", typeInfo.levelID);
                            viewHolder1.checkBox.setSelected(true);
                        } else {
                            viewHolder1.checkBox.setSelected(false);
                        }
                    } else {
                        viewHolder1.checkBox.setSelected(false);
                    }

                    // Price order of choice: the estimate fee if there is one. Next, the start
                    // price when the order lacks a start or end address. Otherwise a spinner, or
                    // nothing at all when the config-fail preference is set.
                    String priceText = YCarPublishCarTypeActivity.this.getEstimatePriceText(typeInfo);
                    if (!StringUtils.isEmpty(priceText)) {
                        viewHolder1.priceView.setVisibility(0);
                        YCarPriceHelper.showPrice(viewHolder1.priceView, priceText);
                        viewHolder1.progressBar.setVisibility(8);
                    } else if (!TextUtils.isEmpty(typeInfo.startPrice) && (OrderStore.getOrder().getStartAddress() == null || OrderStore.getOrder().getEndAddress() == null)) {
                        viewHolder1.progressBar.setVisibility(8);
                        viewHolder1.priceView.setVisibility(0);
                        YCarPriceHelper.showStartPrice(viewHolder1.priceView, typeInfo.startPrice);
                    } else {
                        boolean error = PreferenceHelper.getInstance().getBoolean("app_car_type_fail_config_pref", false);
                        if (error) {
                            viewHolder1.progressBar.setVisibility(8);
                            viewHolder1.priceView.setVisibility(8);
                        } else {
                            viewHolder1.priceView.setVisibility(8);
                            viewHolder1.progressBar.setVisibility(0);
                        }
                    }

                    // Clears the sub text explicitly, because a recycled holder can still show
                    // another row's text.
                    if (!TextUtils.isEmpty(typeInfo.subMessage)) {
                        viewHolder1.subNameView.setText(typeInfo.subMessage);
                    } else {
                        viewHolder1.subNameView.setText("");
                    }

                    // Reads the holder's position when the tap happens rather than using the bound
                    // positon, since the row may have moved. A position outside the list, such as
                    // -1 for a detached holder, is ignored.
                    itemview.itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int position = viewHolder1.getAdapterPosition();
                            if (position >= 0 && position <= YCarPublishCarTypeActivity.this.carTypes.size() - 1) {
                                YCarTypeConfig.CarTypeInfo typeInfo = YCarPublishCarTypeActivity.this.carTypes.get(position);
                                if (typeInfo != null) {
                                    viewHolder1.checkBox.setSelected(true);
                                    // The level is saved before the redraw so the redraw shows it.
                                    // The tap also sets the order's type and posts HomeStubEvent
                                    // on the greenrobot bus, a different bus from the one this
                                    // class subscribes to; the fragment's onCarTypeChanged
                                    // receives it.
                                    PreferenceHelper.getInstance().putInt("car_type_key", typeInfo.levelID);
                                    YCarPublishCarTypeActivity.CarTypeAdapter.this.notifyDataSetChanged();
                                    OrderStore.getOrder().departureCarType = typeInfo;
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new HomeStubEvent());
                                    YCarPublishCarTypeActivity.this.finish();
                                }
                            }

                        }
                    });
                }
            }
        }

        public int getItemCount() {
            // A null list yields zero rows.
            return YCarPublishCarTypeActivity.this.carTypes != null ? YCarPublishCarTypeActivity.this.carTypes.size() : 0;
        }

        /**
         * Looks up the row's child views once, so binding does not repeat findViewById.
         */
        public class CarTypeViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;
            private TextView nameView;
            private TextView subNameView;
            private TextView priceView;
            private ProgressBar progressBar;
            private CheckBox checkBox;

            public CarTypeViewHolder(View itemView) {
                super(itemView);
                this.iconView = (ImageView) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_img);
                this.nameView = (TextView) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_name);
                this.subNameView = (TextView) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_sub_name);
                this.priceView = (TextView) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_price);
                this.progressBar = (ProgressBar) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_progress);
                this.checkBox = (CheckBox) itemView.findViewById(com.melnodex.passenger.R.id.yc_car_type_checkbox);
            }
        }
    }
}
