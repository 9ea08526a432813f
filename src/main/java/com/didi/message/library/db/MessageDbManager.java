package com.didi.message.library.db;

import android.content.Context;

import com.didi.message.library.bean.Message;
import com.didi.message.library.pull.PullType;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton access to message.db, holding one session and its two DAOs.
 */
public class MessageDbManager {

    private static volatile MessageDbManager instance;
    private static final String DB_NAME = "message.db";
    private static final int PAGE_SIZE = 50;
    private MessageDao messageDao;
    private ExtraDao extraDao;
    private MessageDaoMaster.DropOnUpgradeHelper helper;
    private MessageDaoMaster daoMaster;
    private MessageDaoSession daoSession;
    private Context appContext;
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_NEWS = 2;

    private MessageDbManager(Context context) {
        appContext = context;
    }

    /**
     * Once instance is set, later calls skip openDatabase and keep the first Context.
     */
    public static MessageDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageDbManager.class) {
                if (instance == null) {
                    MessageDbManager manager = new MessageDbManager(context);
                    manager.openDatabase(context);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private void openDatabase(Context context) {
        QueryBuilder.LOG_SQL = true;

        // Because of DropOnUpgradeHelper, a schema version change wipes all stored messages.
        helper = new MessageDaoMaster.DropOnUpgradeHelper(context, DB_NAME, null);
        // getWritableDatabase creates or upgrades message.db on the calling thread.
        daoMaster = new MessageDaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.createDefaultSession();
        messageDao = daoSession.getMessageDao();
        extraDao = daoSession.getExtraDao();
    }

    public Message getFirstMessage() {
        List<Message> messages = messageDao.queryBuilder().orderDesc(MessageDao.Properties.timestamp).list();
        if (messages == null || messages.size() == 0) {
            return null;
        }

        return messages.get(0);
    }

    public void updateMessages(List<Message> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }

        for (Message msg : messages) {
            // Only typeOne and typeTwo messages are stored; all others are skipped.
            if (msg.getType() != PullType.typeOne && msg.getType() != PullType.typeTwo) {
                continue;
            }

            // The extra is written first so its returned row id can be set on the message before
            // the message is written.
            long row = extraDao.insertOrReplace(msg.getExtra());
            msg.setExtraId(row);
            messageDao.insertOrReplace(msg);
        }
    }

    public List<Message> getMessagesByType(int type) {
        List<Message> messages = messageDao.queryBuilder().where(MessageDao.Properties.type.eq(type))
                .orderDesc(MessageDao.Properties.timestamp).list();
        // Returns null, not an empty list, when no rows match, so callers must check.
        if (messages == null || messages.size() == 0) {
            return null;
        }

        int counter = 0;
        for (Message msg : messages) {
            msg.setExtra(msg.resolveExtra());
            counter++;
        }

        return messages;
    }

    /**
     * Takes the (page - 1)th news and activity message; page is 1-based and must be within both
     * lists, or get throws IndexOutOfBoundsException.
     */
    public List<Message> getPairedMessages(int page) {
        List<Message> messages = new ArrayList<>();

        QueryBuilder.LOG_SQL = true;

        List<Message> newsMessages = messageDao.queryBuilder().where(MessageDao.Properties.type.eq(TYPE_NEWS))
                .orderDesc(MessageDao.Properties.timestamp).list();

        List<Message> activityMessages = messageDao.queryBuilder().where(MessageDao.Properties.type.eq(TYPE_ACTIVITY))
                .orderDesc(MessageDao.Properties.timestamp).list();

        if (newsMessages != null && newsMessages.size() > 0) {
            Message firstNewsMessage = newsMessages.get(page - 1);
            firstNewsMessage.setExtra(firstNewsMessage.resolveExtra());
            // News comes before activity in the result, and an empty type adds nothing.
            messages.add(firstNewsMessage);
        }

        if (activityMessages != null && activityMessages.size() > 0) {
            Message firstActivityMessage = activityMessages.get(page - 1);
            firstActivityMessage.setExtra(firstActivityMessage.resolveExtra());
            messages.add(firstActivityMessage);
        }
        return messages;
    }

    public void clearTables() {
        messageDao.deleteAll();
        extraDao.deleteAll();
    }
}
