package com.melnodex.passenger.bussiness.drawer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.event.BusEvent;
import com.didi.sdk.event.Subscribe2;
import com.didi.sdk.event.service.ServiceCaller;
import com.didi.sdk.event.service.ServiceRegistry;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.AccessibilityUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.util.array.ArrayUtil;
import com.didi.sdk.view.DropDownListView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.drawer.adapter.HistoryOrderAdapter;
import com.melnodex.passenger.bussiness.drawer.event.TimeUtils;
import com.melnodex.passenger.bussiness.drawer.event.MessageEventConverter;
import com.melnodex.passenger.bussiness.drawer.entity.OrderTypeResolver;
import com.melnodex.passenger.bussiness.drawer.entity.SideBarConfiger;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrder;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrdersResponse;
import com.melnodex.passenger.bussiness.drawer.response.OrderAndSessionId;
import com.melnodex.passenger.bussiness.drawer.response.OrderSessionIdsResponse;
import com.melnodex.passenger.bussiness.drawer.store.HistoryStore;
import com.melnodex.passenger.lib.utils.YCarScheme;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryRecordActivity extends YCarBaseActivity {
    public static final String TAG = "HistoryRecordActivity";

    public static void openHistoryRecord(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YCarScheme.SchemeURI.HISTORYLIST.getUri()));
        context.startActivity(intent);
    }

    private static final int DELETE_REQUEST_COUNT = 2;
    private static final int LOAD_REQUEST_COUNT = 1;
    private CommonTitleBar titleBar;
    private DropDownListView listView;
    private int pageIndex = 0;
    private boolean backPressed = false;
    private List<HistoryOrder> waitingOrders;
    private List<HistoryOrder> doneOrders;
    // 数据适配器
    private HistoryOrderAdapter adapter;

    private View emptyView;
    private ViewStub refreshStub;
    private TextView noRecordText;
    private View goCallCarView;

    // 选中的订单项
    private List<HistoryOrder> pendingDeleteOrders;
    // 是否单个订单置为编辑模式
    private boolean singleDeleteMode;
    // 是否还有更多
    private boolean hasMore = true;

    private AlertDialog deleteDialog;

    private Message loadMessage;
    private Message deleteMessage;
    private Message driverDeleteMessage;

    private boolean pendingFlag;

    // 尚未返回的请求数
    private int loadRequestsPending = LOAD_REQUEST_COUNT;
    private int deleteRequestsPending = DELETE_REQUEST_COUNT;
    private long lastItemClickTime = 0;

    // 按订单时间倒序
    private Comparator<HistoryOrder> waitingOrderComparator = new Comparator<HistoryOrder>() {
        @Override
        public int compare(HistoryOrder lhs, HistoryOrder rhs) {
            long lhsTime = TimeUtils.parseTime(lhs.getTime(), TimeUtils.DATE_TIME_FORMAT);
            long rhsTime = TimeUtils.parseTime(rhs.getTime(), TimeUtils.DATE_TIME_FORMAT);
            return lhsTime > 0L && rhsTime > 0L ? lhsTime > rhsTime ? -1 : 1 : 0;
        }
    };

    // 按订单时间倒序
    private Comparator<HistoryOrder> doneOrderComparator = new Comparator<HistoryOrder>() {
        @Override
        public int compare(HistoryOrder lhs, HistoryOrder rhs) {
            long lhsTime = TimeUtils.parseTime(lhs.getTime(), TimeUtils.DATE_TIME_FORMAT);
            long rhsTime = TimeUtils.parseTime(rhs.getTime(), TimeUtils.DATE_TIME_FORMAT);
            return lhsTime > 0L && rhsTime > 0L ? lhsTime > rhsTime ? -1 : 1 : 0;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_history_record);
        HistoryStore.getInstance().registerReceiver(this);
        initTitleBar();
        listView = (DropDownListView) findViewById(R.id.history_record_list);
        listView.setAutoLoadOnBottom(true);
        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(true);
        listView.setShowFooterWhenNoMore(true);
        listView.getFooterButton().setVisibility(View.GONE);
        listView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    int itemType = adapter.getItemViewType(position);
                    if (itemType == HistoryOrderAdapter.TYPE_ITEM && !adapter.isEditMode()) {
                        dismissLoadingDialog();
                        final HistoryOrder order = adapter.getOrder(position);
                        int unFinishOrders = ArrayUtil.size(waitingOrders);
                        if (order != null) {
                            if (position > unFinishOrders) {
                                showDeletePopup(view, order);
                            }
                        }
                    }
                }
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    int itemType = adapter.getItemViewType(position);
                    if (itemType == HistoryOrderAdapter.TYPE_ITEM) {
                        dismissLoadingDialog();
                        if (adapter.isEditMode()) {
                            adapter.setItemChecked(view, position, !adapter.isViewChecked(view));
                            updateRightButton();
                            return;
                        }
                        long time = TimeUtils.currentTimeMillis();
                        if (time - lastItemClickTime > 2000) {
                            lastItemClickTime = time;
                            LoadingDialog.showLoading(HistoryRecordActivity.this);
                            OrderTrackingManager.getInstance().fetchOrderDetail(adapter.getOrder(position).getOrderId(), 1);
                        }
                    }
                }

            }
        });
        refreshStub = (ViewStub) findViewById(R.id.refresh_stub);
        resetState();
        // 初始化数据
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        HistoryStore.getInstance().removeReceiver(this);
        super.onDestroy();
    }

    private void showDeletePopup(View anchorView, final HistoryOrder order) {
        singleDeleteMode = true;
        // getDimension already gives pixels.
        int width = (int) getResources().getDimension(R.dimen.delete_order_popup_width);
        int height = (int) getResources().getDimension(R.dimen.delete_order_popup_height);
        final TextView deleteView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        deleteView.setContentDescription(getString(R.string.history_record_title_delete));
        deleteView.setLayoutParams(layoutParams);
        deleteView.setGravity(Gravity.CENTER_HORIZONTAL);
        deleteView.setBackgroundResource(R.drawable.my_order_popup_bg_selector);
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pendingDeleteOrders = new ArrayList<HistoryOrder>();
                pendingDeleteOrders.add(order);
                deleteSelectedOrders();
                PopupWindow popupWindow = (PopupWindow) v.getTag();
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        PopupWindow popupWindow = new PopupWindow(deleteView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        deleteView.setTag(popupWindow);
        popupWindow.setContentView(deleteView);

        if (AccessibilityUtil.isEnabled(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        deleteView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                }
            }, 500);
        }

        int[] viewLocation = new int[2];
        anchorView.getLocationInWindow(viewLocation);

        TextView dataText = (TextView) anchorView.findViewById(R.id.date_tv);
        int[] locat = new int[2];
        dataText.getLocationInWindow(locat);

        int xoff = viewLocation[0] + anchorView.getWidth() / 2 - width / 2;
        int yoff = locat[1] - dataText.getHeight();
        try {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：重置相关变量和状态，初始化变量
     */
    private void resetState() {
        // 待处理订单列表
        waitingOrders = null;
        // 已完成订单列表
        doneOrders = null;
        // 数据适配器
        adapter = null;
        pageIndex = 0;
        backPressed = false;
        // 选中订单（用于删除），默认为null
        pendingDeleteOrders = null;
        // 默认还有更多
        hasMore = true;
        loadMessage = null;
        deleteMessage = null;
        driverDeleteMessage = null;
        loadRequestsPending = LOAD_REQUEST_COUNT;
        deleteRequestsPending = DELETE_REQUEST_COUNT;
    }

    private void interceptBackKey(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean interceptEvent = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressedDefault();
                    interceptEvent = true;
                }
                return interceptEvent;
            }

        });
    }

    /**
     * 功能描述：初始话标题栏
     */
    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.history_record_title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backPressed = true;
                onBackPressedDefault();
            }
        });
        titleBar.setTitle(R.string.history_record_title_bar);
        updateRightButton();
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (adapter.isEditMode()) {
                        pendingDeleteOrders = adapter.getCheckedOrders();
                        if (ArrayUtil.isEmpty(pendingDeleteOrders)) {
                            // 未选中任何订单，取消编辑模式
                            adapter.setEditMode(false);
                            pendingDeleteOrders = null;
                            updateRightButton();
                        } else {
                            deleteSelectedOrders();
                        }
                    } else {
                        singleDeleteMode = false;
                        adapter.setEditMode(true);
                        updateRightButton();
                    }

                }
            }

        });
    }

    /**
     * 功能描述：直接退出
     */
    private void onBackPressedDefault() {
        super.onBackPressed();
    }

    /**
     * 功能描述：初始化数据
     */
    private void initData() {
        // 初始化最后的订单列表
        doneOrders = new ArrayList<HistoryOrder>();
        waitingOrders = new ArrayList<HistoryOrder>();
        showLoadingDialog(R.string.history_record_init);
        // 加载第一页订单
        loadNextPage();
    }

    // 没有正在进行的加载或删除请求
    private boolean isIdle() {
        return loadRequestsPending == LOAD_REQUEST_COUNT && deleteRequestsPending == DELETE_REQUEST_COUNT;
    }

    private void loadNextPage() {
        listView.getFooterButton().setVisibility(View.GONE);
        if (isIdle()) {
            loadRequestsPending = LOAD_REQUEST_COUNT;
            HistoryStore historyStore = HistoryStore.getInstance();
            if (hasMore) {
                // 加载下一页
                historyStore.getHistoryRecords(this, pageIndex);
            } else {
                // 不再发送加载请求
                loadRequestsPending--;
            }
        }
    }

    /**
     * 功能描述：删除选中的订单
     */
    private void deleteSelectedOrders() {
        StringBuilder orderSb = null;
        StringBuilder driverSb = null;
        if (!singleDeleteMode) {
            pendingDeleteOrders = adapter.getCheckedOrders();
        }
        if (!ArrayUtil.isEmpty(pendingDeleteOrders)) {
            for (HistoryOrder order : pendingDeleteOrders) {
                if (order != null && !StringUtil.isEmpty(order.getOrderId())) {
                    String orderType = OrderTypeResolver.resolve(order.getProduct());
                    if ("driverservice" == orderType) {
                        if (null == driverSb) {
                            driverSb = new StringBuilder();
                        } else {
                            driverSb.append(",");
                        }
                        try {
                            byte[] orderId = Base64.decode(order.getOrderId(), Base64.DEFAULT);
                            byte[] standardOrderId = Base64.decode(orderId, Base64.DEFAULT);
                            driverSb.append(new String(standardOrderId, "UTF-8"));
                        } catch (Exception e) {

                        }

                    } else {
                        if (null == orderSb) {
                            orderSb = new StringBuilder();
                        } else {
                            orderSb.append(",");
                        }
                        orderSb.append(order.getOrderId()).append("_").append(order.getProduct());
                    }
                }
            }
        }
        final String orderJson = null == orderSb ? null : orderSb.toString();
        final String driverJson = null == driverSb ? null : driverSb.toString();
        if (isIdle()
                && (!StringUtil.isEmpty(orderJson) || !StringUtil.isEmpty(driverJson))) {
            final ImConfig config = ImConfig.getInstance(this);
            Boolean isResumed = config.getBoolean(SideBarConfiger.orderDelConfirm);
            if (!isResumed) {
                deleteDialog = new AlertDialog(this);
                deleteDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
                deleteDialog.setContentText(getString(R.string.history_record_delete_tips));

                deleteDialog.setCancelButton(getString(R.string.cancel), new DialogCallbacks.ClickListener() {
                    @Override
                    public boolean onClick(View view, BaseDialog dialog) {
                        return false;
                    }
                });
                deleteDialog.setConfirmButton(getString(R.string.confirm), new DialogCallbacks.ClickListener() {
                    @Override
                    public boolean onClick(View view, BaseDialog dialog) {
                        config.putBoolean(SideBarConfiger.orderDelConfirm, true);
                        requestDelete(orderJson, driverJson);
                        return false;
                    }
                });
                deleteDialog.setupLayout().show();
            } else {
                requestDelete(orderJson, driverJson);
            }

        }
    }

    private void requestDelete(String orderJson, String driverJson) {
        deleteRequestsPending = DELETE_REQUEST_COUNT;
        showLoadingDialog(R.string.history_record_delete);
        HistoryStore historyStore = HistoryStore.getInstance();
        if (!TextUtils.isEmpty(orderJson)) {
            historyStore.deleteHistoryRecords(this, orderJson);
        } else {
            deleteRequestsPending--;
        }
        if (TextUtils.isEmpty(driverJson)) {
            deleteRequestsPending--;
        }
    }

    /**
     * 功能描述：修改右边按钮文字, 编辑，完成，删除
     */
    private void updateRightButton() {
        if (adapter == null || (ArrayUtil.isEmpty(waitingOrders) && ArrayUtil.isEmpty(doneOrders))) {
            titleBar.setRightText(null);
        } else {
            if (adapter.isEditMode()) {
                pendingDeleteOrders = adapter.getCheckedOrders();
                if (ArrayUtil.isEmpty(pendingDeleteOrders)) {
                    titleBar.setRightText(getResources().getString(R.string.history_record_title_finish));
                    titleBar.setRightTextColor(getResources().getColor(R.color.link_gray));
                } else {
                    titleBar.setRightText(R.string.history_record_title_delete);
                    titleBar.setRightTextColor(getResources().getColor(R.color.red));
                }
            } else {
                titleBar.setRightText(R.string.history_record_title_edit);
                titleBar.setRightTextColor(getResources().getColor(R.color.link_gray));
            }
        }
    }

    private void showLoadingDialog(int resid) {
        LoadingDialog.showLoading(this);
    }

    private void dismissLoadingDialog() {
        LoadingDialog.dismissLoading();
    }

    private void showEmptyState(final Message msg, boolean failed, boolean no_record) {
        if (emptyView == null) {
            emptyView = refreshStub.inflate();
            goCallCarView = emptyView.findViewById(R.id.go_call_car_tv);
            noRecordText = (TextView) emptyView.findViewById(R.id.no_record_text);
        }
        emptyView.setVisibility(View.VISIBLE);
        if (no_record) {
            noRecordText.setText(R.string.history_record_no_record);
            goCallCarView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(null);
        } else {
            if (failed) {
                noRecordText.setText(R.string.history_record_faild);
            } else {
                HistoryOrdersResponse resp = (HistoryOrdersResponse) loadMessage.obj;
                if (resp != null) {
                    noRecordText.setText(resp.errmsg);
                }
            }
            goCallCarView.setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
        listView.setVisibility(View.GONE);
    }

    private void showListState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    private void handleSessionIds(OrderSessionIdsResponse msg) {
        if (msg != null) {
            List<OrderAndSessionId> orderAndSessionIdList = msg.getOrderAndSessionIdList();
            if (!ArrayUtil.isEmpty(orderAndSessionIdList)) {
                List<String> sessionIdList = new ArrayList<String>();
                for (OrderAndSessionId orderAndSessionId : orderAndSessionIdList) {
                    if (orderAndSessionId != null) {
                        sessionIdList.add(orderAndSessionId.getSessionId());
                    }
                }
                ServiceCaller caller = ServiceRegistry.getService("businessservice_dache");
                if (caller != null && !ArrayUtil.isEmpty(sessionIdList)) {
                    Map<String, Integer> unreadMap = null;
                    try {
                        unreadMap = (Map<String, Integer>) caller.call(sessionIdList);
                    } catch (Exception e) {
                        return;
                    }
                    if (!ArrayUtil.isEmpty(unreadMap)) {
                        Map<String, Integer> orderIdUnreadNumMap = new HashMap<String, Integer>();
                        for (OrderAndSessionId orderAndSessionId : orderAndSessionIdList) {
                            if (orderAndSessionId != null && unreadMap.containsKey(orderAndSessionId.getSessionId())) {
                                orderIdUnreadNumMap.put(orderAndSessionId.getOrderId(), unreadMap.get(orderAndSessionId.getSessionId()));
                            }
                        }
                        boolean isChanged = false;
                        if (waitingOrders != null) {
                            for (HistoryOrder order : waitingOrders) {
                                isChanged |= fillSessionId(orderIdUnreadNumMap, order);
                            }
                        }
                        if (doneOrders != null) {
                            for (HistoryOrder order : doneOrders) {
                                isChanged |= fillSessionId(orderIdUnreadNumMap, order);
                            }
                        }
                        if (adapter != null && isChanged) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        }
    }

    private boolean fillSessionId(Map<String, Integer> imUnreadMap, HistoryOrder order) {
        boolean isUpdated = false;
        if (order != null && !ArrayUtil.isEmpty(imUnreadMap)) {
            Integer num = imUnreadMap.get(order.getOrderId());
            if (num != null && num > 0) {
                order.setImUnread(num);
                isUpdated = true;
            }
        }
        return isUpdated;
    }

    private void handleLoadResult() {
        if (loadMessage != null && loadMessage.what == 1) {
            HistoryOrdersResponse response = (HistoryOrdersResponse) loadMessage.obj;
            appendOrders(response);
        }
        if (!hasMore) {
            listView.setHasMore(false);
            listView.getFooterButton().setVisibility(View.VISIBLE);
            listView.onBottomComplete();
        }
        if (adapter != null) {
            showListState();
            adapter.notifyDataSetChanged();
            listView.onBottomComplete();
        }
        updateRightButton();
        dismissLoadingDialog();
        if (loadMessage == null) {
            loadMessage = null;
            loadRequestsPending = LOAD_REQUEST_COUNT;
        } else {
            // 1：成功，2：服务端错误，3：请求失败
            switch (loadMessage.what) {
            case 1:
                if (pageIndex == 0) {
                    showEmptyState(loadMessage, false, true);
                }
                break;
            case 2:
                disableAutoLoad();
                if (pageIndex == 0) {
                    showEmptyState(loadMessage, false, false);
                } else {
                    showErrorMessage(loadMessage);
                }
                break;
            case 3:
                disableAutoLoad();
                if (pageIndex == 0) {
                    showEmptyState(loadMessage, true, false);
                } else if (this != null) {
                    ToastUtil.show(this, R.string.history_record_faild);
                }
                break;
            default:
                break;
            }
            loadMessage = null;
            loadRequestsPending = LOAD_REQUEST_COUNT;
        }
    }

    private void disableAutoLoad() {
        listView.setAutoLoadOnBottom(false);
        listView.getFooterButton().setVisibility(View.VISIBLE);
    }

    private void appendOrders(HistoryOrdersResponse response) {
        if (response != null) {
            List<HistoryOrder> doneL = response.getDoneOrderList();
            List<HistoryOrder> waitingL = response.getWaitingOrderList();
            if (ArrayUtil.isEmpty(doneL) && ArrayUtil.isEmpty(waitingL)) {
                // 无新订单代表不再有更多
                hasMore = false;
            } else {
                if (response.getHavenext() == 0) {
                    hasMore = false;
                }
                if (!ArrayUtil.isEmpty(doneL)) {
                    doneOrders.addAll(doneL);
                }
                if (!ArrayUtil.isEmpty(waitingL)) {
                    waitingOrders.addAll(waitingL);
                }
                if (adapter == null) {
                    adapter = new HistoryOrderAdapter(this, waitingOrders, doneOrders);
                    listView.setAdapter(adapter);
                }
                pageIndex++;
            }
        }
    }

    @Subscribe2
    public void onEventReceived(BusEvent event) {
        if (event == null) {
            return;
        }
        Message msg = MessageEventConverter.toMessage(event);
        switch (event.getAction()) {
            case "com.didi.passenger.ACTION_GET_ORDER_SESSIONIDS":
                if (msg.what == 1) {
                    handleSessionIds((OrderSessionIdsResponse) msg.obj);
                }
                break;
            case "com.didi.passenger.ACTION_GET_HISTORY_RECORDS":
                loadRequestsPending--;
                if (!backPressed) {
                    loadMessage = msg;
                    if (loadRequestsPending <= 0) {
                        handleLoadResult();
                    }
                }
                break;
            case "com.didi.passenger.ACTION_DELETE_HISTORY_RECORDS":
                deleteRequestsPending--;
                if (!backPressed) {
                    deleteMessage = msg;
                    if (deleteRequestsPending <= 0) {
                        handleDeleteResult();
                    }
                }
                break;
            case "com.didi.passenger.ACTION_DELETE_DDRIVER_HISTORY_RECORDS":
                deleteRequestsPending--;
                if (!backPressed) {
                    driverDeleteMessage = msg;
                    if (deleteRequestsPending <= 0) {
                        handleDeleteResult();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void handleDeleteResult() {
        boolean driverSuccess = false;
        if (driverDeleteMessage != null && driverDeleteMessage.what == 1) {
            driverSuccess = true;
        }
        boolean orderSuccess = false;
        if (deleteMessage != null && deleteMessage.what == 1) {
            orderSuccess = true;
        }
        if (driverSuccess || orderSuccess) {
            if (!ArrayUtil.isEmpty(doneOrders)) {
                if (!ArrayUtil.isEmpty(pendingDeleteOrders)) {
                    for (HistoryOrder ho : pendingDeleteOrders) {
                        if (ho == null) {
                            continue;
                        }
                        boolean isDriverOrder = "driverservice" == OrderTypeResolver.resolve(ho.getProduct());
                        for (int j = 0; j < doneOrders.size(); j++) {
                            HistoryOrder dho = doneOrders.get(j);
                            if (dho != null && TextUtils.equals(ho.getOrderId(), dho.getOrderId())) {
                                if ((isDriverOrder && driverSuccess) || (!isDriverOrder && orderSuccess)) {
                                    doneOrders.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }

            }
            if (singleDeleteMode) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.setEditMode(false);
            }
            pendingDeleteOrders = null;
            updateRightButton();
        }

        dismissLoadingDialog();
        Message msg = this.deleteMessage;
        if (msg == null) {
            msg = driverDeleteMessage;
        }
        if (msg == null) {
            deleteMessage = null;
            driverDeleteMessage = null;
            deleteRequestsPending = DELETE_REQUEST_COUNT;
        } else {
            switch (msg.what) {
            case 1:
                if (this != null) {
                    ToastUtil.show(this, R.string.history_record_delete_success);
                }
                break;
            case 2:
                showErrorMessage(msg);
                break;
            case 3:
                if (this != null) {
                    ToastUtil.show(this, R.string.history_record_faild);
                }
                break;
            default:
                break;
            }
            deleteMessage = null;
            driverDeleteMessage = null;
            deleteRequestsPending = DELETE_REQUEST_COUNT;
        }
    }

    private void showErrorMessage(Message msg) {
        if (msg != null) {
            String errorMsg = null;
            if (msg.obj instanceof BaseObject) {
                errorMsg = ((BaseObject) msg.obj).getErrorMsg();
            }
            if (errorMsg != null && this != null) {
                ToastUtil.show(this, errorMsg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * 订单详情查询返回后打开订单
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent event) {
        int status = event.getStatus();
        if (status == 1) {
            LoadingDialog.dismissLoading();
            if (event.getOrder() != null) {
                //route to order detail page
                OrderTrackingManager.getInstance().routeOrder(event.getOrder());
            } else {
                ToastHelper.showShort(HistoryRecordActivity.this, "网络不给力，请稍后再试");
            }

        }

    }

    /**
     * 重新加载订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(HistoryOrder order) {
        resetState();
        initData();

    }
}
