package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.messagecenter.INoticeProc;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices received (the notice centre's list), newest last, unread ones marked; a tap runs
 * the notice's action.
 */
public class NoticeCenterFragment extends SimpleScreenFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = NoticeCenterFragment.class.getSimpleName();
    ListView noticeList;
    List<INoticeProc> notices = new ArrayList<INoticeProc>();
    final ArrayList<String> rows = new ArrayList<String>();

    public static NoticeCenterFragment newInstance() {
        return new NoticeCenterFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeList = addList(R.id.dhf_notice_list, R.string.dhf_notice_none);
        noticeList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        noticeList.setOnItemClickListener(this);
        showNotices();
    }

    void showNotices() {
        notices = appFacade.getNoticeCenter().getNoticeList();
        rows.clear();
        for (INoticeProc notice : notices) {
            rows.add(notice.isRead() ? notice.toString() : getString(R.string.dhf_notice_unread, notice.toString()));
        }
        ((ArrayAdapter<?>) noticeList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        INoticeProc notice = notices.get(position);
        notice.setNoticeCenter(appFacade.getNoticeCenter());
        notice.clickAction();
        showNotices();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_notices;
    }
}
