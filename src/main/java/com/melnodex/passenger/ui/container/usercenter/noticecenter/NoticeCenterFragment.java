/*
 * Lists the notice centre's notices with one row per notice, unread ones wrapped in the unread
 * format. A tap gives the notice the notice centre, runs its action and redraws the list.
 * showNotices refills the shared rows list in place, and the adapter reads that list, so positions
 * match the notices list.
 */
package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.Announce;
import com.melnodex.passenger.model.messagecenter.AnnounceProc;
import com.melnodex.passenger.model.messagecenter.INoticeProc;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices received (the notice centre's list: the pushed notices' title, text and time),
 * newest last, unread ones marked; a tap runs the notice's action.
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
            // Notices that are not AnnounceProc show only their message id.
            String row = notice instanceof AnnounceProc ? text(((AnnounceProc) notice).getAnnounce()) : notice.getMsgID();
            rows.add(notice.isRead() ? row : getString(R.string.dhf_notice_unread, row));
        }
        ((ArrayAdapter<?>) noticeList.getAdapter()).notifyDataSetChanged();
    }

    /** A pushed notice's row: its title, its text and when it was sent. */
    static String text(Announce a) {
        // Example: desp "Sale", content "Half price" and time "10:00" give "Sale\nHalf price
        // (10:00)". With desp null, the text starts empty and no newline precedes the content.
        StringBuilder sb = new StringBuilder(a.desp == null ? "" : a.desp);
        // Content equal to the title is skipped, so it is not shown twice.
        if (a.noticeContent != null && a.noticeContent.length() > 0 && !a.noticeContent.equals(a.desp)) {
            sb.append(sb.length() > 0 ? "\n" : "").append(a.noticeContent);
        }
        if (a.ctTime != null && a.ctTime.length() > 0) {
            sb.append(" (").append(a.ctTime).append(')');
        }
        return sb.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        INoticeProc notice = notices.get(position);
        // The notice is given the notice centre before clickAction runs.
        notice.setNoticeCenter(appFacade.getNoticeCenter());
        notice.clickAction();
        // Redrawn after the action, so a notice the action marked read loses its unread mark.
        showNotices();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_notices;
    }
}
