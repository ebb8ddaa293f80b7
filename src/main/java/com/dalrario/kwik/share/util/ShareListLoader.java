/*
 * Builds the list of share targets from the IM conversation list, newest first. loadShareTargets
 * emits each conversation and turns it into a ShareListInfo, from group info when its target type
 * is 4 or from the user cache otherwise. The results are collected with toList and sorted on the
 * main scheduler before the callback runs. Any failure along the way, including one target that
 * cannot be loaded, makes the callback receive an empty list instead.
 */
package com.dalrario.kwik.share.util;

import com.dalrario.kwik.model.User;
import com.dalrario.kwik.share.api.UserInfoCache;
import com.dalrario.kwik.share.model.ShareListInfo;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.GroupManager;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.group.KwaiGroupGeneralInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ShareListLoader {
    public interface ShareListCallback {
        void onShareListLoaded(List<ShareListInfo> shareListInfoList);
    }

    /**
     * Sorts in place and returns the same list; the elements must be ShareListInfo or the
     * comparator's cast fails.
     */
    static List sortConversations(List list) {
        list = sortByLatestMessage(list);

        return list;
    }

    /**
     * The callback runs on the main scheduler with the sorted list on success or an empty list on
     * error.
     */
    public static void loadShareTargets(final ShareListCallback callback) {
        Observable.create(new ObservableOnSubscribe<Conversation>() {
            @Override
            public void subscribe(ObservableEmitter<Conversation> emitter) throws Exception {
                // Each fetched conversation is emitted in turn before completion; a fetch error's
                // reason becomes the Throwable's message.
                fetchConversations(new GroupCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> list) {
                        for (Conversation conversation : list) {
                            emitter.onNext(conversation);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode, String reason) {
                        emitter.onError(new Throwable(reason));
                    }
                });
            }
        })
                .flatMap(new Function() {
                    // flatMap lets the user and group loads finish in any order, so the later
                    // sort, not the fetch order, fixes the final order.
                    @Override
                    public Object apply(Object o) {
                        return loadShareListInfo((Conversation)o);
                    }

                    public ObservableSource<ShareListInfo> loadShareListInfo(final Conversation conversation) {
                        // Target type 4 goes through the group lookup; every other type is looked
                        // up as a user id.
                        if (conversation.getTargetType() == 4) {
                            return loadGroupShareInfo(conversation);
                        } else {
                            return UserInfoCache.getInstance().loadUser(conversation.getTarget())
                                    .map(new Function() {
                                        @Override
                                        public Object apply(Object o) {
                                            return toShareListInfo((User)o);
                                        }

                                        public ShareListInfo toShareListInfo(User user) {
                                            return new ShareListInfo(conversation, user);
                                        }
                                    });
                        }
                    }
                }).toList()
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // toList emits only once every conversation has been mapped; an empty
                        // conversation list reaches the callback as an empty list.
                        sortAndCallback((List<ShareListInfo>)o);
                    }

                    public void sortAndCallback(List<ShareListInfo> list) {
                        list = sortConversations(list);
                        callback.onShareListLoaded(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // One failed target fails the whole toList, so partial results are
                        // dropped.
                        callback.onShareListLoaded(new ArrayList<ShareListInfo>());
                    }
                });
    }

    /**
     * Requests info for this one group id, subscribed on the async scheduler.
     */
    private static Observable<ShareListInfo> loadGroupShareInfo(final Conversation conversation) {
        return Observable.create(new ObservableOnSubscribe<KwaiGroupGeneralInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<KwaiGroupGeneralInfo> emitter) {
                List<String> list = new ArrayList<>();
                list.add(conversation.getTarget());
                GroupManager.getInstance().fetchGroupInfos(list, true, new GroupCallback<List<KwaiGroupGeneralInfo>>() {
                    @Override
                    public void onSuccess(List<KwaiGroupGeneralInfo> list) {
                        // An empty answer is turned into an error, which makes the whole load
                        // deliver an empty list.
                        if (list.isEmpty()) {
                            emitter.onError(new Throwable());
                            return;
                        }
                        emitter.onNext(list.get(0));
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode, String reason) {
                        emitter.onError(new Throwable(reason));
                    }
                });
            }
        }).subscribeOn(KwaiSchedulers.ASYNC)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return toShareListInfo((KwaiGroupGeneralInfo)o);
                    }

                    public ShareListInfo toShareListInfo(KwaiGroupGeneralInfo groupGeneralInfo) {
                        return new ShareListInfo(conversation, groupGeneralInfo.getGroupInfo());
                    }
                });
    }

    private static void fetchConversations(final GroupCallback<List<Conversation>> callback) {
        KwaiIMManager.getInstance().getConversations(0, callback);
    }


    /**
     * Sorts the given list in place by the conversation's updated time, newest first.
     */
    private static List<ShareListInfo> sortByLatestMessage(List<ShareListInfo> conversations) {
        Collections.sort(conversations, new Comparator<ShareListInfo>() {
            @Override
            public int compare(ShareListInfo first, ShareListInfo second) {
                return compareByUpdatedTime(first, second);
            }

            // newest conversation first
            public int compareByUpdatedTime(ShareListInfo first, ShareListInfo second) {
                // Arguments are swapped to sort descending: updated times 100 and 200 put the 200
                // entry first.
                return Long.compare(second.mConversation.getUpdatedTime(), first.mConversation.getUpdatedTime());
            }
        });

        return conversations;
    }

}
