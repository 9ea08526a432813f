package com.didi.message.library.db;

import android.database.sqlite.SQLiteDatabase;

import com.didi.message.library.bean.Extra;
import com.didi.message.library.bean.Message;

import de.greenrobot.dao.c_2;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Holds one MessageDao and one ExtraDao built from the configs registered for each class, with
 * this session's identity scope type applied.
 */
public class MessageDaoSession extends c_2 {

    private final de.greenrobot.dao.b.a_2 messageDaoConfig;
    private final de.greenrobot.dao.b.a_2 extraDaoConfig;

    private final MessageDao messageDao;
    private final ExtraDao extraDao;

    /**
     * daoConfigMap must hold entries for MessageDao and ExtraDao; an absent entry makes the lookup
     * null and construction throws.
     */
    public MessageDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends de.greenrobot.dao.a_2<?, ?>>, de.greenrobot.dao.b.a_2> daoConfigMap) {
        super(db);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).a();
        messageDaoConfig.a(type);

        extraDaoConfig = daoConfigMap.get(ExtraDao.class).a();
        extraDaoConfig.a(type);

        messageDao = new MessageDao(messageDaoConfig, this);
        extraDao = new ExtraDao(extraDaoConfig, this);

        a(Message.class, messageDao);
        a(Extra.class, extraDao);
    }

    public void clearIdentityScopes() {
        messageDaoConfig.b().a();
        extraDaoConfig.b().a();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ExtraDao getExtraDao() {
        return extraDao;
    }
}
