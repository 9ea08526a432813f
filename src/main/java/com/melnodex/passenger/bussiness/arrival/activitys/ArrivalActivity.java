/*
 * Hosts the arrival page by inflating activity_arrival, keeping the ArrivalFragment found in that
 * layout, and passing key presses and relayout requests to it. onKeyDown uses the fragment
 * reference set in onCreate, so onCreate has to run first.
 */
package com.melnodex.passenger.bussiness.arrival.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.didi.map.MapContainerView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalFragment;

public class ArrivalActivity extends YCarBizBaseActivity {
    private ArrivalFragment arrivalFragment;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arrival);
        // The fragment is looked up by id in the inflated layout, so this stays null if the layout
        // holds no fragment with that id.
        arrivalFragment = (ArrivalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_arrivalpageview);

        setFirstLocate(false);
        setLocating(true);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value decides whether the event is consumed, and super.onKeyDown
        // is never called, so the activity's default key handling (Back included) does not run
        // here.
        return arrivalFragment.onKeyDown(keyCode,event);
    }

    /** Lays the page out again once the presenter has switched the content fragment. */
    public void refreshPage() {
        // getView() is null before the fragment's view is created and after it is destroyed, so
        // both checks are needed before requestLayout.
        if (arrivalFragment != null && arrivalFragment.getView() != null) {
            arrivalFragment.getView().requestLayout();
        }
    }

    @Override
    public MapContainerView getMapDelegate() {
        return super.getMapDelegate();
    }




}
