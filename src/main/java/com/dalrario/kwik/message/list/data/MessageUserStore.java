package com.dalrario.kwik.message.list.data;

import android.text.TextUtils;

import com.dalrario.kwik.message.api.MessageApiFactory;
import com.dalrario.kwik.message.api.ProfileListResponse;
import com.dalrario.kwik.model.User;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupCallback;
import com.kwai.imsdk.KwaiIMManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Profiles of the users the current user chats with, kept by user id. A user not known yet is
 * fetched from the profile list API.
 */
public final class MessageUserStore {
    private static final MessageUserStore INSTANCE = new MessageUserStore();

    private final Map<String, User> users = new ConcurrentHashMap<>();

    public static MessageUserStore getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches again the profiles of every conversation's user, so names, avatars and the blocked
     * flag follow the server.
     */
    public void refresh() {
        KwaiIMManager.getInstance().getConversations(0, new GroupCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<String> userIds = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    userIds.add(conversation.getTarget());
                }
                if (userIds.isEmpty()) {
                    return;
                }
                // A failed refresh keeps the profiles held so far.
                fetchUsers(userIds).subscribe(fetched -> {
                }, error -> {
                });
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Emits the user once: from memory when known, otherwise after the fetch. Fails with
     * NoSuchElementException when the server does not know the id.
     */
    public Observable<User> getUser(final String userId) {
        User user = users.get(userId);
        if (user != null) {
            return Observable.just(user);
        }
        return fetchUsers(Collections.singletonList(userId)).map(fetched -> {
            User found = users.get(userId);
            if (found == null) {
                throw new NoSuchElementException("no profile for user " + userId);
            }
            return found;
        });
    }

    private Observable<List<User>> fetchUsers(Collection<String> userIds) {
        return MessageApiFactory.getApi()
                .fetchProfiles(TextUtils.join(",", userIds))
                .map(new ResponseMapFunction<ProfileListResponse>())
                .map(response -> {
                    List<User> fetched = response.getItems() == null
                            ? Collections.<User>emptyList() : response.getItems();
                    for (User user : fetched) {
                        if (user != null && user.mId != null) {
                            users.put(user.mId, user);
                        }
                    }
                    return fetched;
                });
    }
}
