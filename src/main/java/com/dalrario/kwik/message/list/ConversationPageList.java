package com.dalrario.kwik.message.list;

import com.dalrario.kwik.retrofit.c.BasePager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.KwaiIMManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the conversations kept by the messaging SDK, as one page.
 */
public class ConversationPageList extends BasePager<ConversationListResult, Conversation> {
    @Override
    protected Observable<ConversationListResult> createLoadObservable() {
        return Observable.create(emitter -> KwaiIMManager.getInstance().getConversations(0,
                new GroupCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        ConversationListResult result = new ConversationListResult();
                        result.conversations = new ArrayList<>(conversations);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        emitter.onError(new Throwable(message));
                    }
                }));
    }
}
