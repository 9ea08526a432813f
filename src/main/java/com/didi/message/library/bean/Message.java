/*
 * Serializable database entity for one message, keyed by id, with a to-one link to an Extra record
 * through extraId. Callers attach it with setDaoSession, which also picks the MessageDao used by
 * update, delete and refresh. resolveExtra loads the linked Extra through the session's ExtraDao
 * on first use and caches it against the key it loaded. setExtra fills the same cache directly.
 * Until a session is attached, every DAO-backed call throws DaoException.
 */
package com.didi.message.library.bean;

import com.didi.message.library.db.MessageDaoSession;
import com.didi.message.library.db.ExtraDao;
import com.didi.message.library.db.MessageDao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class Message implements Serializable {
    public static final String MESSAGE_KEY = "message_key";
    public static final String BROADCAST_KEY = "message.broadcast.key";

    private Long id;

    private String msgId;

    private String title;

    private String content;

    private String sname;

    private Integer type;

    private Long timestamp;

    private String bid;

    /**
     * Foreign key of the linked Extra; being a primitive it is 0 until set, and resolveExtra loads
     * by this value.
     */
    private long extraId;

    /**
     * Cached Extra; getExtra returns it without loading, so it stays null until resolveExtra or
     * setExtra fills it.
     */
    private Extra extra;

    /**
     * Used to resolve relations
     */
    private transient MessageDaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MessageDao myDao;

    /**
     * Key the cached extra was loaded for; null means never resolved, and a mismatch with extraId
     * forces a reload.
     */
    private transient Long extra__resolvedKey;


    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    /**
     * Leaves extra and the session unset, so the entity is detached until setDaoSession is called.
     */
    public Message(Long id, String msgId, String title, String content,
                   String sname, Integer type, Long timestamp, String bid,
                   long extraId) {
        this.id = id;
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.sname = sname;
        this.type = type;
        this.timestamp = timestamp;
        this.bid = bid;
        this.extraId = extraId;
    }

    /**
     * Passing null detaches the entity; afterwards resolveExtra, update, delete and refresh throw
     * DaoException.
     */
    public void setDaoSession(MessageDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public long getExtraId() {
        return extraId;
    }

    public void setExtraId(long extraId) {
        this.extraId = extraId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Extra resolveExtra() {
        // Reads the key once so the row loaded and the key recorded below are the same value.
        final long __key = this.extraId;
        // Example: extraId 5 with no resolved key loads row 5; a second call with 5 returns the
        // cache; after setExtraId(7) the next call loads row 7.
        if (extra__resolvedKey == null || !extra__resolvedKey.equals(__key)) {
            final MessageDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExtraDao targetDao = daoSession.getExtraDao();
            Extra extraNew = targetDao.load(Long.valueOf(__key));
            // Assigns the object and its key together under the same lock setExtra uses, so the
            // pair stays consistent.
            synchronized (this) {
                extra = extraNew;
                extra__resolvedKey = __key;
            }
        }
        return extra;
    }

    public Extra getExtra() {
        return this.extra;
    }

    /**
     * Rejects null because extraId is a required key; copying the id and marking it resolved stops
     * resolveExtra from reloading what was just set.
     */
    public void setExtra(Extra extra) {
        if (extra == null) {
            throw new DaoException("To-one property 'extraId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.extra = extra;
            extraId = extra.getId();
            extra__resolvedKey = extraId;
        }
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Requires an earlier setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public String toString() {
        // Includes the session, DAO and cached Extra, so output depends on their own toString.
        return "Message{" +
                "id=" + id +
                ", msgId='" + msgId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", sname='" + sname + '\'' +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", bid='" + bid + '\'' +
                ", extraId=" + extraId +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", extra=" + extra +
                ", extra__resolvedKey=" + extra__resolvedKey +
                '}';
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's fields through the attached MessageDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
