/*
 * Loads the signed-in user's Facebook friends as a paged user list, one page per request. The
 * request sends a forward text from the login module and, after the first page, the cursor taken
 * from the previous page's response. Each page returned has every user tagged with type 4, and the
 * size of its user list is stored in the cached login info.
 */
package com.dalrario.kwik.platformfriends.feed;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.response.UserListResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

public class FacebookFriendsRequest extends BasePager<UserListResponse, QUser> {
    @Override
    protected Observable<UserListResponse> createRequest() {
        // A null cursor asks for the first page; this happens on the first page or when no
        // previous response is kept, so a lost response restarts from the start.
        return ServiceRegistry.getApiService().
                loadFacebookFriends(
                        ModuleLoader.getModule(LoginModuleBridge.class).getFacebookForwardText(),
                        isFirstPage() || getLastResponse() == null ? null : getLastResponse().mCursor)
                .map(new ResponseMapFunction<>()).map(response -> markFacebookSource(response))
                .doOnNext(response -> logUserCount(response));
    }

    /**
     * A null response or an empty item list is passed through unchanged.
     */
    private static UserListResponse markFacebookSource(UserListResponse response) {
        if (response != null && !CollectionUtils.isEmpty(response.getItems())) {
            for (QUser user : response.getItems()) {
                user.setUserType(4);
            }
        }

        return response;
    }

    private static void logUserCount(UserListResponse response) {
        // This counts mUsers rather than getItems(), and stores only the size of the latest page.
        if (response != null && response.mUsers != null) {
            CachedLoginInfo.setFacebookFriendsNum(response.mUsers.size());
        }

    }
}
