/*
 * Keeps an account's conversations in memory as a map keyed by target and target type, and
 * republishes a sorted list after each load or change notification. The first load fetches
 * conversations through getGePriorityConversations with priority 1 and then the priority-0 ones.
 * Later loads continue from the update time of the last listed conversation. Change notifications
 * add, update or remove map entries, and refresh clears everything and reloads the same count.
 * getConversations returns a copy taken under the list's lock, while loads and notifications
 * rebuild the list from the map.
 */
package com.kwai.imsdk.internal.conversation2;

import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.internal.MessageConverter;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.resultcode.ResultCodes;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话列表业务逻辑的缓存类
 */
public class MessageCache {
    private final String accountId;
    private final int pageSize;

    /**
     * Source of truth for cached conversations; keys come from ResultCodes.buildKey, e.g. target
     * "u1" with type 0 gives "u1_0", so there is one entry per target and type.
     */
    private final ConcurrentHashMap<String, Conversation> conversationMap = new ConcurrentHashMap<>();
    /**
     * Sorted snapshot of the map's values, rebuilt by sortAndPublish; each write to it holds its
     * own monitor.
     */
    private final List<Conversation> conversationList = new ArrayList<>();

    /**
     * 是否可以拉更多的会话
     */
    private boolean hasMore;
    /**
     * 会话过滤器
     */
    private Supplier<MessageConverter> filterSupplier;

    public MessageCache(String accountId, int pageSize, Supplier<MessageConverter> filterSupplier) {
        this.accountId = accountId;
        this.pageSize = pageSize;
        this.filterSupplier = filterSupplier;
    }

    /**
     * 获取整个会话列表
     */
    public List<Conversation> getConversations() {
        synchronized (conversationList) {
            // Returns a copy, so a later sortAndPublish does not change the list the caller holds.
            return CollectionUtils.copyOf(conversationList);
        }
    }

    /**
     * 加载会话列表
     *
     * @param needCount 需要加载的数量，小于等于0时按 Integer.MAX_VALUE 处理
     */
    public List<Conversation> loadConversations(int needCount) {
        // Example: needCount 0 or -5 becomes Integer.MAX_VALUE, so the older-page limit has no
        // upper bound.
        if (needCount <= 0) {
            needCount = Integer.MAX_VALUE;
        }

        int currentCount;
        synchronized (conversationList) {
            currentCount = conversationList.size();
        }
        // 首次加载，需要先尝试加载置顶的会话
        if (currentCount == 0) {
            // 尝试加载置顶的会话
            loadFirstPage();
            // 首次加载，那么从0开始
            // 加载完置顶会话后，加载非置顶会话
            loadOlderPage(0, needCount);
            // The first load returns the whole published list, while later loads return only the
            // newly fetched page.
            return CollectionUtils.copyOf(conversationList);
        }
        // 最后一个会话的时间
        long updatedLastTime = conversationList.get(currentCount - 1).getUpdatedTime();

        return loadPageAt(updatedLastTime, needCount);
    }

    /**
     * 首次加载，需要加载置顶会话
     */
    private void loadFirstPage() {
        // 尝试加载置顶的会话
        List<Conversation> conversations = MessageClient.getInstance(accountId).getGePriorityConversations(1, pageSize, Integer.MAX_VALUE);
        // A null result leaves the cache untouched, and this page does not change hasMore.
        if (conversations != null) {
            cacheConversations(conversations);
            sortAndPublish();
        }
    }

    /**
     * 加载指定优先级的会话列表
     *
     * @param priority 优先级
     * @param limit    加载数量
     */
    private void loadOlderPage(int priority, int limit) {
        // 查询指定优先级的会话
        List<Conversation> conversations = MessageClient.getInstance(accountId).getEqualPriorityConversations(priority, pageSize, limit);

        // Runs before the null check, so a null result still reaches updateHasMore.
        updateHasMore(conversations, limit);

        if (conversations != null) {
            cacheConversations(conversations);
            sortAndPublish();
        }
    }

    /**
     * 更新是否可以加载更多的会话
     */
    private void updateHasMore(List<Conversation> ret, int limit) {
        // Only ever sets the flag to true, when fewer than limit rows came back: limit 20 with 5
        // results sets it, while 20 results leave it unchanged. Other values come only from clear
        // and loadPageAt.
        if (CollectionUtils.size(ret) < limit) {
            hasMore = true;
        }
    }

