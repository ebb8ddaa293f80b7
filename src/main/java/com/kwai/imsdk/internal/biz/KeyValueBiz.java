/*
 * Static helpers that read, write and delete key-value rows through the greenDAO dao from
 * KeyValueDaoProvider, filtered by an int type and a string key. Each public method catches both
 * Exception and Error and logs them. On failure it returns null, an empty list or nothing instead
 * of throwing, so callers see a failure only as missing data. Lookups by many keys are split into
 * batches of 100 so that each IN clause stays bounded.
 */
package com.kwai.imsdk.internal.biz;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.dbhelper.KeyValueDaoProvider;
import com.kwai.imsdk.internal.db.KeyValueDao;
import com.kwai.imsdk.internal.entity.KeyValueEntity;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ListPartitions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class KeyValueBiz {

    /**
     * 查询Key-Value
     */
    public static List<KeyValueEntity> getKeyValuesByType(int type) {
        // Stays null when the query throws, so callers get null on failure rather than an empty
        // list.
        List<KeyValueEntity> ret = null;
        try {
            QueryBuilder<KeyValueEntity> keyValueQB = KeyValueDaoProvider.getKeyValueDao().queryBuilder();
            keyValueQB.where(KeyValueDao.Properties.Type.eq(type));
            ret = keyValueQB.list();
        } catch (Exception e) {
            MyLog.e("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.e("KeyValueTypeBiz" + e);
        }
        return ret;
    }

    /**
     * 查询Key-Value
     */
    public static List<KeyValueEntity> getKeyValuesByKeys(int type, List<String> keys) {
        try {
            // Null or empty keys return an immutable empty list without touching the database.
            if (CollectionUtils.isEmpty(keys)) {
                return Collections.emptyList();
            }

            // Up to 100 keys are served by a single IN query; longer lists take the batched path
            // below.
            if (keys.size() <= 100) {
                QueryBuilder<KeyValueEntity> keyValueQB = KeyValueDaoProvider.getKeyValueDao().queryBuilder();
                keyValueQB.where(KeyValueDao.Properties.Type.eq(type), KeyValueDao.Properties.Key.in(keys));
                return keyValueQB.build().list();
            } else {
                // query the keys in chunks of 100
                List<KeyValueEntity> result = new ArrayList<>();

                // Each chunk of at most 100 keys runs queryByKeys on the calling thread, and
                // blockingSubscribe adds every row to result before returning; 250 keys, for
                // example, give three queries of 100, 100 and 50. An error in a chunk is passed to
                // MyLog::e instead of being thrown and ends the stream, so result keeps only the
                // rows of the chunks already read.
                Observable.fromIterable(ListPartitions.partition(keys, 100))
                        .map(keyPart -> queryByKeys(type, keyPart)).flatMap(Observable::fromIterable)
                        .blockingSubscribe(result::add, MyLog::e);

                return result;
            }

        } catch (Exception e) {
            MyLog.e("KeyValueTypeBiz", e);
        } catch (Error e) {
            MyLog.e("KeyValueTypeBiz", e);
        }
        // Reached only after an Exception or Error has been logged.
        return Collections.emptyList();
    }

    /**
     * Has no try/catch of its own, so a failing query surfaces as an error in the Observable chain
     * of getKeyValuesByKeys.
     */
    private static List<KeyValueEntity> queryByKeys(int type, List<String> keys) {
        QueryBuilder<KeyValueEntity> keyValueQB = KeyValueDaoProvider.getKeyValueDao().queryBuilder();
        keyValueQB.where(KeyValueDao.Properties.Type.eq(type), KeyValueDao.Properties.Key.in(keys));
        return keyValueQB.list();
    }

    /**
     * 查询Key-Value
     */
    public static KeyValueEntity getKeyValue(int type, String key) {
        KeyValueEntity ret = null;
        try {
            QueryBuilder<KeyValueEntity> keyValueQB = KeyValueDaoProvider.getKeyValueDao().queryBuilder();
            // limit(1) keeps at most one row even if several rows share the same type and key.
            keyValueQB.where(KeyValueDao.Properties.Type.eq(type), KeyValueDao.Properties.Key.eq(key)).limit(1);

            List<KeyValueEntity> list = keyValueQB.list();
            if (list != null && !list.isEmpty()) {
                ret = list.get(0);
            }
        } catch (Exception e) {
            MyLog.e("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.e("KeyValueTypeBiz" + e);
        }
        return ret;
    }

    /**
     * 插入多条KeyValueEntity
     */
    public static void saveKeyValues(List<KeyValueEntity> keyValues) {
        try {
            // All entities are written in one transaction, and rows with the same primary key are
            // replaced.
            KeyValueDaoProvider.getKeyValueDao().insertOrReplaceInTx(keyValues);
        } catch (Exception e) {
            MyLog.e("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.e("KeyValueTypeBiz" + e);
        }
    }

    public static void saveKeyValue(KeyValueEntity keyValue) {
        // A null entity is ignored without any write or log.
        if (keyValue != null) {
            try {
                KeyValueDaoProvider.getKeyValueDao().insertOrReplace(keyValue);
            } catch (Exception e) {
                MyLog.e("KeyValueTypeBiz" + e);
            } catch (Error e) {
                MyLog.e("KeyValueTypeBiz" + e);
            }
        }
    }

    public static void deleteKeyValue(int type, String key) {
        try {
            QueryBuilder<KeyValueEntity> keyValueQB = KeyValueDaoProvider.getKeyValueDao().queryBuilder();
            keyValueQB.where(KeyValueDao.Properties.Type.eq(type), KeyValueDao.Properties.Key.eq(key));
            // Rows are removed with one DELETE statement; entities already held in the dao's
            // identity scope are not detached.
            keyValueQB.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            MyLog.e("KeyValueTypeBiz" + e);
        } catch (Error e) {
            MyLog.e("KeyValueTypeBiz" + e);
        }
    }
}
