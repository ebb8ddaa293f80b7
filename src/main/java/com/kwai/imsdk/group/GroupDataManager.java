/*
 * Keeps one manager per user id and moves IM group data between the group server (through
 * GroupClient) and that user's local database. Each public entry point builds an RxJava chain: the
 * request and any database writes run on RxSchedulers.NETWORK_SCHEDULER, and the caller's callback
 * is invoked on RxSchedulers.MAIN_SCHEDULER. Member fetches replace a group's stored members with
 * the server copy. List syncs save groups and members through KwaiGroupBiz and post a GroupEvent.
 * General-info reads can optionally sync in batches of 20 ids before reading the database.
 */
package com.kwai.imsdk.group;

import android.annotation.SuppressLint;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ErrorCallback;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.CompletionCallback;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.dbhelper.DbConfig;
import com.kwai.imsdk.internal.data.ValueHolder;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.db.KwaiGroupInfoDao;
import com.kwai.imsdk.internal.db.KwaiGroupMemberDao;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.entity.KwaiGroupMember;
import com.kwai.imsdk.internal.model.GroupEvent;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ErrorConsumer;
import com.kwai.imsdk.internal.util.GroupStateUtils;
import com.kwai.imsdk.internal.util.ResultUtils;
import com.kwai.imsdk.internal.util.RxSchedulers;
import com.kwai.imsdk.internal.utils.GroupConverter;
import com.kwai.imsdk.internal.biz.KwaiGroupBiz;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GroupDataManager {
    /**
     * Selects the user's GroupClient, DAOs (through DbConfig.forBiz) and KwaiGroupBiz on every
     * call, so one manager never touches another user's data.
     */
    private final String mUserId;
    /**
     * Read by notifyGroupInfo; while it is null, group info notifications are dropped.
     */
    private GroupInfoListener mListener;
    /**
     * BizDispatcher calls create with a user id to obtain the manager for that user; getInstance
     * goes through it instead of the private constructor.
     */
    private static final BizDispatcher<GroupDataManager> sDispatcher = new BizDispatcher<GroupDataManager>() {
        @Override
        protected GroupDataManager create(String userId) {
            return new GroupDataManager(userId);
        }
    };

    private GroupDataManager(String userId) {
        mUserId = userId;
    }

    public static GroupDataManager getInstance(String userId) {
        return sDispatcher.get(userId);
    }

    /**
     * Copies the field into a local first, so a concurrent change to mListener cannot turn it null
     * between the check and the call. Null group info is skipped as well. saveSyncedGroups calls
     * this once for each synced group before saving.
     */
    public void notifyGroupInfo(KwaiGroupInfo groupInfoDB) {
        GroupInfoListener listener = mListener;
        if (listener != null) {
            if (null != listener && null != groupInfoDB) {
                listener.onGroupInfo(groupInfoDB);
            }
        }
    }

    /**
     * A blocking call that runs on whichever thread invokes it; in fetchGroupMembers that is the
     * network scheduler.
     */
    private ValueHolder<com.kuaishou.protobuf.im.group.ImGroup.GroupInfoResponse> fetchGroupInfo(String groupId) {
        return GroupClient.getInstance(mUserId).getGroupInfo(groupId);
    }

    @SuppressLint("CheckResult")
    public void fetchGroupMembers(final String groupId, final GroupCallback<List<KwaiGroupMember>> callback) {
        // The 10000 ms timeout covers only the server call; when it fires, a TimeoutException
        // reaches createListErrorHandler, which reports 1003. When the request fails, the stored
        // members still reach the callback through the list-carrying onError overload.
        Observable.fromCallable(() -> fetchGroupInfo(groupId))
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .flatMap(dataResult -> buildMemberObservable(groupId, dataResult))
                .subscribeOn(RxSchedulers.NETWORK_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(kwaiGroupMembers -> deliverMembers(callback, kwaiGroupMembers),
                        createListErrorHandler(callback));
    }

    /**
     * Turns the server reply into the group's member list. A failed or empty reply becomes a
     * FailureException that carries the members already stored for this group, so the caller still
     * gets cached data alongside the error code and tag.
     */
    private ObservableSource<List<KwaiGroupMember>> buildMemberObservable(String groupId, ValueHolder dataResult){
        if (dataResult.getValue() == null || !ResultUtils.isSuccess(dataResult)) {
            return Observable.error(new FailureException(dataResult.getCode(), dataResult.getTag())
                    .setValue(DbConfig.forBiz(mUserId).getGroupMemberDao().queryBuilder()
                            .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupId)).list()));
        }

        com.kuaishou.protobuf.im.group.ImGroup.GroupInfoResponse imGroupInfoResponse =
                (com.kuaishou.protobuf.im.group.ImGroup.GroupInfoResponse) dataResult.getValue();
        // The member entities are built with groupId, so they match the delete and query filters
        // below.
        List<KwaiGroupMember> groupMembers = GroupConverter.toGroupMembers(imGroupInfoResponse.members, groupId);
        // The fetched members replace the stored ones of this group before the query, so members
        // removed on the server leave the returned list.
        DbConfig.forBiz(mUserId).getGroupMemberDao().queryBuilder()
                .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The whole list is written in one transaction.
        DbConfig.forBiz(mUserId).getGroupMemberDao().insertOrReplaceInTx(groupMembers);

        // The database is read again rather than returning groupMembers, so the caller receives
        // exactly what is stored after the replacement.
        return Observable.just(DbConfig.forBiz(mUserId).getGroupMemberDao().queryBuilder()
        .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupId)).list());
    }

    private static void deliverMembers(GroupCallback<List<KwaiGroupMember>> callback, List<KwaiGroupMember> kwaiGroupMembers) {
        if (callback != null) {
            callback.onSuccess(kwaiGroupMembers);
        }
    }

    private ValueHolder<com.kuaishou.protobuf.im.group.ImGroup.UserGroupListResponse> fetchGroupList() {
        return GroupClient.getInstance(mUserId).getGroupList();
    }

    @SuppressLint("CheckResult")
    public void syncGroupList(final CompletionCallback callback) {
        // timeoutAndFilter reports a non-success result to callback and drops it. Only successful
        // results therefore reach saveSyncedGroups and notifyCompletion. A timeout goes to
        // createGroupErrorHandler as 1003.
        timeoutAndFilter(() -> fetchGroupList(), callback)
                .doOnNext(dataResult -> saveSyncedGroups(dataResult))
                .subscribeOn(RxSchedulers.NETWORK_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(dataResult -> notifyCompletion(callback, dataResult), createGroupErrorHandler(callback));
    }

    /**
     * Runs in doOnNext, before observeOn, so every write happens on the network scheduler and
     * finishes before onSuccess is posted to the main thread.
     */
    private void saveSyncedGroups(ValueHolder dataResult) {
        // Also guards against a successful result that has no value, in which case nothing is
        // saved or posted.
        if (!ResultUtils.isSuccess(dataResult) || dataResult.getValue() == null) {
            return;
        }
        com.kuaishou.protobuf.im.group.ImGroup.UserGroupListResponse rawUserGroupListResponse =
                (com.kuaishou.protobuf.im.group.ImGroup.UserGroupListResponse) dataResult.getValue();
        List<KwaiGroupGeneralInfo> groupList = GroupConverter.toGroupGeneralInfos(rawUserGroupListResponse.groups);
        List<KwaiGroupInfo> groups = new ArrayList<>();
        List<KwaiGroupMember> members = new ArrayList<>();
        // Members of an item are collected even when its group info is null; only non-null infos
        // are notified and saved as groups.
        for (KwaiGroupGeneralInfo item : groupList) {
            if (item != null) {
                KwaiGroupInfo groupInfoDB = item.getGroupInfo();

                if (groupInfoDB != null) {
                    notifyGroupInfo(groupInfoDB);
                    groups.add(groupInfoDB);
                }
                members.addAll(item.getGroupMembers());
            }
        }

        // 保存群组信息
        KwaiGroupBiz.getInstance(mUserId).saveGroupInfos(groups);

        // 保存群成员信息
        KwaiGroupBiz.getInstance(mUserId).saveGroupMembers(members);

        // 保存群状态信息
        com.kwai.middleware.azeroth.async.BackgroundTasks.execute(() -> saveGroupExtra(dataResult));

        // Ids come only from groups that were saved. The event is posted only when at least one id
        // exists, and it is tagged with mUserId so subscribers can tell which user's groups
        // changed.
        List<String> ids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(groups)) {
            for (KwaiGroupInfo group : groups) {
                if (group != null) {
                    ids.add(group.getGroupId());
                }
            }
        }
        if (!CollectionUtils.isEmpty(ids)) {
            GroupEvent groupEvent = new GroupEvent(4);
            groupEvent.setTag(mUserId);
            groupEvent.setTags(ids);
            EventBus.getDefault().post(groupEvent);
        }
    }

    /**
     * Relies on saveSyncedGroups having already checked that the result succeeded and has a value
     * before scheduling this call.
     */
    private void saveGroupExtra(ValueHolder dataResult){
        GroupStateUtils.apply(mUserId,
                ((com.kuaishou.protobuf.im.group.ImGroup.UserGroupListResponse) dataResult.getValue()).extra.data);
    }

    /**
     * Only successful results reach this point, so dataResult is not inspected.
     */
    private static void notifyCompletion(CompletionCallback callback, ValueHolder dataResult) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A null groupIds is rejected at once with 1004 on the caller's thread, while an empty list
     * goes on to the database. With syncBeforeQueryDb the ids are first fetched from the server in
     * batches; otherwise only stored data is returned. For example, 45 ids give batches of 20, 20
     * and 5, so three getGeneralInfos requests are made before the database read.
     */
    @SuppressLint("CheckResult")
    public void getGroupGeneralInfos(List<String> groupIds, boolean syncBeforeQueryDb, GroupCallback<List<KwaiGroupGeneralInfo>> callback) {
        if (null == groupIds) {
            if (null != callback) {
                callback.onError(1004, "groupIds is empty");
            }
            return;
        }
        if (syncBeforeQueryDb) {
            Observable.fromCallable(() -> splitIntoBatches(groupIds))
                    .flatMap(batches -> syncBatches(batches))
                    .subscribeOn(RxSchedulers.NETWORK_SCHEDULER)
                    .observeOn(RxSchedulers.MAIN_SCHEDULER)
                    .subscribe(fromSync -> loadGeneralInfos(groupIds, callback, fromSync),
                            createListErrorHandler(callback));
            // Returning here stops the database-only chain from running as well.
            return;
        }
        fetchGeneralInfos(groupIds).subscribeOn(RxSchedulers.NETWORK_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(list -> deliverGeneralInfoResult(callback, list),
                        createListErrorHandler(callback));
    }

    private static List splitIntoBatches(List groupIds) {
        return partition(groupIds, 20);
    }

    /**
     * Sends the batches one after another on the calling thread. A batch whose request fails or
     * has no value is skipped and the remaining batches still run. The method emits true in every
     * case, so the database read always follows.
     */
    private ObservableSource<Boolean> syncBatches(List batches) {
        for (Object item : batches) {
            List<String> groupIdsInBatch = (List<String>) item;
            ValueHolder<com.kuaishou.protobuf.im.group.ImGroup.GroupGeneralInfosResponse> dataResult =
                    GroupClient.getInstance(mUserId).getGeneralInfos(groupIdsInBatch);
            if (ResultUtils.isSuccess(dataResult) && dataResult.getValue() != null) {
                com.kuaishou.protobuf.im.group.ImGroup.GroupGeneralInfosResponse response = dataResult.getValue();
                List<KwaiGroupGeneralInfo> groups = GroupConverter.toGroupGeneralInfos(response.groups);

                List<KwaiGroupInfo> updateInfoList = new ArrayList<>();
                List<KwaiGroupMember> updateMemberList = new ArrayList<>();
                for (KwaiGroupGeneralInfo kwaiGroup : groups) {
                    if (kwaiGroup != null) {
                        updateInfoList.add(kwaiGroup.getGroupInfo());
                        updateMemberList.addAll(kwaiGroup.getGroupMembers());
                    }
                }
                KwaiGroupBiz.getInstance(mUserId).saveGroupInfos(updateInfoList);
                KwaiGroupBiz.getInstance(mUserId).saveGroupMembers(updateMemberList);
            }
        }
        return Observable.just(true);
    }

    /**
     * Starts a second chain that reads the stored infos once syncing has finished, so the caller
     * receives the database contents rather than the raw server replies.
     */
    private void loadGeneralInfos(List<String> groupIds, GroupCallback callback, Boolean fromSync) {
        fetchGeneralInfos(groupIds).subscribeOn(RxSchedulers.NETWORK_SCHEDULER)
                .observeOn(RxSchedulers.MAIN_SCHEDULER)
                .subscribe(infos -> deliverGeneralInfoList(callback, infos),
                        createListErrorHandler(callback));
    }

    private static void deliverGeneralInfoList(GroupCallback callback, List infos) {
        if (callback != null) {
            callback.onSuccess(infos);
        }
    }

    private static void deliverGeneralInfoResult(GroupCallback callback, List list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    private Observable<List<KwaiGroupGeneralInfo>> fetchGeneralInfos(final List<String> groupIds) {
        return Observable.fromCallable(() -> queryGroupInfos(groupIds))
                .flatMap(groups -> buildGeneralInfos(groups));
    }

    /**
     * Matches the ids and also the current client's app id. Ids with no stored row are absent from
     * the result, and no error is raised for them.
     */
    private List queryGroupInfos(List groupIds) {
        return DbConfig.forBiz(mUserId).getGroupInfoDao().queryBuilder()
                .where(KwaiGroupInfoDao.Properties.GroupId.in(groupIds),
                        KwaiGroupInfoDao.Properties.AppId.eq(KwaiSignalManager.getInstance().getClientAppInfo().getAppId()))
                .list();
    }

    /**
     * Runs one member query per stored group, filtered by that group's id and app id; three groups
     * mean three queries. A null or empty input emits an empty list, not an error.
     */
    private ObservableSource<List<KwaiGroupGeneralInfo>> buildGeneralInfos(List groups) {
        List<KwaiGroupGeneralInfo> result = new ArrayList<>();
        if (groups != null && groups.size() > 0) {
            for (Object item : groups){
                KwaiGroupInfo groupInfo = (KwaiGroupInfo) item;
                if (null != groupInfo) {
                    KwaiGroupGeneralInfo kwaiGroupInfo = new KwaiGroupGeneralInfo(groupInfo);

                    // 查询群成员
                    List<KwaiGroupMember> groupMembers = DbConfig.forBiz(mUserId).getGroupMemberDao().queryBuilder()
                            .where(KwaiGroupMemberDao.Properties.GroupId.eq(groupInfo.getGroupId()),
                                    KwaiGroupMemberDao.Properties.AppId.eq(groupInfo.getAppId()))
                            .list();
                    kwaiGroupInfo.setGroupMembers(groupMembers);
                    result.add(kwaiGroupInfo);
                }
            }
        }
        return Observable.just(result);
    }

    /**
     * 切割集合对象
     *
     * @param target 目标对象
     * @param size   触发切割的临界值
     **/
    public static List<List<String>> partition(List<String> target, int size) {
        // size must be greater than zero, otherwise fromIndex never advances. Each slice is copied
        // into its own ArrayList, so batches stay valid if target changes later. An empty target
        // yields an empty list.
        List<List<String>> list = new ArrayList<>();
        for (int fromIndex = 0; fromIndex < target.size(); fromIndex += size) {
            // Clamps the last slice: for 45 ids and size 20 the slices are [0,20), [20,40) and
            // [40,45).
            int toIndex = Math.min((fromIndex + size), target.size());
            List<String> subList = new ArrayList<>(target.subList(fromIndex, toIndex));
            list.add(subList);
        }
        return list;
    }

    /**
     * A non-success result is reported through errorCallback and filtered out, so downstream
     * completes without onNext and no success callback follows. Only a timeout reaches the
     * subscriber's error handler.
     */
    private <T> Observable<ValueHolder<T>> timeoutAndFilter(Callable<ValueHolder<T>> callable,
            final ErrorCallback errorCallback) {
        return Observable.fromCallable(callable)
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .filter(result -> isResultValid(errorCallback, result));
    }

    /**
     * Returns true only for a success. Otherwise it reports 1007 for a null result, or the
     * result's own code and tag, and returns false.
     */
    private static boolean isResultValid(ErrorCallback errorCallback, ValueHolder dataResult) {
        if (ResultUtils.isSuccess(dataResult)) {
            return true;
        }
        if (errorCallback != null) {
            if (null == dataResult) {
                errorCallback.onError(1007, "ImSendProtoResult is empty");
            } else {
                errorCallback.onError(dataResult.getCode(), dataResult.getTag());
            }
        }
        return false;
    }

    /**
     * Calls the base handleError first, then maps the error: a FailureException gives its code and
     * message, a TimeoutException gives 1003, and anything else gives -1 with the throwable's
     * message, or "" when the throwable is null.
     */
    private ErrorConsumer createGroupErrorHandler(final ErrorCallback callback) {

        return new ErrorConsumer() {
            @Override
            public void accept(Object obj) {
                // RxJava delivers the error as an Object, so it is cast and routed through
                // handleError.
                handleError((Throwable)obj);
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                if (callback != null) {
                    if (throwable instanceof FailureException) {
                        FailureException failureException = (FailureException) throwable;
                        callback.onError(failureException.getResultCode(), failureException.getErrorMsg());
                    } else if (throwable instanceof TimeoutException) {
                        callback.onError(1003, "request time out");
                    } else {
                        callback.onError(-1, throwable == null ? "" : throwable.getMessage());
                    }
                }
            }
        };
    }

    /**
     * Maps errors for callbacks that expect a list. A FailureException carrying a List, such as
     * the cached members from buildMemberObservable, is passed to the three-argument onError.
     */
    private <T> ErrorConsumer createListErrorHandler(final GroupCallback<T> callback) {

        return new ErrorConsumer() {
            @Override
            public void accept(Object obj) {
                handleError((Throwable)obj);
            }

            @Override
            public void handleError(Throwable throwable) {
                if (callback != null) {
                    if (throwable instanceof FailureException) {
                        FailureException failureException = (FailureException) throwable;
                        // The list check comes first, so a -200 failure that carries a list is
                        // still reported as an error together with that list.
                        if (failureException.getValue() instanceof List) {
                            callback.onError(failureException.getResultCode(), failureException.getErrorMsg(), (T) failureException.getValue());
                        } else {
                            if (failureException.getResultCode() == -200) {
                                // -200 is reported as a success without data
                                callback.onSuccess(null);
                            } else {
                                callback.onError(failureException.getResultCode(), failureException.getErrorMsg());
                            }
                        }
                    } else if (throwable instanceof TimeoutException) {
                        callback.onError(1003, "request time out");
                    } else {
                        callback.onError(-1, throwable == null ? "" : throwable.getMessage());
                    }
                }
            }
        };
    }
}
