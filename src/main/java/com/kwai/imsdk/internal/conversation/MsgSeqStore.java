/*
 * Keeps per-conversation sequence info (MsgSeqInfo) for one sub-business, using a 500-entry LRU
 * cache in front of key-value records of type 2002. Reads check the cache first, fall back to the
 * key-value store, and cache whatever they load. Writes update the cache, then persist: single
 * writes directly, batches through MainThreadTaskRunner.submit2. Every path builds its key with
 * ReadAckDao.toKey from subBiz, target and targetType, so reads and writes for one target meet on
 * one entry. A BizDispatcher hands out one store per subBiz.
 */
package com.kwai.imsdk.internal.conversation;

import android.annotation.SuppressLint;
import android.util.LruCache;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.biz.KeyValueBiz;
import com.kwai.imsdk.internal.biz.ReadAckDao;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.entity.KeyValueEntity;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSeqStore {
    private final String subBiz;
    /**
     * At most 500 targets stay in memory; an evicted entry is read back from the key-value store
     * the next time it is requested.
     */
    private final LruCache<String, MsgSeqInfo> seqCache = new LruCache<>(500);

    /**
     * create runs when get is called for a subBiz that has no store yet, so each subBiz gets its
     * own cache.
     */
    private static final BizDispatcher<MsgSeqStore> INSTANCES = new BizDispatcher<MsgSeqStore>() {
        @Override
        protected MsgSeqStore create(String subBiz) {
            return new MsgSeqStore(subBiz);
        }
    };

    private MsgSeqStore(String subBiz) {
        this.subBiz = subBiz;
    }

    public static MsgSeqStore getInstance(String subBiz) {
        return INSTANCES.get(subBiz);
    }

    public static void clearAll() {
        INSTANCES.clear();
    }

    /**
     * Only memory is emptied; persisted records stay and are reloaded on demand.
     */
    public void clearCache() {
        seqCache.evictAll();
    }

    public MsgSeqInfo getMsgSeqInfo(String target, int targetType) {
        String key = ReadAckDao.toKey(new TargetInfo(subBiz, target, targetType));
        MsgSeqInfo msgSeqInfo = seqCache.get(key);
        // On a miss with no stored record, null is returned and nothing is cached, so every later
        // call for that target queries the store again.
        if (msgSeqInfo == null) {
            KeyValueEntity keyValue = KeyValueBiz.getKeyValue(2002, key);
            if (keyValue != null) {
                msgSeqInfo = new MsgSeqInfo(keyValue.getValue());
                // The entry is cached under the key returned by the store, not under the locally
                // built key.
                seqCache.put(keyValue.getKey(), msgSeqInfo);
            }
        }
        return msgSeqInfo;
    }

    public long getLastSeq(String target, int targetType) {
        MsgSeqInfo msgSeqInfo = getMsgSeqInfo(target, targetType);
        // -1 means no seq info is known for the target, in cache or store.
        return msgSeqInfo != null ? msgSeqInfo.getMaxSeq() : -1;
    }

    public void updateMsgSeqInfo(MsgSeqInfo msgSeqInfo) {
        // Null or invalid info is dropped without touching the cache or the store.
        if (msgSeqInfo == null || !msgSeqInfo.isValid()) {
            return;
        }
        String key = ReadAckDao.toKey(new TargetInfo(subBiz, msgSeqInfo.getTarget(), msgSeqInfo.getTargetType()));
        seqCache.put(key, msgSeqInfo);
        String value = msgSeqInfo.toJsonString();
        // Persisted synchronously on the caller's thread, unlike the batch method below.
        KeyValueBiz.saveKeyValue(new KeyValueEntity(key, value, 2002));
    }


    public void updateMsgSeqInfos(List<MsgSeqInfo> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The cache is updated per entry right away, while persistence is collected into one
        // batch; invalid or null entries are skipped for both.
        ArrayList<KeyValueEntity> toSave = new ArrayList<>(entities.size());
        for (int i = 0; i < entities.size(); i++) {
            MsgSeqInfo info = entities.get(i);
            if (info == null || !info.isValid()) {
                continue;
            }
            String key = ReadAckDao.toKey(new TargetInfo(subBiz, info.getTarget(), info.getTargetType()));
            toSave.add(new KeyValueEntity(key, info.toJsonString(), 2002));
            seqCache.put(key, info);
        }

        if (!toSave.isEmpty()) {

            // Because the cache is already updated, reads made before this task runs still see the
            // new values.
            MainThreadTaskRunner.submit2(() -> {
                KeyValueBiz.saveKeyValues(toSave);
            });
        }
    }

    /**
     * Returns null for null or empty input. Otherwise the list holds only targets that have info,
     * in input order, so its indexes need not match the input's.
     */
    public List<MsgSeqInfo> getMsgSeqInfos(List<TargetInfo> entities) {

        if (entities == null || entities.size() == 0) {
            return null;
        }

        ArrayList<MsgSeqInfo> result = new ArrayList<>(entities.size());
        for (TargetInfo item : entities) {

            MsgSeqInfo msgSeqInfo = getMsgSeqInfo(item.getTarget(), item.getTargetType());

            if (msgSeqInfo != null) {
                result.add(msgSeqInfo);
            }
        }

        return result;
    }


    /**
     * 通过此方法获取到的 MsgSeqInfo 如果在内部当前是不存在的将会去数据库进行查询, 否则直接返回 map 中对应的对象
     * 1、targetType 用 Target 从 MsgSeqStore 的 seq 缓存中查询
     * 2、查询不到，从 DB 中查询
     */
    @SuppressLint("CheckResult")
    public Map<String, MsgSeqInfo> getMsgSeqInfoMap(List<Pair<Integer, String>> entities) {

        if (CollectionUtils.isEmpty(entities)) {
            return Collections.emptyMap();
        }
        Map<String, MsgSeqInfo> result = new HashMap<>();
        // Cache hits go into the result inside filter; only the misses pass on, are collected into
        // one list and loaded with a single store query, and the loaded rows are added to both the
        // result and the cache. blockingSubscribe makes the method return only after the load. If
        // every key hits, loadFromDb still runs with an empty list. Errors are logged and the
        // partly filled map is returned. Targets found in neither the cache nor the store are
        // absent.
        Observable.fromIterable(entities)
                .map(pair -> toKey(pair))
                .filter(key -> {
                    MsgSeqInfo msgSeqInfo = seqCache.get(key);
                    if (msgSeqInfo != null) {
                        result.put(key, msgSeqInfo);
                    }
                    return msgSeqInfo == null;
                })
                .toList()
                .toObservable()
                .map(MsgSeqStore::loadFromDb)
                .flatMap(Observable::fromIterable)
                .blockingSubscribe(keyValue -> putLoaded(result, keyValue), MyLog::e);
        return result;
    }

    private String toKey(Pair<Integer, String> pair) {
        // In the pair, first is the targetType and second is the target.
        String key = ReadAckDao.toKey(new TargetInfo(subBiz, pair.second, pair.first));
        return key;
    }

    private static List<KeyValueEntity> loadFromDb(List<String> keys) {
        return KeyValueBiz.getKeyValuesByKeys(2002, keys);
    }

    private void putLoaded(Map<String, MsgSeqInfo> result, KeyValueEntity keyValue) {
        // Rebuilt from the stored string that updateMsgSeqInfo wrote with toJsonString.
        MsgSeqInfo fromDB = new MsgSeqInfo(keyValue.getValue());
        result.put(keyValue.getKey(), fromDB);
        seqCache.put(keyValue.getKey(), fromDB);
    }

    public String getKey(String target, int targetType) {

        // Same key format as the internal cache and store use, so callers can match their own
        // lookups to this store's entries.
        String key = ReadAckDao.toKey(new TargetInfo(subBiz, target, targetType));
        return key;
    }

}
