package com.melnodex.passenger.model.messagecenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices received in this session, newest last; read state is kept by each notice.
 */
public class NoticeCenter {
    private final List<INoticeProc> notices = new ArrayList<INoticeProc>();

    public synchronized void add(INoticeProc notice) {
        notices.add(notice);
    }

    public synchronized List<INoticeProc> getNoticeList() {
        return new ArrayList<INoticeProc>(notices);
    }

    public synchronized void clear() {
        notices.clear();
    }
}
