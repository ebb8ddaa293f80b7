/*
 * Per-user access to the kwai_receipt table of KwaiTransferProgress rows, each identified by
 * target id, target type and seq id. Lookups start from createTargetQuery and narrow to one seq or
 * a list of seqs. Writes use insertOrReplace and, when asked, post a MsgChangeEvent named
 * "kwai_receipt" with this user's database name: type 1 for a row that was not there before, 2
 * otherwise. saveIfNewer reads before it writes so that an older version never replaces a newer
 * one.
 */
package com.kwai.imsdk.internal.biz;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.db.KwaiReceiptDao;
import com.kwai.imsdk.internal.db.KwaiReceiptDao.Properties;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.entity.KwaiTransferProgress;
import com.kwai.imsdk.internal.model.MsgChangeEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class ReceiptBiz {
    private static final BizDispatcher<ReceiptBiz> instances = new BizDispatcher<ReceiptBiz>() {
        @Override
        protected ReceiptBiz create(String uid) {
            return new ReceiptBiz(uid);
        }
    };

    private final String userId;

    public ReceiptBiz(String userId) {
        this.userId = userId;
    }

    public static ReceiptBiz getInstance(String uid) {
        return instances.get(uid);
    }

    private KwaiReceiptDao getReceiptDao() {
        return DbConfig.forBiz(userId).getReceiptDao();
    }

    /**
     * Compares versions with the stored row for the same target and seq. A stored version equal to
     * or above the incoming one wins, and the stored row is returned without writing or posting.
     * For example, stored version 3 against incoming 3 keeps the stored row; incoming 4 replaces
     * it and posts type 2, while a row that did not exist posts type 1. The returned object is
     * whichever one the table now holds.
     */
    public KwaiTransferProgress saveIfNewer(KwaiTransferProgress receiptStatus, boolean post) {
        KwaiTransferProgress existing = getReceiptBySeq(receiptStatus.getTargetId(), receiptStatus.getTargetType(), receiptStatus.getSeqId());
        if (existing != null && existing.getVersion() >= receiptStatus.getVersion()) {
            return existing;
        }
        DbConfig.forBiz(userId).getReceiptDao().insertOrReplace(receiptStatus);
        if (post) {
            postReceiptEvent(Collections.singletonList(receiptStatus), existing == null ? 1 : 2);
        }
        return receiptStatus;
    }

    public boolean upsertReceipt(KwaiTransferProgress receiptStatus, boolean post) {
        // Success means insertOrReplace returned a row id above 0. The event is always type 2,
        // even when the row is new.
        boolean result = getReceiptDao().insertOrReplace(receiptStatus) > 0;
        if (result && post) {
            postReceiptEvent(Collections.singletonList(receiptStatus), 2);
        }
        return result;
    }

    private void postReceiptEvent(List<KwaiTransferProgress> receiptStatuses, int type) {
        // Events carry the table name and the per-user database name so listeners can tell which
        // store changed.
        MsgChangeEvent<Object, KwaiTransferProgress> event = new MsgChangeEvent<Object, KwaiTransferProgress>("kwai_receipt", DbConfig.forBiz(userId).getDbName());
        event.putObjects(type, receiptStatuses);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the first row found for this seq, or null when there is none.
     */
    public KwaiTransferProgress getReceiptBySeq(String target, int targetType, long seq) {
        List<KwaiTransferProgress> list = queryReceiptBySeq(target, targetType, seq);
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * A null or empty list is logged and yields an empty list. A single seq uses an equality
     * query; more seqs use one IN query, which returns each matching row once even if a seq is
     * listed twice.
     */
    public List<KwaiTransferProgress> getReceiptsBySeqs(String target, int targetType, List<Long> seqs) {
        if (CollectionUtils.isEmpty(seqs)) {
            MyLog.e("KwaiMsgReceiptBiz", "getMessageReceiptStatusBySeq empty input...");
            return Collections.emptyList();
        }
        if (seqs.size() == 1) {
            return queryReceiptBySeq(target, targetType, seqs.get(0));
        } else {
            return queryReceiptsBySeqs(target, targetType, seqs);
        }
    }

    private List<KwaiTransferProgress> queryReceiptBySeq(String target, int targetType, Long seq) {
        return createSeqQuery(target, targetType, seq).list();
    }

    private List<KwaiTransferProgress> queryReceiptsBySeqs(String target, int targetType, List<Long> seqs) {
        return createTargetQuery(target, targetType)
                .where(Properties.SeqId.in(seqs))
                .list();
    }

    /**
     * Base query shared by both lookups, limited to one conversation's receipts.
     */
    private QueryBuilder<KwaiTransferProgress> createTargetQuery(String target,
                                                                 int targetType) {
        return DbConfig.forBiz(userId).getReceiptDao().queryBuilder()
                .where(Properties.TargetId.eq(target),
                        Properties.TargetType.eq(targetType));

    }

    private QueryBuilder<KwaiTransferProgress> createSeqQuery(String target, int targetType,
                                                              long seq) {
        return createTargetQuery(target, targetType)
                .where(Properties.SeqId.eq(seq));
    }


}
