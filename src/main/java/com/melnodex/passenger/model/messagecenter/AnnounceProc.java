package com.melnodex.passenger.model.messagecenter;

import com.melnodex.passenger.data.Announce;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;

import de.greenrobot.event.EventBus;

/**
 * A notice the server pushed (AnnounceParser): its id, whether it was read and its action. Action
 * type 0 opens the notice center; any other type is a card action (1: its content is a web page),
 * run on a click.
 */
public class AnnounceProc implements INoticeProc {
    private static final long serialVersionUID = 1L;
    private final Announce announce;
    private transient NoticeCenter center;

    public AnnounceProc(Announce announce) {
        this.announce = announce;
    }

    public Announce getAnnounce() {
        return announce;
    }

    @Override
    public String getMsgID() {
        return String.valueOf(announce.msgID != 0 ? announce.msgID : announce.tid);
    }

    @Override
    public ShowStyle getShowStyle() {
        return new ShowStyle() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getActFlag() {
                return announce.actType;
            }
        };
    }

    @Override
    public void setNoticeCenter(NoticeCenter center) {
        this.center = center;
    }

    @Override
    public void clickAction() {
        announce.hasRead = true;
        CardAction action = new CardAction();
        action.actionType = announce.actType;
        action.actionContent = announce.actContent;
        action.cardContent = announce.noticeContent;
        action.desp = announce.desp;
        action.doAction();
    }

    @Override
    public boolean isRead() {
        return announce.hasRead;
    }
}
