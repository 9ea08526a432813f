/*
 * Base fragment that forwards each Android lifecycle, key, back and activity-result callback to
 * the presenter returned by getPresenter2, skipping the call whenever that hook returns null. It
 * also keeps a typed reference to its host activity, so it can serve the map view through
 * PageHost. The reference is taken in onAttach(Activity) and again in onCreateView. It is cleared
 * in onDestroyView, onDestroy and onDetach. Subclasses supply behaviour only by overriding
 * getPresenter2.
 */
package com.melnodex.passenger.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.MapContainerView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public abstract class BaseFragment extends Fragment implements KeyEvent.Callback, PageHost  {

    /**
     * Null before attach and after onDestroyView, onDestroy or onDetach; isActivityUnavailable
     * reports that state.
     */
    protected YCarBaseActivity hostActivity;

    private boolean stale;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter sees the activity before hostActivity is assigned, so a presenter must not
        // reach back through getMapView from this callback.
        if(this.getPresenter2() != null) {
            getPresenter2().onAttachActivity(activity);
        }
        // Throws ClassCastException if the fragment is attached to an activity that is not a
        // YCarBaseActivity.
        this.hostActivity = (YCarBaseActivity) activity;
    }

    public boolean isActivityUnavailable() {
        return hostActivity == null || hostActivity.isActivityDestroyed();
    }

    @Override
    public MapContainerView getMapView() {
        // Dereferences hostActivity without a check, so it only works between attach or
        // onCreateView and the next onDestroyView.
        return this.hostActivity.getMapDelegate();
    }

    @Override
    public void onDetach() {
        // The reference is dropped before super.onDetach and before the presenter is told, so the
        // presenter's onDetach cannot use the host activity.
        this.hostActivity = null;
        super.onDetach();
        if (this.getPresenter2() != null) {
            getPresenter2().onDetach();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getPresenter2() != null) {
            getPresenter2().onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getPresenter2() != null) {
            getPresenter2().onResume();
        }
        OmegaSDK.fireFragmentResumed(this);
        // Set false on every resume; nothing in this class reads it.
        stale = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getPresenter2() != null) {
            getPresenter2().onPause();
        }
        OmegaSDK.fireFragmentPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.getPresenter2() != null) {
            getPresenter2().onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.getPresenter2() != null) {
            getPresenter2().onDestroy();
        }
        this.hostActivity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.getPresenter2() != null) {
            getPresenter2().onDestroyView();
        }
        this.hostActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Re-captures the activity because onDestroyView nulled it, and a fragment returning from
        // the back stack gets onCreateView again without a new onAttach.
        this.hostActivity = (YCarBaseActivity) getActivity();
        if (this.getPresenter2() != null) {
            // The presenter's returned view is ignored; the fragment returns whatever
            // super.onCreateView produced.
            getPresenter2().createView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getPresenter2() != null) {
            getPresenter2().onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.getPresenter2() != null) {
            getPresenter2().onAttachContext(context);
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getPresenter2() != null) {
            getPresenter2().onActivityCreated(savedInstanceState);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no presenter, every key callback returns false, so the event is reported as not
        // consumed.
        return this.getPresenter2() != null ? this.getPresenter2().onKeyDown(keyCode, event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.getPresenter2() != null ? this.getPresenter2().onKeyUp(keyCode, event) : false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return this.getPresenter2() != null ? this.getPresenter2().onKeyLongPress(keyCode, event) : false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return this.getPresenter2() != null ? this.getPresenter2().onKeyMultiple(keyCode, repeatCount, event) : false;
    }

    /**
     * Default hook returning null, which turns every forwarding call in this class into a no-op; T
     * is inferred at each call site, so an override returning the wrong PageLifecycle type fails
     * only at runtime.
     */
    protected <T extends PageLifecycle> T getPresenter2() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super, so the result reaches only the presenter.
        if (this.getPresenter2() != null) {
            getPresenter2().onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isBackHandled() {
        // True means the presenter consumed the back press; false, including when no presenter
        // exists, leaves back handling to the caller.
        return this.getPresenter2() != null ? this.getPresenter2().onBackPressed() : false;
    }

}
