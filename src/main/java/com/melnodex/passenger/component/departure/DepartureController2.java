/*
 * Resolves the departure point for one map-center position. The static start call builds an
 * instance bound to a controller and a task id, and adsorb then either reuses an address already
 * held by DepartureLocationStore or sends a reverse-geocode request. Each step checks
 * isCurrentTask, so once the controller's request id has moved past this pass's task id, that pass
 * changes nothing. A successful reply is decorated, may wait behind a one-time distance dialog, is
 * written into the store, and may then move the camera once to a preferred point. The static flags
 * autoMoveEnabled and tipShown are shared by all passes, and this class only ever sets them from
 * their first value, never back.
 */
package com.melnodex.passenger.component.departure;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.view.dialog.CommonDialog2;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.component.departure.model.DapartureAddressesModel;
import com.melnodex.passenger.component.departure.net.ReverseGeoCall;
import com.melnodex.passenger.component.map.util.GeoUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DepartureController2 {

    private final String TAG = DepartureController2.class.getSimpleName();
    /**
     * 是否首次自动移动到推荐点
     */
    public static boolean autoMoveEnabled = true;
    /**
     * Set to true the first time the distance dialog is shown. After that, handleDragTip applies
     * every reply directly without asking.
     */
    static boolean tipShown = false;
    /**
     * 当前地理反查任务
     */
    private ReverseGeoCall pendingRequest;
    /**
     * 提示信息对话框
     */
    private CommonDialog2 dialog;
    /**
     * Supplies the map center, the request id used by isCurrentTask, the state used as the
     * business id, and camera moves. It is read at construction and again at many later steps.
     */
    private DepartureController controller;
    /**
     * 当前地图中心点
     */
    private LatLng curLatLng;
    /**
     * 当前定位扎针针帽扎针的位置
     */
    private Address adsorptionAddress;
    /**
     * 当前业务线的taskId
     */
    private int taskId;
    /**
     * 业务线id
     */
    private int bidInt;

    /**
     * Creates a pass and runs it at once. The caller keeps no reference, so later work happens
     * only through the callbacks this pass registers.
     */
    public static void start(DepartureController controller, int taskId, Address adsorptionAddress) {
        new DepartureController2(controller, taskId, adsorptionAddress).adsorb();
    }

    private DepartureController2(DepartureController controller, int taskId, Address adsorption) {
        this.controller = controller;
        // Captured once here. Every Address latitude, longitude and name lookup in this pass uses
        // this value, while reverseGeocode and applyModel read getState again when they run.
        this.bidInt = controller.getState();
        this.taskId = taskId;
        this.adsorptionAddress = adsorption;
        // The center is snapshotted here. All later location comparisons and the request use this
        // snapshot, even if the map has moved since.
        this.curLatLng = (controller.getMapCenter());
    }

    /**
     * 获取当前位置的地址列表
     */
    private void adsorb() {
        LoggerFactory.getLogger(DepartureController.TAG)
                .info("departureController:" + controller + ", taskId:" + taskId + ", curLatLng:" + curLatLng + ", adsorptionAddr:" + adsorptionAddress, new Object[0]);
        if (isCurrentTask()) {
            if (adsorptionAddress != null) {
                LoggerFactory.getLogger("DepartureController").debug("自动移动到需要吸附的推荐点", new Object[0]);
                // When an adsorption address is given, this pass only moves the camera. It makes
                // no store update and sends no lookup.
                controller.moveCameraTo(new LatLng(adsorptionAddress.getLatitude(bidInt), adsorptionAddress.getLongitude(bidInt)));
            } else {
                boolean needReverse = true;
                // First reuse rule: the store's departure address has src tag "ps" and
                // GeoUtils.isSameLocation matches it to the center. It is then re-applied with
                // both recommend flags false, and no request is sent.
                if (DepartureLocationStore.getInstance().getDepartureAddress() != null && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null && "ps".equals(DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getSrcTag())
                        && GeoUtils.isSameLocation(new LatLng(DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getLatitude(bidInt), DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getLongitude(bidInt)), curLatLng)) {
                    DepartureLocationStore.getInstance().applyAddress(DepartureLocationStore.getInstance().getDepartureAddress().getAddress(), false, false, curLatLng, bidInt);
                    needReverse = false;
                    LoggerFactory.getLogger("DepartureController").debug("PS点不需要重新反查", new Object[0]);
                } else if (controller.getAddressSelector().isEnabled()) {
                    Address recommendAddress = findAddressNear(DepartureLocationStore.getInstance().getSuggestedAddresses(), this.curLatLng);
                    Address subRecommendAddress = findAddressNear(DepartureLocationStore.getInstance().getRecommendAddresses(), this.curLatLng);
                    if (recommendAddress != null) {
                        DepartureLocationStore.getInstance().applyAddress(recommendAddress, true, false, curLatLng, bidInt);
                        needReverse = false;
                        LoggerFactory.getLogger("DepartureController").debug("一级推荐点不需要反查", new Object[0]);
                    } else if (subRecommendAddress != null) {
                        // 应用二级推荐点
                        DepartureLocationStore.getInstance().applyAddress(subRecommendAddress, false, true, curLatLng, bidInt);
                        needReverse = false;
                        LoggerFactory.getLogger("DepartureController").debug("二级推荐点不需要反查", new Object[0]);
                    }
                }
                // Reached when neither rule matched. For example, the center is on no stored
                // point, or the selector is disabled and the stored address is not a "ps" point.
                if (needReverse) {
                    requestAddresses();
                }
            }
        }
    }

    /**
     * 请求获取地址列表
     */
    private void requestAddresses() {
        if (isCurrentTask()) {
            // The marker may be absent; the loading state is shown only when it exists.
            if (controller.getMarker() != null) {
                controller.getMarker().showLoading();
            }

            reverseGeocode(new ResultCallback<DapartureAddressesModel>() {
                @Override
                public void onSuccess(DapartureAddressesModel model) {
                    applyModel(model);
                }

                // Runs when the reply arrives, possibly after a newer pass has taken over the
                // controller. It locks this instance and checks the task again. A null model is
                // ignored: no decoration, no dialog and no store change.
                public void applyModel(DapartureAddressesModel model) {
                    synchronized (DepartureController2.this) {
                        if (isCurrentTask()) {
                            if (model != null) {
                                // The state used for decoration falls back to 256 when no
                                // controller is set.
                                int state = controller != null ? controller.getState() : 256;
                                // 美化地址
                                DepartureLocationStore.getInstance().decorateAddresses(model, curLatLng, state);
                                // 展示提示
                                handleDragTip(model);
                            }
                        }
                    }
                }

                @Override
                public void onFail(int errType) {
                    // On failure, the store is cleared only if this pass is still current. A stale
                    // failure leaves the store as it is.
                    synchronized (DepartureController2.class) {
                        if (isCurrentTask()) {
                            DepartureLocationStore.getInstance().clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * 地理反查，逆向地址解析
     */
    public void reverseGeocode(final ResultCallback<DapartureAddressesModel> callback) {
        // Without a device location from the business context, no request is sent and the callback
        // is never invoked.
        if (controller.getBusinessContext().getLocation().getLocation() != null) {
            controller.notifyLoading();
            // Cancels, by its tag, a request this instance already has in flight before sending a
            // new one. This only applies when reverseGeocode is called again on the same instance.
            if (pendingRequest != null && pendingRequest.getRequest() != null) {
                new RpcFactory(controller.getBusinessContext().getContext()).cancel(pendingRequest.getTag());
                pendingRequest = null;
            }
            final int bId = controller.getState();
            LoggerFactory.getLogger("DepartureController").debug("反查地址 taskId:" + this.taskId + ", bId:" + controller.describeState() + ", bidInt:" + bId + ", curLatLng:" + this.curLatLng, new Object[0]);
            // Sends the snapshotted center as the origin and the device location as the current
            // position. The returned call is kept in pendingRequest so that a repeat call can
            // cancel it.
            pendingRequest = DepartureLocationStore.getInstance().fetchAddresses(controller.getBusinessContext().getContext(), "YOUR-MAP-API-KEY", CarTypeHolder.BIZ_TYPE_YCAR, curLatLng, new LatLng(controller.getBusinessContext().getLocation().getLocation().getLatitude(), controller.getBusinessContext().getLocation().getLocation().getLongitude()), callback);
        }
    }

    /**
     * 推荐点拖动时，需要提示对话框
     *
     * @param model
     */
    @SuppressWarnings("StringConcatenationMissingWhitespace")
    private void handleDragTip(final DapartureAddressesModel model) {
        if (isCurrentTask()) {
            DapartureAddressesModel.DragTip tip = model.getDragTip();
            // 应用地址信息
            if (tipShown || tip == null || tip.isOut != 1) {
                applyAddresses(model);
            } else {// 展示dialog
                // Set before the dialog is shown, so later passes skip the dialog even if the user
                // cancels this one.
                tipShown = true;
                // An empty tip title falls back to the string resource.
                String title = TextUtils.isEmpty(tip.title) ? controller.getBusinessContext().getContext().getString(R.string.departure_distance_far) : tip.title;
                dialog = new CommonDialog2.Builder(controller.getBusinessContext().getContext()).setIcon(R.drawable.common_dialog_icon_info).setMessage(title).setNegativeButton(controller.getBusinessContext().getContext().getString(R.string.departure_dialog_cancel), new CommonDialog2.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(CommonDialog2 dialog, View which) {
                        // Cancel discards this reply, so the store keeps its earlier state. The
                        // camera returns to the controller's departure address, or to the device
                        // location when there is none and a location exists.
                        DepartureController2.this.dialog.dismiss();
                        if (controller != null) {
                            if (controller.getDepartureAddress() == null) {
                                if (controller.getBusinessContext().getLocation().getLocation() != null) {
                                    controller.moveCameraTo(new LatLng(controller.getBusinessContext().getLocation().getLocation().getLatitude(), controller.getBusinessContext().getLocation().getLocation().getLongitude()));
                                }
                            } else {
                                controller.moveCameraTo(new LatLng(controller.getDepartureAddress().getAddress().getLatitude(bidInt), controller.getDepartureAddress().getAddress().getLongitude(bidInt)));
                            }
                        }
                    }
                }).setPositiveButton(controller.getBusinessContext().getContext().getString(R.string.departure_dialog_ok), new CommonDialog2.OnClickListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, View which) {
                        DepartureController2.this.dialog.dismiss();
                        // OK applies the reply captured by this dialog. applyAddresses checks the
                        // task again, so a confirmation that arrives after a newer pass started
                        // does nothing.
                        applyAddresses(model);
                    }
                }).show();
            }
        }
    }

    /**
     * 应用地址信息
     */
    @SuppressLint("LongLogTag")
    public void applyAddresses(final DapartureAddressesModel model) {
        if (isCurrentTask()) {
            // Once any reply is applied, history is switched off, so later fetchAddresses calls
            // send is_history 0.
            if (DepartureLocationStore.getInstance().isHistoryEnabled()) {
                DepartureLocationStore.getInstance().setHistoryEnabled(false);
            }
            // Looks for a point at the center in the new reply. A cross-list match pins a
            // first-level point and is checked before a sub-POI match. With no match,
            // loadAddresses uses the model's own departure address.
            Address recommendAddress = findAddressNear(model.getCrossList(), curLatLng);
            Address subRecommendAddress = findAddressNear(model.getSubPoiList(), curLatLng);
            if (recommendAddress != null) {
                DepartureLocationStore.getInstance().updateAddresses(model, curLatLng, true, recommendAddress, false, null, bidInt);
            } else if (subRecommendAddress != null) {
                // 展示二级推荐点
                DepartureLocationStore.getInstance().updateAddresses(model, curLatLng, false, null, true, subRecommendAddress, bidInt);
            } else { // 其他正常情况
                DepartureLocationStore.getInstance().loadAddresses(model, curLatLng, bidInt);
            }
            // Must run after the store update above, because it reads the store's new departure
            // address and address lists.
            autoMoveToDefault();

            controller.requestCenterAddress();
        }
    }

    /*
     * 自动移动到推荐点
     */
    @SuppressLint("LongLogTag")
    private void autoMoveToDefault() {
        // The shared flag is cleared on the first call by any current pass, so the automatic move
        // is tried at most once across all passes.
        if (isCurrentTask() && autoMoveEnabled) {
            autoMoveEnabled = false;
            Address retAddress = null;
            // Order of preference: a "ps" departure address. Otherwise, with the selector enabled,
            // the first address with recommend tag 1, then the first with one of the three listed
            // src tags. The search follows getAllAddresses order: leading ps entry, then sub-POI
            // entries, then cross entries.
            if (DepartureLocationStore.getInstance().getDepartureAddress() != null && DepartureLocationStore.getInstance().getDepartureAddress().getAddress() != null && "ps".equals(DepartureLocationStore.getInstance().getDepartureAddress().getAddress().getSrcTag())) {
                retAddress = DepartureLocationStore.getInstance().getDepartureAddress().getAddress();
                LoggerFactory.getLogger("DepartureController").debug("auto move to SRC_TYPE_PS", new Object[0]);
            } else if (controller.getAddressSelector().isEnabled()) {
                List<Address> addresses = DepartureLocationStore.getInstance().getAllAddresses();
                if (addresses != null && !addresses.isEmpty()) {
                    for (Address address : addresses) {
                        if (1 == address.getRecommendTag()) {
                            LoggerFactory.getLogger("DepartureController").debug("auto move to DEFAULT_RECOMMEND_TAG", new Object[0]);
                            retAddress = address;
                            break;
                        }
                    }
                    if (retAddress == null) {
                        for (Address address : addresses) {
                            if ("cf_first".equals(address.getSrcTag()) || "cfcross_first".equals(address.getSrcTag()) || "didistation".equals(address.getSrcTag())) {
                                LoggerFactory.getLogger("DepartureController").debug("auto move to SRC_TYPE_CF_FIRST/SRC_TYPE_CF_CROSS_FIRST/SRC_TYPE_DIDISTATION", new Object[0]);
                                retAddress = address;
                                break;
                            }

                        }
                    }
                }
            }
            if (retAddress != null) {
                controller.moveCameraTo(new LatLng(retAddress.getLatitude(bidInt), retAddress.getLongitude(bidInt)));
            }
            // The selection is filled only while it is empty: with the chosen point, or else with
            // the store's departure address when one exists.
            if (DepartureLocationStore.getInstance().getSelectedAddress() == null) {
                if (retAddress != null) {
                    DepartureLocationStore.getInstance().setSelectedAddress(retAddress);
                } else {
                    if (DepartureLocationStore.getInstance().getDepartureAddress() != null) {
                        DepartureLocationStore.getInstance().setSelectedAddress(DepartureLocationStore.getInstance().getDepartureAddress().getAddress());
                    }
                }
            }
        }
    }

    /**
     * 验证是否为当前任务
     *
     * @return 是当前任务返回true，否则返回false
     */
    private boolean isCurrentTask() {
        // True only while the controller's current request id equals this pass's task id. A newer
        // pass changes that id and so turns this one off.
        return taskId == controller.getRequestId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 寻找与经纬度坐标位置相同的推荐点
     *
     * @return 返回找到的地址，不存在则返回空
     */
    private Address findAddressNear(List<Address> recommendAddresses, LatLng latLng) {
        // Returns the first entry whose coordinates, read with bidInt, count as the same location
        // as latLng. A null list or a null latLng returns null.
        if (latLng != null && recommendAddresses != null) {
            for (Address address : recommendAddresses) {
                if (GeoUtils.isSameLocation(new LatLng(address.getLatitude(bidInt), address.getLongitude(bidInt)), latLng)) {
                    return address;
                }
            }
        }
        return null;
    }
}
