/*
 * Keeps, per user, the set of conversations recorded as KeyValueBiz entries of type 3003. Each
 * entry's value is the JSON of a TargetInfo, and its key comes from toKey, so addTarget and
 * removeTarget with the same arguments address the same entry. getAllTargets reads every type-3003
 * entry and keeps those whose subBiz equals this instance's userId. All failures are logged rather
 * than thrown.
 */
package com.kwai.imsdk.internal.biz;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.entity.KeyValueEntity;
import com.kwai.imsdk.internal.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class ReadAckDao {
    private static final BizDispatcher<ReadAckDao> instances = new BizDispatcher<ReadAckDao>() {
        @Override
        protected ReadAckDao create(String userId) {
            return new ReadAckDao(userId);
        }
    };

    public static ReadAckDao getInstance(String userId) {
        return instances.get(userId);
    }

    private final String userId;

    private ReadAckDao(String userId) {
        this.userId = userId;
    }

    /**
     * Each stored value is parsed into a TargetInfo. A Throwable from any entry discards the whole
     * result, and the method returns an empty list, as it also does when no entries exist.
     */
    public List<TargetInfo> getAllTargets() {
        try {
            List<KeyValueEntity> keyValueEntityList = KeyValueBiz.getKeyValuesByType(3003);
            if (!CollectionUtils.isEmpty(keyValueEntityList)) {
                return Observable.fromIterable(keyValueEntityList)
                        .map(ReadAckDao::toTargetInfo)
                        .filter(this::matchesUser)
                        .toList()
                        .blockingGet();
            }
        } catch (Throwable t) {
            MyLog.e(t);
        }
        return Collections.emptyList();
    }

    private static TargetInfo toTargetInfo(KeyValueEntity keyValueEntity) {
        return new TargetInfo(keyValueEntity.getValue());
    }

    private boolean matchesUser(TargetInfo targetInfo) {
        return TextUtils.equals(targetInfo.getSubBiz(), this.userId);
    }

    public void addTarget(String target, int targetType) {
        try {
            TargetInfo targetInfo = new TargetInfo(this.userId, target, targetType);
            KeyValueEntity keyValueEntity = new KeyValueEntity(
                    toKey(targetInfo),
                    targetInfo.toJsonString(),
                    3003);
            KeyValueBiz.saveKeyValue(keyValueEntity);
        } catch (Throwable t) {
            MyLog.e(t);
        }
    }

    public void removeTarget(String target, int targetType) {
        try {
            TargetInfo targetInfo = new TargetInfo(this.userId, target, targetType);
            KeyValueBiz.deleteKeyValue(3003, toKey(targetInfo));
        } catch (Throwable t) {
            MyLog.e(t);
        }
    }

    /**
     * Joins subBiz, target and targetType with "_". A null subBiz or target becomes an empty
     * string, and any part that BizDispatcher.notMainBiz rejects is left out of the key.
     */
    public static String toKey(TargetInfo targetInfo) {
        return StringUtils.join(Observable.fromArray(
                StringUtils.getStringNotNull(targetInfo.getSubBiz()),
                StringUtils.getStringNotNull(targetInfo.getTarget()),
                String.valueOf(targetInfo.getTargetType())
        )
                .filter(BizDispatcher::notMainBiz)
                .toList().blockingGet(), "_");
    }
}