    /**
     * 从指定的更新时间开始加载会话列表
     *
     * @param updateTime 更新时间
     * @return 会话列表
     */
    private List<Conversation> loadPageAt(long updateTime, int limit) {
        // Starts from updateTime with priority argument 0 and the trailing flag true; the Boolean
        // half of the pair replaces hasMore outright.
        Pair<Boolean, List<Conversation>> ret = MessageClient.getInstance(accountId).getConversationsOrderByTime(0, updateTime, pageSize, limit, true);

        hasMore = ret.first;

        if (ret.second != null) {
            cacheConversations(ret.second);
            sortAndPublish();
            // Returns only this page, not the merged list; the full list is read through
            // getConversations.
            return ret.second;
        }

        return Collections.emptyList();
    }

    /**
     * 缓存会话到内存中
     */
    private void cacheConversations(List<Conversation> conversationList) {
        for (Conversation conversation : conversationList) {
            // 会话有效性校验，为空，不支持的类型直接丢弃
            MessageConverter filter = filterSupplier.get();
            if (conversation == null || (filter != null && !filter.shouldKeep(conversation))) {
                MyLog.w("ConversationResoureManager", "add conversation:" + conversation + "is not supported by:" + filter);
                continue;
            }
            String key = ResultCodes.buildKey(conversation.getTarget(), conversation.getTargetType());
            // A later conversation with the same key replaces the earlier one, so duplicates
            // collapse to the last one seen.
            conversationMap.put(key, conversation);
        }
    }

    /**
     * 对会话对象进行排序并更新会话列表
     */
    private void sortAndPublish() {
        // Sorting happens on a private copy outside the lock; only the swap below holds it, so
        // getConversations never sees a half-built list.
        List<Conversation> newConversations = new ArrayList<>(conversationMap.values());
        Collections.sort(newConversations, conversationComparator);

        synchronized (conversationList) {
            conversationList.clear();
            conversationList.addAll(newConversations);
        }
    }

    /**
     * 会话列表发生变化时更新缓存
     */
    public List<Conversation> onConversationChanged(int changeType, List<Conversation> conversations) {
        // 2 adds or updates; 3 deletes, republishes and returns; any other type only
        // republishes.
        if (changeType == 2) {
            // After adding, control falls through to the common republish and the passed list is
            // returned.
            cacheConversations(conversations);
        } else if (changeType == 3) {
            // 删除时返回缓存中的会话对象，缓存中没有时返回传入的会话
            List<Conversation> list = removeConversations(conversations);
            sortAndPublish();
            return list;
        }
        sortAndPublish();
        return conversations;
    }

    /**
     * 删除会话对象
     */
    private List<Conversation> removeConversations(List<Conversation> conversations) {
        List<Conversation> conversationList = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation == null) {
                MyLog.w("ConversationResoureManager", "onKwaiConversationChanged CHANGE_TYPE_DELETE a NULL conversation.");
                continue;
            }
            String key = ResultCodes.buildKey(conversation.getTarget(), conversation.getTargetType());
            // Null entries are skipped, so the returned list can be shorter than the input.
            conversationList.add(Optional.fromNullable(conversationMap.remove(key)).or(conversation));
        }
        return conversationList;
    }

    /**
     * 会话列表排序逻辑
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private final Comparator<Conversation> conversationComparator = new Comparator<Conversation>() {
        @Override
        public int compare(Conversation o1, Conversation o2) {
            return compareConversations(o1, o2);
        }

        public int compareConversations(Conversation c1, Conversation c2) {
            if (c1.getPriority() != c2.getPriority()) {
                // Higher priority sorts first: priorities 2 and 0 give 0 - 2 = -2, placing the
                // priority-2 conversation ahead.
                int result = c2.getPriority() - c1.getPriority();
                return result;
            }
            // Within one priority, a larger update time sorts first, so newer conversations lead.
            return Long.compare(c2.getUpdatedTime(), c1.getUpdatedTime());
        }
    };

    /**
     * 重新从数据库加载与当前一样多的会话，数据库中的变化由此进入缓存
     */
    public void refresh() {
        int count;
        synchronized (conversationList) {
            count = conversationList.size();
        }
        clear();
        // An empty cache gives count 0, which loadConversations treats as unlimited.
        loadConversations(count);
    }

    /**
     * 页面的大小
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 清空当前的缓存结果
     */
    public void clear() {
        conversationMap.clear();
        // Runs under the conversationList lock, like every other change to the list.
        synchronized (conversationList) {
            conversationList.clear();
        }
        hasMore = false;
    }

}
