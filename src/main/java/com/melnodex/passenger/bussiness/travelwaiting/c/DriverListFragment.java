/*
 * Shows the drivers offered for one order and lets the passenger choose one. Driver batches and
 * single drivers arrive as sticky EventBus events on the main thread and are applied to
 * DriverListAdapter; a delayed check then toggles the empty-state view. Choosing a driver shows a
 * loading dialog and asks OrderTrackingManager to choose that driver. If the chosen driver becomes
 * unavailable, an alert removes it from the list. Event registration starts once the view and
 * adapter exist and ends in onDestroyView, where the peak row count is reported.
 */
package com.melnodex.passenger.bussiness.travelwaiting.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.EstimatePriceManager;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.travelwaiting.a.DriverListAdapter;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverListEvent;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverUnavailableEvent;
import com.melnodex.passenger.bussiness.travelwaiting.b.RefreshEvent;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.ui.view.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverListFragment extends BaseFragment {
    private DriverListAdapter driverAdapter;
    private AlertDialog selectDialog;
    private AlertDialog kickDialog;
    private String orderId;
    private YCarDriver selectedDriver;
    /**
     * Largest getItemCount seen. It includes the extra last row, so 3 drivers are recorded as 4.
     */
    private int maxDriverCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_driver_list, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // from xml layout
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        driverAdapter = new DriverListAdapter(this);
        // Inflated with no parent; the adapter gives it layout params when it becomes the last
        // row.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.item_driver_list_footview, null);
        // Stored as the adapter's headerView, which the adapter shows as the extra last row.
        driverAdapter.setHeaderView(footView);
        recyclerView.setAdapter(driverAdapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL));

        // Read before registering, because registration can deliver a sticky event at once and
        // that event is matched against orderId.
        orderId = getArguments().getString("oid");

        // The adapter and orderId must already be set here, since any pending sticky
        // DriverListEvent is handled immediately.
        EventBus.getDefault().register(this);
    }

    /**
     * Events for another order are dropped and cleared from the sticky cache. A batch sweeps out
     * stale drivers, and a single driver is added or replaced. Clearing the event after applying
     * it stops it from being delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleDriverList(final DriverListEvent event) {
        if (!event.getOrderId().equals(orderId)) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }

        if (event.isBatch()) {
            driverAdapter.removeStale(event.getDrivers(), event.getCutoffTime());
        }

        if (event.getDriver() != null) {
            driverAdapter.addDriver(event.getDriver());
        }

        scheduleEmptyCheck();

        EventBus.getDefault().removeStickyEvent(event);

        // The confirm dialog's custom view carries the driver it was opened for, and the check
        // compares by did.
        if (selectDialog != null && selectDialog.isShowing()) {
            //被选夹车下线后，确认弹窗需要移除
            if (!driverAdapter.containsDriver((YCarDriver) selectDialog.getCustomView().getTag())) {
                selectDialog.dismiss();
            }
        }

        // The level hint shows when any listed driver's level differs from the order's; it is
        // skipped once the view is gone.
        if (getView() != null) {
            getView().findViewById(R.id.tv_car_level_added).setVisibility(driverAdapter.hasMismatchedLevel() ? View.VISIBLE : View.GONE);
        }

        maxDriverCount = Math.max(maxDriverCount, driverAdapter.getItemCount());
    }

    /**
     * Acts only for the current order and only for the driver the passenger has picked;
     * unavailability of any other driver is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDriverUnavailable(final DriverUnavailableEvent event) {
        if (!event.getOrderId().equals(orderId)) {
            return;
        }

        if (selectedDriver == null || !selectedDriver.did.equals(event.getDriverId())) {// not the selected driver
            return;
        }

        // Ends the loading shown by selectDriver.
        LoadingDialog.dismissLoading();

        // Built once and made non-cancelable, so it closes only through its button.
        if (kickDialog == null) {
            kickDialog = new AlertDialog(getActivity());
            kickDialog.setCancelable(false);
            kickDialog.build();
        }


        // The listener is reset on each event so it removes this event's driver. The row stays in
        // the list until the button is pressed.
        kickDialog.setConfirmButton("确定", new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog dialog) {

                driverAdapter.removeDriver(event.getDriverId());
                scheduleEmptyCheck();

                return false;
            }
        });
        kickDialog.setContentText(event.getMessage());
        kickDialog.show();

        // The selection is cleared both here and in OrderTrackingManager so another driver can be
        // chosen.
        selectedDriver = null;
        OrderTrackingManager.getInstance().clearSelectedDriver();

        TrackUtils.createEvent("one_p_x_aselect_again_sw", null).addParam("orderid", orderId).send();
    }

    /**
     * After a delay of 800, shows rl_empty when the adapter has no driver rows. The view is
     * fetched again and null-checked inside the task, because it may be gone by then.
     */
    private void scheduleEmptyCheck() {
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {

                final boolean empty = !hasDrivers();

                if (getView() != null) {
                    getView().findViewById(R.id.rl_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
                }
            }
        }, 800L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefresh(final RefreshEvent event) {
        // Rebinds every row, and each bind reads the estimate price and order again.
        driverAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment closes both dialogs and any loading indicator.
        if (hidden) {

            dismissDialogs();
        }
    }

    @Override
    public void onDestroyView() {
        // Reports the peak row count before teardown.
        TrackUtils.createEvent("one_p_x_select_list_sw", null).addParam("num", "" + maxDriverCount).send();

        dismissDialogs();

        // Unregistering here stops events from reaching an adapter whose view is gone.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    private void dismissDialogs() {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }

        if (kickDialog != null) {
            kickDialog.dismiss();
        }

        LoadingDialog.dismissLoading();
    }

    /**
     * Called from the adapter's confirm tap and from the confirm dialog. It remembers the driver
     * so handleDriverUnavailable can match it, shows loading, and then asks OrderTrackingManager
     * to choose the driver.
     */
    public void selectDriver(YCarDriver driver) {
        selectedDriver = driver;
        LoadingDialog.showLoading(getActivity(), false);
        OrderTrackingManager.getInstance().chooseDriver(driver);
    }

    /**
     * Switches to another order. Later events are matched against the new id, the adapter reads
     * the new cached order, existing drivers are dropped, and cached estimate prices are cleared.
     */
    public void changeOrder(String oid) {
        orderId = oid;

        driverAdapter.setOrderId(oid);
        driverAdapter.clearDrivers();

        EstimatePriceManager.getInstance().clear();
    }

    /**
     * The dialog is built once and reused. Each call re-tags it with the driver and sets the
     * confirm button again so it selects this driver.
     */
    public void showConfirmDialog(Context context, final YCarDriver driver) {
        TrackUtils.trackEvent("one_p_x_select_olist_ck");

        if (selectDialog == null) {
            selectDialog = new AlertDialog(context);
            selectDialog.setTitleText("确认选择");
            selectDialog.setCancelButton("取消", new DialogCallbacks.ClickListener() {
                @Override
                public boolean onClick(View v, BaseDialog dialog) {

                    TrackUtils.trackEvent("one_p_x_cselect_cancel_ck");

                    return false;
                }
            });

            View customView = LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_content_driver, null);
            selectDialog.setCustomView(customView);

            selectDialog.build();
        }

        // handleDriverList reads this tag to close the dialog when the driver leaves the list.
        selectDialog.getCustomView().setTag(driver);
        selectDialog.setConfirmButton("选TA", new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog dialog) {

                TrackUtils.trackEvent("one_p_x_cselect_ok_ck");

                selectDriver(driver);
                return false;
            }
        });
        final View customView = selectDialog.getContentView();

        final ImageView avatarView = (ImageView) customView.findViewById(R.id.iv_driver_avatar);
        // The avatar loads asynchronously. The result is ignored if the activity is no longer
        // usable, and a failed load shows the default avatar.
        Glide.with(context).load(driver.avatarUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                showBitmap(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                showBitmap(null, null);
            }

            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {

                if (isActivityUnavailable()) {
                    return;
                }

                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    avatarView.setImageResource(R.drawable.ycar_driver_avatar);
                }
            }
        });
        TextView txtArrivalTime = (TextView) customView.findViewById(R.id.tv_arrive_time);
        txtArrivalTime.setText("约" + driver.arriveTime + "分钟到");

        // Expects a cached order for orderId. The arrival time is shown only for realtime orders.
        Order order = OrderTrackingManager.getInstance().getCachedOrder(orderId);
        txtArrivalTime.setVisibility(order.isRealtime() ? View.VISIBLE : View.GONE);

        TextView starView = (TextView) customView.findViewById(R.id.tv_star);
        starView.setText(driver.level + "");

        TextView txtCarBrand = (TextView) customView.findViewById(R.id.tv_car_brand);
        // The brand line joins the configured car type name for car_level with carType, separated
        // by a dash.
        txtCarBrand.setText(AppConfigManager.getInstance().getCarTypeName(driver.car_level) + "-" + driver.carType);
        if (StringUtils.isEmpty(driver.card)) {
            customView.findViewById(R.id.tv_card).setVisibility(View.GONE);
        } else {
            TextView txtCard = (TextView) customView.findViewById(R.id.tv_card);
            // Only the first character of card is shown.
            txtCard.setText(driver.card.substring(0, 1));
        }

        selectDialog.show();

        TrackUtils.trackEvent("one_p_x_cselect_confirm_sw");
    }

    /**
     * Returns false before the adapter exists. Otherwise it subtracts the extra rows from the item
     * count: 4 items with only a header view leaves 3, so true, while 1 item with only the header
     * leaves 0, so false.
     */
    public boolean hasDrivers() {
        if (driverAdapter == null) {
            return false;
        }
        int headerViewCount = driverAdapter.getHeaderView() != null ? 1 : 0;
        int footViewCount = driverAdapter.getFooterView() != null ? 1 : 0;
        if ((driverAdapter.getItemCount() - headerViewCount - footViewCount) > 0) {
            return true;
        } else {
            return false;
        }
    }
}
