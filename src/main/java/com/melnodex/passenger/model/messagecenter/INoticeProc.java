package com.melnodex.passenger.model.messagecenter;

import java.io.Serializable;

/**
 * A notice pushed to the passenger: how it shows and what a click on it does.
 */
public interface INoticeProc extends Serializable {

    interface ShowStyle extends Serializable {
        /** 0 opens the notice center; any other value runs the notice's own action. */
        int getActFlag();
    }

    String getMsgID();

    ShowStyle getShowStyle();

    void setNoticeCenter(NoticeCenter center);

    void clickAction();

    boolean isRead();
}
