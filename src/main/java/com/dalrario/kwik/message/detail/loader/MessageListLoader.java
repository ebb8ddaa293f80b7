/*
 * Pages one conversation's messages out of the IM SDK for a MergeablePager. Each load first looks
 * up the conversation for the stored target id, substituting a placeholder with id -1 when none
 * exists. It then loads up to 100 messages anchored on the first item already loaded. The SDK's
 * message list for the conversation is sorted, cut to the messages before that anchor, and
 * stripped of anything already loaded, so each page holds only new items.
 */
package com.dalrario.kwik.message.detail.loader;

import android.util.Log;

import com.dalrario.kwik.message.detail.pagination.MergeablePager;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.util.CollectionUtils;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListLoader extends MergeablePager<MessageListResult, BaseMessage> {
    private String conversationId;

    public MessageListLoader(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Asks the SDK for the conversations matching a set that holds only this loader's target id.
     */
    public void loadMessageList(GroupCallback<List<Conversation>> callback) {
        Set<String> targets = new HashSet<>();
        targets.add(conversationId);
        KwaiIMManager.getInstance().getConversationsByTargets(targets, 0, callback);
    }

    /**
     * Asks the SDK to load up to 100 messages for the conversation. The first loaded message is
     * passed as the anchor, or null when nothing has been loaded yet.
     */
    public void sendMessage(Conversation conversation, MessageListener listener) {
        if (getLastMessage() == null) {
            KwaiIMManager.getInstance().loadMessages(conversation, null, 100, true, listener);
        } else {
            KwaiIMManager.getInstance().loadMessages(conversation, getLastMessage(), 100, true, listener);
        }

    }

    /**
     * Element 0 of the loaded items serves as the anchor both for the SDK request and for the
     * trimming in createLoadObservable.
     */
    private BaseMessage getLastMessage() {
        return CollectionUtils.isEmpty(getLoadedItems()) ? null : getLoadedItems().get(0);
    }

    @Override
    protected Observable<MessageListResult> createLoadObservable() {
        return Observable.create(new ObservableOnSubscribe<Conversation>() {
            @Override
            public void subscribe(ObservableEmitter<Conversation> emitter) throws Exception {
                // The SDK callback feeds the emitter: on success one conversation is emitted and
                // the stream completes, and on failure the error message becomes a Throwable.
                loadMessageList(new GroupCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> result) {
                        Log.i("kwikim", "getList: " + result.size());
                        if (!CollectionUtils.isEmpty(result)) {
                            emitter.onNext(result.get(0));
                            emitter.onComplete();
                        } else {
                            // A conversation id of -1 marks that no conversation exists yet.
                            Conversation temp = new Conversation();
                            temp.setConversationId(-1L);
                            emitter.onNext(temp);
                            emitter.onComplete();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        emitter.onError(new Throwable(errorMsg));
                        Log.i("kwikim", "getList: "+errorMsg );
                    }
                });
            }
        }).flatMap(new Function<Conversation, ObservableSource<? extends MessageListResult>>() {
            @Override
            public ObservableSource<? extends MessageListResult> apply(final Conversation conversation) throws Exception {
                return Observable.create(new ObservableOnSubscribe<MessageListResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<MessageListResult> emitter) throws Exception {
                        // The placeholder conversation skips the SDK request and yields an empty
                        // page.
                        if (conversation.getConversationId() != -1) {
                            sendMessage(conversation, new MessageListener() {
                                @Override
                                public void onResult(boolean hasMore, List<BaseMessage> messages) {
                                    // The messages handed to this callback are not used; the page
                                    // is built from the SDK's full message list for the
                                    // conversation.
                                    List<BaseMessage> list = KwaiIMManager.getInstance().getMessagesByTarget(conversation);
                                    MessageListUtils.removeInvalid(list);
                                    MessageListUtils.sortByTime(list);
                                    BaseMessage lastMessage = MessageListUtils.first(getLoadedItems());
                                    if (lastMessage != null) {
                                        // Only messages before the anchor are kept: a sorted [a,
                                        // b, c, d, e] with anchor d at index 3 becomes [a, b, c].
                                        // If the anchor is absent, the whole list is kept.
                                        int index = MessageListUtils.indexOf(list, lastMessage);
                                        if (index >= 0) {
                                            list = list.subList(0, index);
                                        }
                                    }
                                    // Removing everything already loaded keeps duplicates out of
                                    // the merged list, which matters most when the anchor was not
                                    // found.
                                    MessageListUtils.removeAll(list, getLoadedItems());
                                    MessageListResult result = new MessageListResult();
                                    result.messages = list;
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    Log.i("kwikim", "getMsg: " +errorMsg);
                                    emitter.onError(new Throwable(errorMsg));
                                }
                            });
                        }else {
                            MessageListResult result = new MessageListResult();
                            result.messages = new ArrayList<>();
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

}
