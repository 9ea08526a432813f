/*
 * Lists the activities held by the app's activity model, one row per activity, with rows not yet
 * clicked wrapped in the unread format. A tap marks that activity clicked, builds a CardAction
 * from it to open the detail dialog, posts event 20110 and redraws the list. showActivities
 * refills the shared rows list in place, and the adapter reads that list.
 */
package com.melnodex.passenger.ui.container.usercenter.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.ActivityList.MyAcivityInfo;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment;
import com.melnodex.passenger.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The activities (promotions) of the city as the home stored them (ActivityModel), newest first,
 * unopened ones marked. A tap marks it opened, shows its page (MessageActivityDetailDialogFragment)
 * and tells the home to redraw its activity badge (event 20110).
 */
public class MessageCenterFragment extends SimpleScreenFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = MessageCenterFragment.class.getSimpleName();
    ListView activityList;
    /**
     * Replaced by the model's list on each redraw; rows follows it one to one, so a row's position
     * indexes this list.
     */
    List<MyAcivityInfo> activities = new ArrayList<MyAcivityInfo>();
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never reassigned.
     */
    final ArrayList<String> rows = new ArrayList<String>();

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityList = addList(R.id.dhf_activity_list, R.string.dhf_activity_none);
        activityList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        activityList.setOnItemClickListener(this);
        showActivities();
    }

    void showActivities() {
        activities = appFacade.getActivityModel().getActivityList();
        rows.clear();
        for (MyAcivityInfo info : activities) {
            String row = getString(R.string.dhf_activity_row, info.desp, info.start_time, info.end_time);
            // An activity with isClick false gets its row wrapped in the unread format.
            rows.add(info.isClick ? row : getString(R.string.dhf_notice_unread, row));
        }
        ((ArrayAdapter<?>) activityList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAcivityInfo info = activities.get(position);
        // Marked clicked before the redraw below, so the tapped row loses its unread mark.
        appFacade.getActivityModel().setClicked(info);
        // The detail dialog takes a CardAction, so the activity's id (as a string), description,
        // first image and content are copied into one.
        CustomerIndex.CardAction action = new CustomerIndex.CardAction();
        action.activityId = String.valueOf(info.aid);
        action.desp = info.desp;
        action.img = info.activity_img1;
        action.actionContent = info.act_content;
        FragmentNavigator.show(getFragmentManager(), MessageActivityDetailDialogFragment.newInstance(action), MessageActivityDetailDialogFragment.TAG);
        EventBus.getDefault().post(new BusEvent(20110));
        showActivities();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_activities;
    }
}
