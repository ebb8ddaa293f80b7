/*
 * Per-user access to the kwai_message table through greenDAO. Every query starts from
 * createQueryBuilder, which scopes it to one conversation (target, targetType); callers then add
 * seq bounds, type filters, order and limits. Writes go through the DAO and, when asked, post a
 * SeqEvent on EventBus tagged with the userId: type 1 after inserts, 2 after updates, 3 after
 * deletes. nextId hands out local ids under the instance lock, seeded once from the table's
 * largest _id. clearOverCapacity trims conversations once the whole table holds more than 100000
 * rows.
 */
package com.kwai.imsdk.internal.biz;

import android.database.Cursor;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.CloseUtils;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.DataExtra;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.db.KwaiMsgDao.Properties;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.model.SeqEvent;
import com.kwai.imsdk.internal.model.TextCount;
import com.kwai.imsdk.internal.resultcode.ResultCodes;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Access to Message
 *
 */
public class MessageDao {
    /**
     * Local display order, used where the newest rows by LocalSortSeq are wanted, such as recent
     * messages and clientSeq lookups.
     */
    public static final Property[] sortProperties = {KwaiMsgDao.Properties.LocalSortSeq, KwaiMsgDao.Properties.ClientSeq};
    /**
     * Page orders: DESC_PROPERTIES reads the messages at or before a seq (newest first),
     * ASC_PROPERTIES those at or after it (oldest first).
     */
    public static final Property[] DESC_PROPERTIES = {KwaiMsgDao.Properties.Seq, KwaiMsgDao.Properties.ClientSeq};
    /**
     * Holds the same two properties as DESC_PROPERTIES. queryMessages tells the two apart by array
     * identity, so a caller must pass this exact constant to get the at-or-after side.
     */
    public static final Property[] ASC_PROPERTIES = {KwaiMsgDao.Properties.Seq, KwaiMsgDao.Properties.ClientSeq};

    /**
     * Seq then row id; orders the unfiltered range queries in queryMessagesAround.
     */
    public static final Property[] seqProperties = {KwaiMsgDao.Properties.Seq, KwaiMsgDao.Properties.Id};

    private static final BizDispatcher<MessageDao> instances = new BizDispatcher<MessageDao>() {
        @Override
        protected MessageDao create(String userId) {
            return new MessageDao(userId);
        }
    };

    /**
     * Last id returned by nextId; it stays 0 until the first call, which seeds it through
     * initBaseId. It is read and written only inside synchronized methods.
     */
    private long lastId;

    private final String userId;

    public MessageDao(String userId) {
        this.userId = userId;
    }

    public static MessageDao getInstance() {
        return getInstance(null);
    }

    public static MessageDao getInstance(String uid) {
        return instances.get(uid);
    }

