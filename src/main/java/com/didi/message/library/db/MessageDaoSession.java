package com.didi.message.library.db;

import android.database.sqlite.SQLiteDatabase;

import com.didi.message.library.bean.Extra;
import com.didi.message.library.bean.Message;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds one MessageDao and one ExtraDao built from the configs registered for each class, with
 * this session's identity scope type applied.
 */
public class MessageDaoSession extends AbstractDaoSession {

    private final DaoConfig messageDaoConfig;
    private final DaoConfig extraDaoConfig;

    private final MessageDao messageDao;
    private final ExtraDao extraDao;

    /**
     * daoConfigMap must hold entries for MessageDao and ExtraDao; an absent entry makes the lookup
     * null and construction throws.
     */
    public MessageDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        extraDaoConfig = daoConfigMap.get(ExtraDao.class).clone();
        extraDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        extraDao = new ExtraDao(extraDaoConfig, this);

        registerDao(Message.class, messageDao);
        registerDao(Extra.class, extraDao);
    }

    public void clearIdentityScopes() {
        messageDaoConfig.getIdentityScope().clear();
        extraDaoConfig.getIdentityScope().clear();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ExtraDao getExtraDao() {
        return extraDao;
    }
}
