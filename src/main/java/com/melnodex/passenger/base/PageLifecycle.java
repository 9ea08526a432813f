/*
 * Callback contract a presenter implements to mirror its fragment's lifecycle in order, from
 * attach through view creation, start, resume, pause, stop and destruction. It also covers key
 * events, back presses, hiding and activity results. BaseFragment forwards most of these, but it
 * does not call onCreate, onSaveState or onHidden.
 */
package com.melnodex.passenger.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PageLifecycle extends KeyEvent.Callback {

    //------ common fragment life cycle function
    void onAttachContext(Context context);

    void onAttachActivity(Activity activity);

    void onCreate(Bundle savedInstanceState);

    /**
     * The returned view may be null; BaseFragment does not use it.
     */
    View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onActivityCreated( @Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onSaveState(Bundle outState);

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    //------ other functional interfaces ---------------------------------------
    boolean onBackPressed();

    void onHidden();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
