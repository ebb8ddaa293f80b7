/*
 * Per-user writer for group info and group member rows: getInstance returns the BizDispatcher
 * instance for a userId, and each save replaces the given rows in one transaction in that user's
 * database from DbConfig.forBiz. Null or empty lists return at once. Any Throwable from the write
 * is logged and not thrown, so callers get no signal of failure.
 */
package com.kwai.imsdk.internal.biz;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;

import java.util.List;

public class KwaiGroupBiz {
    private final String userId;

    public KwaiGroupBiz(String userId) {
        this.userId = userId;
    }

    /**
     * create builds a new instance for a userId whenever the dispatcher asks for one.
     */
    private static final BizDispatcher<KwaiGroupBiz> instances = new BizDispatcher<KwaiGroupBiz>() {
        @Override
        protected KwaiGroupBiz create(String userId) {
            return new KwaiGroupBiz(userId);
        }
    };

    public static KwaiGroupBiz getInstance(String userId) {
        return instances.get(userId);
    }

    public void saveGroupInfos(List<KwaiGroupInfo> groups) {
        if (groups == null || groups.size() == 0) {
            return;
        }

        try {
            // Rows that share a primary key with an existing row replace it.
            DbConfig.forBiz(this.userId).getGroupInfoDao().insertOrReplaceInTx(groups);
        } catch (Throwable e) {
            MyLog.e("KwaiGroupBiz" + e);
        }
    }

    public void saveGroupMembers(List<KwaiGroupMember> members) {
        if (members == null || members.size() == 0) {
            return;
        }

        try {
            DbConfig.forBiz(this.userId).getGroupMemberDao().insertOrReplaceInTx(members);
        } catch (Throwable e) {
            MyLog.e("KwaiGroupBiz" + e);
        }
    }
}
