/*
 * Base presenter for the publish pages. It keeps the host activity once attached and declares
 * empty hooks for map gestures, map settling, refresh and a chosen address, which subclasses
 * override as needed. The boolean gesture hooks return false unless overridden, and the void hooks
 * do nothing.
 */
package com.melnodex.passenger.bussiness.order.realtime.presenter;

import android.content.Context;

import com.melnodex.passenger.base.BasePresenter;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.realtime.contract.PublishView;
import com.melnodex.passenger.component.departure.model.DepartureAddress;

/**
 * Base of the realtime publish pages' presenters: keeps the host activity and receives the map
 * gestures, the departure pin's address and refreshes that BasePublishFragment forwards. The
 * defaults consume nothing.
 */
public class BasePublishPresenter extends BasePresenter<PublishView> {

    /**
     * Null until onAttachContext runs with a YCarPublishOrderActivity, so subclasses that use it
     * depend on being attached to that activity.
     */
    protected YCarPublishOrderActivity activity;

    public BasePublishPresenter(PublishView view) {
        super(view);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Checked with instanceof, so attaching to any other context leaves the field unset
        // instead of throwing.
        if (context instanceof YCarPublishOrderActivity) {
            activity = (YCarPublishOrderActivity) context;
        }
    }

    public PublishView getPageView() {
        return getHost();
    }

    public boolean isViewDestroyed() {
        return isDestroyed();
    }

    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    public boolean onSingleTap(float x, float y) {
        return false;
    }

    public boolean onFling(float x, float y) {
        return false;
    }

    public boolean onScroll(float x, float y) {
        return false;
    }

    public boolean onLongPress(float x, float y) {
        return false;
    }

    public boolean onDown(float x, float y) {
        return false;
    }

    public boolean onUp(float x, float y) {
        return false;
    }

    public void onMapStable() {
    }

    public void onRefresh() {
    }

    public void onAddressSelected(DepartureAddress departureAddress) {
    }
}