    /**
     * Returns the current time in milliseconds, unless the table already holds a larger _id, in
     * which case it returns that _id plus 1. For example, with a clock of 5000 and a max _id of
     * 60000, the result is 60001.
     */
    public synchronized long initBaseId() {
        long nowBaseId = System.currentTimeMillis();
        long maxId = 0;
        Cursor cursor = null;
        try {
            cursor = DbConfig.forBiz(userId).rawQuery2("SELECT max(_id) FROM kwai_message", null);
            if (cursor != null && cursor.moveToFirst()) {
                maxId = cursor.getLong(0);
            }
        } catch (Exception e) {
            // Any failure, including an Error, leaves maxId at 0, so the clock value is used.
            MyLog.e("KwaiMsgBiz", e);
        } catch (Error e) {
            MyLog.e("KwaiMsgBiz", e);
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        if (maxId > nowBaseId) {
            nowBaseId = maxId + 1;
        }

        MyLog.v("KwaiMsgBiz, the sBaseId is initialized to be " + nowBaseId);

        return nowBaseId;
    }


    /**
     * Each result is strictly larger than the previous one from this instance, because lastId is
     * incremented before the random offset of 0 to 9999 is added. The second term usually
     * dominates. For example, with lastId 50 and a clock of 5 ms, the result is at least 50000.
     * The new id becomes lastId, so later calls build on it.
     */
    public synchronized long nextId() {
        Random random = new Random(System.currentTimeMillis());
        if (lastId <= 0) {
            lastId = initBaseId();
        }
        lastId++;
        long nextId = Math.max(lastId + random.nextInt(10000),
                System.currentTimeMillis() * 10000 + random.nextInt(10000));
        lastId = nextId;
        MyLog.v("KwaiMsgBiz, getNewId=  " + nextId);

        return nextId;
    }

    /**
     * Newest count rows by local sort order, newest first, without the message types that
     * msgTypeFilter removes.
     */
    public List<BaseMessage> queryRecentMessages(String target, int targetType, int count) {
        QueryBuilder<BaseMessage> qb = createQueryBuilder(target, targetType);
        qb.where(msgTypeFilter(qb));
        return qb.orderDesc(sortProperties).limit(count).list();
    }

    /**
     * Builds a fresh builder on each call, so conditions added by one caller never carry into
     * another query.
     */
    public QueryBuilder<BaseMessage> createQueryBuilder(String target,
                                                        int targetType) {
        return DbConfig.forBiz(userId).getMsgDao()
                .queryBuilder()
                .where(Properties.Target.eq(target), Properties.TargetType.eq(targetType));
    }

    /**
     * Keeps types below 100 or above 199. This also hides the type 100 that markRecalled writes.
     */
    private WhereCondition msgTypeFilter(QueryBuilder<BaseMessage> queryBuilder) {
        return queryBuilder.or(Properties.MsgType.lt(100), Properties.MsgType.gt(199));
    }

    /**
     * A seq of -1 skips the seq bound, so this reads the first count rows of msgType in the chosen
     * order.
     */
    public List<BaseMessage> queryMessagesBySeq(String target, int targetType, int msgType,
                                                int count, Property[] properties,
                                                boolean useDesc) {
        return queryMessagesBySeq(target, targetType, -1, msgType, count, properties, useDesc);
    }

    /**
     * Both branches include the anchor. When allowEqual is set, the query reads seq <= anchor in
     * descending order; otherwise it reads seq >= anchor in ascending order. For example, seq 10
     * with allowEqual false returns the first count rows with seq >= 10, oldest first. A negative
     * seq drops the bound.
     */
    public List<BaseMessage> queryMessagesBySeq(String target, int targetType, long seq,
                                                int msgType, int count, Property[] properties,
                                                boolean allowEqual) {
        QueryBuilder<BaseMessage> queryBuilder = createQueryBuilder(target, targetType)
                .where(Properties.MsgType.eq(msgType));

        if (seq >= 0) {
            queryBuilder.where(allowEqual
                    ? Properties.Seq.le(seq)
                    : Properties.Seq.ge(seq));
        }

        if (allowEqual) {
            queryBuilder.orderDesc(properties);
        } else {
            queryBuilder.orderAsc(properties);
        }

        return queryBuilder.limit(count).list();
    }

    /**
     * Reads a page of count rows on one side of seq and returns the first of up to four queries
     * that gives a usable page. The first query filters out types 100 to 199. The checks then test
     * whether that page starts at the anchor and has no gaps; if not, the method falls back to
     * unfiltered range queries so that placeholder rows are included.
     */
    public List<BaseMessage> queryMessagesAround(String target, int targetType, long seq,
                                                 int count, boolean before,
                                                 Property... properties) {
        QueryBuilder<BaseMessage> queryBuilder = createQueryBuilder(target, targetType);

        queryBuilder.where(msgTypeFilter(queryBuilder));

        whereSeqBound(queryBuilder, seq, before);

        queryBuilder = before ? queryBuilder.orderDesc(properties) : queryBuilder.orderAsc(properties);

        List<BaseMessage> baseMessageList = queryBuilder
                .limit(count).list();

        // When the filtered query finds nothing, the same bound is retried without the type
        // filter.
        if (baseMessageList.isEmpty()) {
            QueryBuilder<BaseMessage> queryBuilderWithoutPlaceholder = createQueryBuilder(target, targetType);
            whereSeqBound(queryBuilderWithoutPlaceholder, seq, before);
            return queryBuilderWithoutPlaceholder.limit(count).list();
        }

        // The page counts as anchored when its first row is the anchor or its direct neighbour.
        // For example, with before set and seq 50, a first seq of 49 or 50 qualifies and 47 does
        // not; with before cleared, the first seq must be 50 or 51.
        boolean isPlaceholderFound = before
                ? seq == baseMessageList.get(0).getSeq() || seq == baseMessageList.get(0).getSeq() + 1
                : seq == baseMessageList.get(0).getSeq() || seq == baseMessageList.get(0).getSeq() - 1;

        // A full, gap-free page that starts at the anchor is returned as read.
        if (isPlaceholderFound && baseMessageList.size() >= count && isContinuous(baseMessageList)) {
            return baseMessageList;
        }

        // Otherwise every row, including placeholders, between the anchor (or the page's first
        // row) and the last row read is taken. Because this query has no limit, it can return more
        // than count rows.
        QueryBuilder<BaseMessage> queryBuilderByRange = createQueryBuilder(target, targetType);
        if (seq > 0) {
            if (before) {
                queryBuilderByRange.where(Properties.Seq.between(baseMessageList.get(baseMessageList.size() - 1).getSeq(), seq));
            } else {
                queryBuilderByRange.where(Properties.Seq.between(seq, baseMessageList.get(baseMessageList.size() - 1).getSeq()));
            }
        } else {
            if (before) {
                queryBuilderByRange.where(Properties.Seq.between(baseMessageList.get(baseMessageList.size() - 1).getSeq(), Long.MAX_VALUE));
            } else {
                queryBuilderByRange.where(Properties.Seq.between(baseMessageList.get(0).getSeq(), baseMessageList.get(baseMessageList.size() - 1).getSeq()));
            }
        }

        queryBuilderByRange = before ? queryBuilderByRange.orderDesc(seqProperties) : queryBuilderByRange.orderAsc(seqProperties);
        // The range result is used only when it holds at least count rows.
        long count2 = queryBuilderByRange.count();
        if (count2 >= count) {
            return queryBuilderByRange.list();
        }

        // As a last resort, the first count unfiltered rows from the anchor are read. With no
        // positive anchor, the before side starts from the top, and the other side starts at the
        // first seq the filtered page found.
        QueryBuilder<BaseMessage> queryNoGap = createQueryBuilder(target, targetType);
        if (before) {
            queryNoGap.where(Properties.Seq.le(seq > 0 ? seq : Long.MAX_VALUE));
        } else {
            queryNoGap.where(Properties.Seq.ge(seq > 0 ? seq : baseMessageList.get(0).getSeq()));
        }
        queryNoGap = before ? queryNoGap.orderDesc(seqProperties) : queryNoGap.orderAsc(seqProperties);
        return queryNoGap.limit(count).list();
    }

    /**
     * With before set and a positive seq, the bound is seq <= anchor; in every other case it is
     * seq >= seq. So before with seq 0 gives no upper bound, only seq >= 0.
     */
    private QueryBuilder<BaseMessage> whereSeqBound(QueryBuilder<BaseMessage> query, long seq, boolean before) {
        if (before && seq > 0) {
            return query.where(Properties.Seq.le(seq));
        }
        return query.where(Properties.Seq.ge(seq));
    }

    /**
     * Returns the first row with this clientSeq in the conversation, or null when there is none.
     */
    public BaseMessage getMessageByClientSeq(String target, int targetType,
                                             long clientSeq) {
        List<BaseMessage> messages = createQueryBuilder(target, targetType)
                .where(Properties.ClientSeq.eq(clientSeq))
                .orderDesc(Properties.ClientSeq)
                .limit(1)
                .list();
        if (messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    public void saveMessages(List<BaseMessage> messages) {
        saveMessages(messages, true);
    }

    /**
     * Collects each distinct (targetType, target) pair touched by the list. For inserts (type 1)
     * only, it also counts per pair the messages for which ResultCodes.isStateOne accepts the read
     * status and isModeOne accepts the impact-unread mode. For example, two passing messages in
     * (0,"a") and one failing message in (1,"b") give keys {(0,a),(1,b)} and counts {(0,a)=2}.
     */
    private void postMessageEvent(List<BaseMessage> messages, int type) {
        double maxSize = messages.size() * 1.5;
        HashSet<Pair<Integer, String>> keys = new HashSet<>(); // <targetType,target>
        // Sized at 1.5 times the list size, so a map of one entry per message does not need to
        // grow.
        HashMap<Pair<Integer, String>, Integer> keyCounts = new HashMap<>((int) maxSize); // <targetType,target>
        for (BaseMessage message : messages) {
            Pair<Integer, String> key = new Pair<>(message.getTargetType(), message.getTarget());
            keys.add(key);

            if (type == 1 && ResultCodes.isStateOne(message.getReadStatus()) && ResultCodes.isModeOne(message.getImpactUnread())) {
                Integer count = keyCounts.get(key);
                if (count != null) {
                    keyCounts.put(key, count + 1);
                } else {
                    keyCounts.put(key, 1);
                }
            }
        }
        SeqEvent event = new SeqEvent(type);
        event.setMessages(messages);
        event.setKeys(keys);
        event.setKeyCounts(keyCounts);
        event.setTag(userId);
        EventBus.getDefault().post(event);
    }

    /**
     * Writes the whole list in one transaction. The event is posted only after the write succeeds,
     * and any exception is logged and swallowed, so the caller cannot see a failure.
     */
    public void saveMessages(List<BaseMessage> messages, boolean post) {
        try {
            DbConfig.forBiz(userId).getMsgDao().insertOrReplaceInTx(messages);
            if (post)
                postMessageEvent(messages, 1);
        } catch (Exception e) {
            MyLog.e("KwaiMsgBiz", e);
        }
    }

    /**
     * Same as saveMessages, except that exceptions reach the caller.
     */
    public void saveMessagesStrict(List<BaseMessage> messages, boolean post) {
        DbConfig.forBiz(userId).getMsgDao().insertOrReplaceInTx(messages);
        if (post) {
            postMessageEvent(messages, 1);
        }
    }

    /**
     * Returns the entity's id after the write and posts a type 1 event for the single message;
     * returns -1 when the write or the event posting throws.
     */
    public long saveMessage(BaseMessage message, boolean post) {
        try {
            DbConfig.forBiz(userId).getMsgDao().insertOrReplace(message);
            if (post)
                postMessageEvent(Collections.singletonList(message), 1);
            return message.getId();
        } catch (Exception e) {
            MyLog.e("KwaiMsgBiz", e);
            return -1;
        }
    }

    public long saveMessage(BaseMessage message) {
        return saveMessage(message, true);
    }

    public boolean updateMessage(BaseMessage message) {
        return updateMessage(message, true);
    }

    /**
     * Posts a type 2 event on success; returns false only when the update or the posting threw.
     */
    public boolean updateMessage(BaseMessage message, boolean post) {
        try {
            DbConfig.forBiz(userId).getMsgDao().update(message);
            if (post) {
                postMessageEvent(Collections.singletonList(message), 2);
            }
            return true;
        } catch (Exception e) {
            MyLog.e("KwaiMsgBiz", e);
            return false;
        }
    }

    /**
     * With post set, only rows at or below seq whose ReadStatus is 1 are loaded, set to 0, updated
     * in one transaction and announced as a type 2 event. Without post, a single raw UPDATE sets
     * readStatus to 0 on every row with seq <= seq, whatever its current state, and no event is
     * sent. For example, seq 20 affects rows with seq up to and including 20.
     */
    public boolean markRead(String target, int targetType, long seq, boolean post) {
        try {
            if (post) {
                List<BaseMessage> list =
                        createQueryBuilder(target, targetType)
                                .where(Properties.Seq.le(seq), Properties.ReadStatus.eq(1))
                                .list();
                for (BaseMessage msg : list) {
                    msg.setReadStatus(0);
                }
                DbConfig.forBiz(userId).getMsgDao().updateInTx(list);
                postMessageEvent(list, 2);
            } else {
                Map<String, String> values = new HashMap<>();
                values.put("readStatus", String.valueOf(0));
                StringBuilder whereBuilder = new StringBuilder();
                whereBuilder.append("targetType").append("=?");
                whereBuilder.append(" AND ").append("target").append("=?");
                whereBuilder.append(" AND ").append("seq").append("<=?");
                DbConfig.forBiz(userId).updateRows("kwai_message", values, whereBuilder.toString(),
                        new String[]{
                                String.valueOf(targetType),
                                target,
                                String.valueOf(seq)
                        });
            }
            return true;
        } catch (Exception e) {
            MyLog.e("KwaiMsgBiz", e);
            return false;
        }
    }

    /**
     * Finds the newest row (by local sort order) with this clientSeq and OutboundStatus 2, moves
     * it to OutboundStatus 1, and copies in the server seq, sent time, fail type and error code. A
     * mode of 0 leaves ImpactUnread unchanged. Returns false when no row matches or the update
     * throws; on success it posts a type 2 event.
     */
    public boolean updateSentMessage(String target, int targetType,
                                     long clientSeq, long seq,
                                     long sentTime,
                                     int mode, int failType, int errorCode) {
        List<BaseMessage> messages = createQueryBuilder(target, targetType)
                .where(Properties.ClientSeq.eq(clientSeq),
                        Properties.OutboundStatus.eq(2))
                .orderDesc(sortProperties)
                .limit(1)
                .list();

        if (!messages.isEmpty()) {
            BaseMessage message = messages.get(0);
            message.setOutboundStatus(1);
            message.setSeq(seq);
            message.setSentTime(sentTime);
            message.setFailType(failType);
            message.setErrorCode(errorCode);
            if (mode != 0) {
                message.setImpactUnread(mode);
            }
            try {
                DbConfig.forBiz(userId).getMsgDao().update(message);
                postMessageEvent(Collections.singletonList(message), 2);
                return true;
            } catch (Exception e) {
                MyLog.e("KwaiMsgBiz", e);
                return false;
            }
        }
        return false;
    }

    /**
     * A seq of 0 means no anchor, so this reads from the newest or oldest end down to minSeq.
     */
    public List<BaseMessage> queryMessages(String target, int targetType, int minSeq, int count,
                                           Property[] properties, boolean descOrder) {
        return queryMessages(target, targetType, 0L, minSeq, count, properties, descOrder);
    }

    /**
     * A minSeq of -1 removes the lower bound.
     */
    public List<BaseMessage> queryMessages(String target, int targetType, long seq, int count,
                                           boolean descOrder, Property... properties) {
        return queryMessages(target, targetType, seq, -1, count, properties, descOrder);
    }

    /**
     * Up to count messages on one side of seq, both ends included: at or before it for
     * DESC_PROPERTIES, at or after it otherwise. A seq of 0 or less sets no anchor (the newest or
     * the oldest page), a negative minSeq no lower bound. descOrder gives the order of the
     * returned list, newest first when set.
     */
    public List<BaseMessage> queryMessages(String target, int targetType, long seq, int minSeq, int count,
                                           Property[] properties, boolean descOrder) {
        // Any array other than the ASC_PROPERTIES instance, including an equal copy, selects the
        // at-or-before side.
        boolean before = properties != ASC_PROPERTIES;
        QueryBuilder<BaseMessage> queryBuilder = createQueryBuilder(target, targetType);
        if (seq > 0) {
            queryBuilder.where(before ? Properties.Seq.le(seq) : Properties.Seq.ge(seq));
        }
        if (minSeq >= 0) {
            queryBuilder.where(Properties.Seq.ge(minSeq));
        }
        if (before) {
            queryBuilder.orderDesc(properties);
        } else {
            queryBuilder.orderAsc(properties);
        }
        // The result is copied so it can be reversed in place. For example, ASC_PROPERTIES with
        // descOrder true reads ascending and then returns the rows newest first.
        List<BaseMessage> messages = new ArrayList<>(queryBuilder.limit(count).list());
        if (before != descOrder) {
            Collections.reverse(messages);
        }
        return messages;
    }

    /**
     * Deletes the stored message with this clientSeq and seq; with notify, a delete event lists it.
     * Returns whether a row was deleted.
     */
    public boolean deleteMessage(String target, int targetType, long clientSeq, long seq, boolean notify) {
        List<BaseMessage> messages = createQueryBuilder(target, targetType)
                .where(Properties.ClientSeq.eq(clientSeq), Properties.Seq.eq(seq))
                .list();
        if (messages.isEmpty()) {
            return false;
        }
        DbConfig.forBiz(userId).getMsgDao().deleteInTx(messages);
        if (notify) {
            postMessageEvent(messages, 3);
        }
        return true;
    }

    /**
     * Deletes every message of the conversation, and the conversation itself when removeConversation
     * is set.
     */
    public boolean clearMessages(String target, int targetType, boolean removeConversation) {
        // deleteMessages always returns true and posts a type 3 event, so the result depends only
        // on deleteConversations when the conversation is removed. Otherwise the conversation's
        // last message is cleared and the result is true.
        boolean cleared = deleteMessages(target, targetType, true);
        if (removeConversation) {
            cleared &= KwaiConversationBiz.getInstance(userId).deleteConversations(
                    Collections.singletonList(new Pair<>(targetType, target)));
        } else {
            KwaiConversationBiz.getInstance(userId).clearLastMessage(target, targetType);
        }
        return cleared;
    }

    /**
     * With post set, rows are loaded first so the delete event can list them. Otherwise one bulk
     * DELETE runs without loading any rows, leaves cached entities in greenDAO's identity scope
     * attached, and posts no event.
     */
    public boolean deleteMessages(String target, int targetType, boolean post) {
        if (post) {
            List<BaseMessage> messages = createQueryBuilder(target, targetType).list();
            DbConfig.forBiz(userId).getMsgDao().deleteInTx(messages);
            postMessageEvent(messages, 3);
        } else {
            createQueryBuilder(target, targetType)
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        return true;
    }

    /**
     * Locates the row by clientSeq alone, taking the newest by local sort order, and rewrites it
     * as type 100 with a placeholder spanning seq to seq. msgTypeFilter then hides it, and
     * isContinuous can bridge across it. The TextCount event is posted whether or not sendEvent is
     * set.
     */
    public boolean markRecalled(String target, int targetType, long clientSeq, long seq, boolean sendEvent) {
        List<BaseMessage> messages = createQueryBuilder(target, targetType)
                .where(KwaiMsgDao.Properties.ClientSeq.eq(clientSeq))
                .orderDesc(sortProperties)
                .limit(1)
                .list();
        if (!messages.isEmpty()) {
            BaseMessage message = messages.get(0);
            message.setMsgType(100);
            message.setPlaceHolder(new DataExtra(seq, seq));
            try {
                DbConfig.forBiz(userId).getMsgDao().update(message);
                if (sendEvent) {
                    postMessageEvent(messages, 2);
                }
                EventBus.getDefault().post(new TextCount(target, targetType).setTag(userId));
                return true;
            } catch (Exception exception) {
                MyLog.e("KwaiMsgBiz", exception);
                return false;
            }
        }

        return false;
    }

    /**
     * Counts rows across all conversations of this user's database, not just one.
     */
    private long countMessages() {
        return DbConfig.forBiz(userId).getMsgDao().count();
    }

    /**
     * Table-wide row count above which conversations are trimmed.
     */
    private static final long MESSAGE_STORAGE_CAPACITY = 1000 * 100; // 10w
    private static final int PERSONA_MESSAGE_RETAIN = 30; // 每个会话保留30条

    public void clearOverCapacityAsync() {
        // Hands the check to MainThreadTaskRunner instead of running it on the calling thread.
        MainThreadTaskRunner.submit2(this::clearOverCapacity);
    }

    /**
     * Trims only when the table exceeds MESSAGE_STORAGE_CAPACITY; any Throwable is logged and the
     * trim stops.
     */
    private void clearOverCapacity() {
        try {
            if (countMessages() > MESSAGE_STORAGE_CAPACITY) {
                clearOverLimitTargets();
            }
        } catch (Throwable throwable) {
            MyLog.e("KwaiMsgBiz", "clearMessageCapacityAsyc error:" + throwable);
        }
    }

    /**
     * Selects each conversation, grouped by target and targetType, with more than
     * PERSONA_MESSAGE_RETAIN rows, along with the highest seq below the retained newest rows.
     */
    private void clearOverLimitTargets() {
        Cursor cursor = null;
        try {
            // The inner subquery takes the seq at offset 30 in descending order, which is the 31st
            // newest row. Deleting everything at or below it keeps 30 rows. For example, 40 rows
            // with seqs 1 to 40 give maxSeq 10, and 11 to 40 remain.
            cursor = DbConfig.forBiz(userId).rawQuery2(
                    "select target,targetType, (select seq from kwai_message m where m.target=g.target and m.targetType=g.targetType " +
                            "order by seq desc limit 1 offset " + PERSONA_MESSAGE_RETAIN + ") as maxSeq " +
                            "from (select target,targetType ,count(*) as msgCount from  " +
                            "kwai_message  " +
                            "group by " +
                            "target, targetType " +
                            ") g where  " +
                            "msgCount>" + PERSONA_MESSAGE_RETAIN + ";", null);
            if (cursor != null && cursor.moveToFirst()) {
                deleteMessagesUpTo(cursor.getString(0), cursor.getInt(1), cursor.getLong(2));
                do {
                    deleteMessagesUpTo(cursor.getString(0), cursor.getInt(1), cursor.getLong(2));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            MyLog.e("KwaiMsgBiz", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Bulk delete with no event. A failure is logged for this conversation only, so the caller's
     * loop goes on to the rest.
     */
    private void deleteMessagesUpTo(String target, int targetType, long maxSeq) {
        try {
            createQueryBuilder(target, targetType)
                    .where(Properties.Seq.le(maxSeq))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception exception) {
            MyLog.e("KwaiMsgBiz", "fail on clear action", exception);
        }
    }

    /**
     * Expects rows ordered from the highest seq down. Each neighbouring pair must have a seq that
     * drops by 1 or 0, or the upper row's placeholder minimum must sit 1 or 0 above the next seq.
     * For example, 12, 11, 11 passes; 12 with a placeholder minimum of 9 followed by 8 passes; 12
     * then 9 with no placeholder fails. An empty list or null returns false, and a single row
     * returns true.
     */
    public boolean isContinuous(List<BaseMessage> baseMessageList) {
        if (baseMessageList == null || baseMessageList.size() == 0) {
            return false;
        }

        if (baseMessageList.size() == 1) {
            return true;
        }

        boolean isContinuous = true;
        for (int i = 0; i < baseMessageList.size() - 1; i++) {
            isContinuous = isContinuous &&
                    (baseMessageList.get(i).getSeq() - baseMessageList.get(i + 1).getSeq() == 1 ||
                            baseMessageList.get(i).getSeq() - baseMessageList.get(i + 1).getSeq() == 0 ||
                            (baseMessageList.get(i).getPlaceHolder() != null && baseMessageList.get(i).getPlaceHolder().getMin() - baseMessageList.get(i + 1).getSeq() == 1) ||
                            (baseMessageList.get(i).getPlaceHolder() != null && baseMessageList.get(i).getPlaceHolder().getMin() - baseMessageList.get(i + 1).getSeq() == 0));
        }
        return isContinuous;
    }

    /**
     * At most one row matching seq, clientSeq and sender; an empty list on any exception.
     */
    public List<BaseMessage> queryMessagesBySeqAndSender(long seq, long clientSeq, String target, int targetType, String sender) {
        try {
            return createQueryBuilder(target, targetType)
                    .where(Properties.Seq.eq(seq), Properties.ClientSeq.eq(clientSeq), Properties.Sender.eq(sender))
                    .limit(1)
                    .build().list();
        } catch (Exception e) {
            MyLog.e("KwaiMsgBiz", e);
        }
        return Collections.emptyList();
    }
}
