/*
 * Base publish page that forwards map gestures and realtime order callbacks to its presenter,
 * skipping each call while no presenter exists. Subclasses supply the presenter by overriding both
 * getPresenter and getPresenter2, so the PageLifecycle presenter and these forwards reach the same
 * object. The hosting activity is kept in a field on attach for subclasses to use.
 */
package com.melnodex.passenger.bussiness.order.realtime.fragment;

import android.app.Activity;

import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageLifecycle;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.realtime.contract.PublishView;
import com.melnodex.passenger.bussiness.order.realtime.presenter.BasePublishPresenter;
import com.melnodex.passenger.component.departure.model.DepartureAddress;

public class BasePublishFragment extends BaseFragment implements PublishView {

    protected YCarPublishOrderActivity activity;

    private final String scrollMode = "Scroll";

    @Override protected PageLifecycle getPresenter2() {
        return getPresenter();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a YCarPublishOrderActivity; any
        // other host throws ClassCastException here.
        this.activity = (YCarPublishOrderActivity) activity;
    }

    /**
     * Tap results come from the presenter, so the presenter decides whether a double or single tap
     * is consumed.
     */
    @Override public boolean onDoubleTap(float x, float y) {
        if (getPresenter() != null) {
            return getPresenter().onDoubleTap(x, y);
        }
        return false;
    }

    @Override public boolean onSingleTap(float x, float y) {
        if (getPresenter() != null) {
            return getPresenter().onSingleTap(x, y);
        }
        return false;
    }

    /**
     * Fling, scroll, long press, down and up are passed on but always reported as not consumed,
     * whatever the presenter does with them.
     */
    @Override public boolean onFling(float x, float y) {
        if (getPresenter() != null) {
            getPresenter().onFling(x, y);
        }
        return false;
    }

    @Override public boolean onScroll(float x, float y) {
        if (getPresenter() != null) {
            getPresenter().onScroll(x, y);
        }
        return false;
    }

    @Override public boolean onLongPress(float x, float y) {
        if (getPresenter() != null) {
            getPresenter().onLongPress(x, y);
        }
        return false;
    }

    @Override public boolean onDown(float x, float y) {
        if (getPresenter() != null) {
            getPresenter().onDown(x, y);
        }
        return false;
    }

    @Override public boolean onUp(float x, float y) {
        if (getPresenter() != null) {
            getPresenter().onUp(x, y);
        }
        return false;
    }

    /**
     * Casts whatever the base fragment holds as its presenter; subclasses override this to return
     * their own instance instead.
     */
    protected BasePublishPresenter getPresenter() {
        return (BasePublishPresenter) super.getPresenter2();
    }

    @Override public void onMapStable() {
        if (getPresenter() != null) {
            getPresenter().onMapStable();
        }
    }

    @Override public void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().onRefresh();
        }
    }

    /**
     * Address picks are dropped when isActivityUnavailable reports true, in addition to the null
     * presenter check.
     */
    @Override public void onAddressSelected(DepartureAddress pRpcPoi) {
        if (getPresenter() != null && !isActivityUnavailable()) {
            getPresenter().onAddressSelected(pRpcPoi);
        }
    }
}
