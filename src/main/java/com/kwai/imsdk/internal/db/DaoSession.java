/*
 * Builds one greenDAO session over a shared database. The constructor copies each of six DAO
 * configurations supplied by the master, gives each copy an identity scope of the requested type,
 * creates the DAO on that copy and registers it under its entity class. Callers then reach the
 * tables through the getters. The session's generic entity methods find the right DAO by the
 * entity's class.
 */
package com.kwai.imsdk.internal.db;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.entity.KeyValueEntity;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgConfig;
    private final DaoConfig receiptConfig;
    private final DaoConfig conversationConfig;
    private final DaoConfig groupInfoConfig;
    private final DaoConfig keyValueConfig;
    private final DaoConfig groupMemberConfig;

    private final KwaiConversationDao conversationDao;
    private final KwaiMsgDao msgDao;
    private final KwaiReceiptDao receiptDao;
    private final KwaiGroupInfoDao groupInfoDao;
    private final KeyValueDao keyValueDao;
    private final KwaiGroupMemberDao groupMemberDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Each config is cloned before initIdentityScope so the identity scope belongs to this
        // session only, and cached entities are not shared with other sessions built from the same
        // master map. The map must hold an entry for every DAO class read below. KwaiDaoMaster
        // registers all six, and a missing one would throw a NullPointerException at clone.
        conversationConfig = daoConfigMap.get(KwaiConversationDao.class).clone();
        conversationConfig.initIdentityScope(type);

        msgConfig = daoConfigMap.get(KwaiMsgDao.class).clone();
        msgConfig.initIdentityScope(type);

        receiptConfig = daoConfigMap.get(KwaiReceiptDao.class).clone();
        receiptConfig.initIdentityScope(type);

        groupInfoConfig = daoConfigMap.get(KwaiGroupInfoDao.class).clone();
        groupInfoConfig.initIdentityScope(type);

        keyValueConfig = daoConfigMap.get(KeyValueDao.class).clone();
        keyValueConfig.initIdentityScope(type);

        groupMemberConfig = daoConfigMap.get(KwaiGroupMemberDao.class).clone();
        groupMemberConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each receives this session as its
        // owner.
        conversationDao = new KwaiConversationDao(conversationConfig, this);
        msgDao = new KwaiMsgDao(msgConfig, this);
        receiptDao = new KwaiReceiptDao(receiptConfig, this);
        groupInfoDao = new KwaiGroupInfoDao(groupInfoConfig, this);
        keyValueDao = new KeyValueDao(keyValueConfig, this);
        groupMemberDao = new KwaiGroupMemberDao(groupMemberConfig, this);

        // Maps each entity class to its DAO. The receipt DAO is keyed by KwaiTransferProgress, the
        // type it stores, so passing such an object to the session's generic insert or load calls
        // reaches the kwai_receipt table.
        registerDao(Conversation.class, conversationDao);
        registerDao(BaseMessage.class, msgDao);
        registerDao(KwaiTransferProgress.class, receiptDao);
        registerDao(KwaiGroupInfo.class, groupInfoDao);
        registerDao(KeyValueEntity.class, keyValueDao);
        registerDao(KwaiGroupMember.class, groupMemberDao);
    }

    public KwaiConversationDao getConversationDao() {
        return conversationDao;
    }

    public KwaiMsgDao getMsgDao() {
        return msgDao;
    }

    public KwaiReceiptDao getReceiptDao() {
        return receiptDao;
    }

    public KwaiGroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public KeyValueDao getKeyValueDao() {
        return keyValueDao;
    }

    public KwaiGroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }
}
