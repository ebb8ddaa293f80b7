/*
 * Per-user store for conversation rows: each instance is bound to one userId and reaches that
 * user's database through DbConfig.forBiz, and getInstance asks BizDispatcher for the instance of
 * a userId. After a successful database call, most writes post a MsgChangeEvent or
 * MsgSendStateEvent on the default EventBus so that listeners learn of the change. Reads page
 * conversations by category, priority and updated time, look them up by target and target type,
 * and sum unread counts with raw SQL. Error handling differs from method to method: some log and
 * return false, null or 0, while the getConversation lookups log and rethrow.
 */
package com.kwai.imsdk.internal.biz;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.db.KwaiConversationDao;
import com.kwai.imsdk.internal.db.MsgContent;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.model.MsgChangeEvent;
import com.kwai.imsdk.internal.model.MsgSendStateEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ListPartitions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class KwaiConversationBiz {
    /**
     * Selects the database through DbConfig.forBiz and is set as the tag of sync events.
     */
    private final String userId;

    public KwaiConversationBiz(String userId) {
        this.userId = userId;
    }

    /**
     * create builds a new instance for a userId whenever the dispatcher asks for one; getInstance
     * reaches it through get.
     */
    private final static BizDispatcher<KwaiConversationBiz> instances = new BizDispatcher<KwaiConversationBiz>() {
        @Override
        protected KwaiConversationBiz create(String userId) {
            return new KwaiConversationBiz(userId);
        }
    };

    public static KwaiConversationBiz getInstance(String userId) {
        return instances.get(userId);
    }

    /**
     * Resolved through DbConfig on every call rather than stored in a field.
     */
    private KwaiConversationDao getConversationDao() {
        return DbConfig.forBiz(this.userId).getConversationDao();
    }

    private QueryBuilder<Conversation> queryByCategory(int category) {
        return getConversationDao()
                .queryBuilder()
                .where(KwaiConversationDao.Properties.Category.eq(category));
    }

    /**
     * Wraps the conversations under the given state code in a change event named after the
     * kwai_conversation table and this user's database name. The codes used in this class are 2
     * after single saves and last-message clears and 1 after batch saves; deleteConversations
     * posts 3 itself.
     */
    private void postChangeEvent(List<Conversation> conversations, int state) {
        MsgChangeEvent<Pair<Integer, String>, Conversation> event =
                new MsgChangeEvent<>("kwai_conversation", DbConfig.forBiz(this.userId).getDbName());
        event.putObjects(state, conversations);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * clearAll calls this with seqId -1 and status 1; userId is the tag that tells listeners whose
     * database changed.
     */
    private void postSyncEvent(final int seqId, final int status) {
        MsgSendStateEvent syncEvent = new MsgSendStateEvent(seqId);
        syncEvent.setStatus(status);
        syncEvent.setTag(this.userId);
        org.greenrobot.eventbus.EventBus.getDefault().post(syncEvent);
    }

    /**
     * 保存单个conversation
     */
    public boolean saveConversation(Conversation conversation) {
        // Null returns false with no write and no event.
        if (conversation == null) {
            return false;
        } else {
            try {
                getConversationDao().insertOrReplace(conversation);
                postChangeEvent(Collections.singletonList(conversation), 2);
                return true;
            } catch (Exception e) {
                MyLog.e("KwaiConversationBiz", e);
                return false;
            }
        }
    }

    /**
     * 批量保存会话
     */
    public boolean saveConversations(List<Conversation> conversations, boolean sendNotification) {
        // Null or empty input logs a warning and returns false, so false does not always mean a
        // database error.
        if (CollectionUtils.isEmpty(conversations)) {
            MyLog.w("KwaiConversationBiz", "bulkInsertKwaiConversation with empty list");
            return false;
        }

        try {
            // Every conversation is replaced in one transaction; the state-1 event is posted only
            // when sendNotification is true.
            getConversationDao().insertOrReplaceInTx(conversations);
            if (sendNotification) {
                postChangeEvent(conversations, 1);
            }

            return true;
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            return false;
        }
    }

    /**
     * 批量删除会话
     */
    public boolean deleteConversations(List<Pair<Integer, String>> conversations) {
        // Null or empty input returns false before any query is built.
        if (CollectionUtils.isEmpty(conversations)) {
            return false;
        }

        QueryBuilder<Conversation> queryBuilder = getConversationDao().queryBuilder();

        List<String> condition = new ArrayList<>();
        for (Pair<Integer, String> pair : conversations) {
            // Each pair becomes a parenthesised clause: the target is escaped and quoted by
            // sqlEscapeString, and targetType is written as a quoted integer. A pair (4, "abc")
            // gives a clause of the form (target column='abc' AND targetType column="4"), and a
            // null target becomes the string "null" through String.valueOf.
            String cond = "(" + KwaiConversationDao.Properties.Target.columnName + "="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(pair.second))
                    + " AND "
                    + KwaiConversationDao.Properties.TargetType.columnName + "=\"" + pair.first + "\""
                    + ")";
            condition.add(cond);
        }
        // The clauses are joined with OR into one raw where condition, so a single DELETE removes
        // every listed conversation.
        queryBuilder.where(new WhereCondition.StringCondition(StringUtils.join(condition.toArray(), " OR ")));

        try {
            // Only the delete and the event are inside the try; a failure here is logged and
            // returns false, and no event is posted.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

            // Unlike postChangeEvent, this event carries the removed (targetType, target) pairs
            // through putItems under state 3 rather than entities, and it takes its table name
            // from the dao.
            MsgChangeEvent<Pair<Integer, String>, Conversation> deleteEvent = new MsgChangeEvent<Pair<Integer, String>, Conversation>(
                    DbConfig.forBiz(this.userId).getConversationDao().getTablename(), DbConfig.forBiz(this.userId).getDbName()
            );
            deleteEvent.putItems(3, conversations);
            org.greenrobot.eventbus.EventBus.getDefault().post(deleteEvent);

            return true;
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            return false;
        }
    }

    /**
     * 删除单个会话的最后一条消息
     */
    public void clearLastMessage(String target, int targetType) {
        try {
            // getConversation rethrows its errors; here they are caught and logged, so this method
            // never throws.
            Conversation conversation = getConversation(target, targetType);

            if (conversation != null) {
                // Only the last content is cleared; update writes the row back by primary key, and
                // a state-2 event follows.
                conversation.setLastContent((MsgContent) null);
                getConversationDao().update(conversation);
                postChangeEvent(Collections.singletonList(conversation), 2);
            }
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", "cleanConversationLastMsg", e);
        }
    }

    /**
     * 清空会话
     */
    public boolean clearAll() {
        // Removes every conversation row of this user, then posts a sync event with seqId -1 and
        // status 1 instead of a change event; any Throwable is logged and gives false.
        try {
            getConversationDao().deleteAll();
            postSyncEvent(-1, 1);
            return true;
        } catch (Throwable e) {
            MyLog.e("KwaiConversationBiz", e);
            return false;
        }
    }

    /**
     * Exact match on both target and target type; getConversation uses it.
     */
    private QueryBuilder<Conversation> queryByTarget(String target, int targetType) {
        return getConversationDao().queryBuilder()
                .where(KwaiConversationDao.Properties.Target.eq(target),
                        KwaiConversationDao.Properties.TargetType.eq(targetType));
    }

    /**
     * 获得单个会话信息
     */
    public Conversation getConversation(String target, int targetType) {
        try {
            QueryBuilder<Conversation> queryBuilder = queryByTarget(target, targetType);
            // If several rows match, the first one listed is returned; the query sets no order.
            List<Conversation> list = queryBuilder.build().list();
            if (!CollectionUtils.isEmpty(list)) {
                return list.get(0);
            }
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            // Logged and rethrown, so callers such as clearLastMessage see the failure.
            throw e;
        }
        return null;
    }

    /**
     * 获得同个 type 的多个目标 id 的会话
     */
    public Map<Pair<String, Integer>, Conversation> getConversationMapByTypeAndTargets(List<String> targets,
                                                                                       int targetType)
            throws MessageSDKException {
        // Empty or null targets throw MessageSDKException(1004), whereas getConversationMapByTargets
        // returns an empty map.
        if (CollectionUtils.isEmpty(targets)) {
            throw new MessageSDKException(1004);
        }
        try {
            QueryBuilder<Conversation> queryBuilder = getConversationDao().queryBuilder();
            // query by target
            queryBuilder.where(KwaiConversationDao.Properties.TargetType.eq(targetType),
                    KwaiConversationDao.Properties.Target.in(targets));

            // No match returns an immutable empty map, not null.
            List<Conversation> list = queryBuilder.list();
            if (list != null && list.size() > 0) {
                Map<Pair<String, Integer>, Conversation> ret = new HashMap<>();
                for (Conversation conv : list) {
                    // Keys are (target, targetType), which is the reverse of the (targetType,
                    // target) keys in getConversationMapByTargets. If two rows share a key, the
                    // later row overwrites the earlier one.
                    ret.put(new Pair<>(conv.getTarget(), conv.getTargetType()), conv);
                }

                return ret;
            }
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            throw e;
        }

        return Collections.emptyMap();
    }

    /**
     * 获得多个目标 id 的会话
     */
    public Map<Pair<Integer, String>, Conversation> getConversationMapByTargets(List<String> targets) {
        if (CollectionUtils.isEmpty(targets)) {
            return Collections.emptyMap();
        }

        try {
            List<Conversation> conversationList = new ArrayList<>();
            // Targets are split into chunks of 100, and each chunk is queried on the calling
            // thread by queryByTargets; 230 targets, for example, give queries of 100, 100 and 30.
            // blockingIterable yields each chunk's list in order, and a failing query is thrown
            // out of the iteration, then logged and rethrown below.
            for (List<Conversation> conversationPart : Observable
                    .fromIterable(ListPartitions.partition(targets, 100))
                    .map(this::queryByTargets).blockingIterable()) {
                conversationList.addAll(conversationPart);
            }

            if (conversationList.size() > 0) {
                Map<Pair<Integer, String>, Conversation> ret = new HashMap<>();
                for (Conversation conv : conversationList) {
                    // queryByTargets does not filter on target type, so one target may yield
                    // several entries under different types.
                    ret.put(new Pair<>(conv.getTargetType(), conv.getTarget()), conv);
                }

                return ret;
            }
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            throw e;
        }

        return Collections.emptyMap();
    }

    /**
     * Filters on target only, unlike getConversationMapByTypeAndTargets.
     */
    private List<Conversation> queryByTargets(List<String> targets) {
        QueryBuilder<Conversation> queryBuilder = getConversationDao().queryBuilder();
        // query by target
        queryBuilder.where(KwaiConversationDao.Properties.Target.in(targets));
        return queryBuilder.list();
    }

    /**
     * Returns up to size conversations of one category and priority whose updated time is at most
     * updateTime. filterByTime true sorts newest first and false sorts oldest first.
     */
    public final List<Conversation> loadConversationPage(int priority, long updateTime, int category, int count, boolean filterByTime) {
        // A count of zero or less falls back to 10. size limits the query and is compared with
        // the result length below.
        int size = count <= 0 ? 10 : count;

        // The priority and updated-time conditions are added to the category condition from
        // queryByCategory, so all three must hold.
        QueryBuilder<Conversation> queryBuilder = queryByCategory(category)
                .where(KwaiConversationDao.Properties.Priority.eq(priority),
                        KwaiConversationDao.Properties.UpdatedTime.le(Long.valueOf(updateTime))
                ).limit(size);

        if (filterByTime) {
            queryBuilder.orderDesc(KwaiConversationDao.Properties.UpdatedTime);
        } else {
            queryBuilder.orderAsc(KwaiConversationDao.Properties.UpdatedTime);
        }

        List<Conversation> list = null;

        try {
            list = queryBuilder.list();
            //when the first and the last conversation of a full page share one updated time,
            //query again by time range instead
            if (list != null && list.size() > 1 && list.size() == size && list.get(0).getUpdatedTime() == list.get(list.size() - 1).getUpdatedTime()) {
                // start and end lie one below and one above the shared time, and exclusive true
                // narrows them back by one, so the second query matches exactly that time with no
                // limit. A full page of 10 rows all at time 500, for example, gives start 499, end
                // 501 and a query for updated time between 500 and 500, which may return more than
                // 10 rows.
                long start = list.get(0).getUpdatedTime() - 1;
                long end = list.get(0).getUpdatedTime() + 1;
                return queryConversationsByTime(priority
                        , start
                        , end
                        , category
                        , true
                        , filterByTime);
            }
        } catch (Throwable throwable) {
            MyLog.e("KwaiConversationBiz" + throwable);
        }

        // Null when the first query throws; when the time-range query fails, it returns null
        // itself.
        return list;
    }

    /**
     * Newest updated time first, size defaults to 10 for a count of zero or less, and the method
     * returns null on any Throwable.
     */
    public final List<Conversation> getTopConversations(int priority, int category, int count) {
        int size = count <= 0 ? 10 : count;
        List<Conversation> conversationList = null;
        try {
            long startTime = System.currentTimeMillis();
            QueryBuilder<Conversation> queryBuilder = queryByCategory(category)
                    .where(KwaiConversationDao.Properties.Priority.eq(priority))
                    .orderDesc(KwaiConversationDao.Properties.UpdatedTime)
                    .limit(size);
            conversationList = queryBuilder.list();
        } catch (Throwable throwable) {
            MyLog.e("KwaiConversationBiz" + throwable);
        }
        return conversationList;
    }

    /**
     * Matches priority at or above the given value and sorts by priority, then updated time, both
     * descending; it returns null on failure.
     */
    public final List<Conversation> getConversationsByPriority(int priority, int category, int count) {
        int size = count <= 0 ? 10 : count;
        List<Conversation> conversationList = null;
        try {
            QueryBuilder<Conversation> queryBuilder = queryByCategory(category)
                    .where(KwaiConversationDao.Properties.Priority.ge(priority))
                    .orderDesc(KwaiConversationDao.Properties.Priority, KwaiConversationDao.Properties.UpdatedTime)
                    .limit(size);
            conversationList = queryBuilder.list();
        } catch (Throwable throwable) {
            MyLog.e("KwaiConversationBiz" + throwable);
        }
        return conversationList;
    }

    /**
     * Searches only rows of target type 6 and returns the first match, or null when nothing
     * matches or the query fails.
     */
    public final Conversation getConversationByJumpCategory(int jumpCategory) {
        try {
            QueryBuilder<Conversation> queryBuilder = getConversationDao().queryBuilder();
            queryBuilder.where(KwaiConversationDao.Properties.TargetType.eq(6),
                    KwaiConversationDao.Properties.JumpCategory.eq(jumpCategory))
                    .limit(1);
            List<Conversation> list = queryBuilder.list();

            if (!CollectionUtils.isEmpty(list)) {
                return list.get(0);
            }
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
        }
        return null;
    }

    /**
     * Sums unreadCount over unmuted rows of this category with target type 0 or 4.
     */
    public final int getUnreadCount(int category) {
        // Only the category is bound as a parameter; the mute and target-type filters and the
        // table name are fixed in the SQL. SUM always yields one row, even when no rows match.
        String sql = "SELECT SUM(" + KwaiConversationDao.Properties.UnreadCount.columnName + ") " +
                "FROM kwai_conversation " +
                "WHERE " + KwaiConversationDao.Properties.Mute.columnName + "=0" +
                " AND " + KwaiConversationDao.Properties.TargetType.columnName + " in (0,4)" +
                " AND " + KwaiConversationDao.Properties.Category.columnName + "=?";
        Cursor cursor = null;
        try {
            // The cursor is closed in finally on both the success and the failure path, and any
            // Exception returns 0.
            cursor = DbConfig.forBiz(userId).rawQuery2(sql, new String[]{String.valueOf(category)});
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * exclusive true moves each bound one step inward before the between check, and false uses
     * them as given. The query has no limit and returns null on failure.
     */
    private List<Conversation> queryConversationsByTime(int priority, long start, long end, int category, boolean exclusive, boolean filterByTime) {
        QueryBuilder<Conversation> queryBuilder = queryByCategory(category)
                .where(KwaiConversationDao.Properties.Priority.eq(priority));
        if (filterByTime) {
            queryBuilder.orderDesc(KwaiConversationDao.Properties.UpdatedTime);
        } else {
            queryBuilder.orderAsc(KwaiConversationDao.Properties.UpdatedTime);
        }

        try {
            return (exclusive ? queryBuilder.where(KwaiConversationDao.Properties.UpdatedTime.between(start + 1, end - 1)) : queryBuilder.where(KwaiConversationDao.Properties.UpdatedTime.between(start, end)))
                    .list();
        } catch (Exception e) {
            MyLog.e("KwaiConversationBiz", e);
            return null;
        }
    }
}
