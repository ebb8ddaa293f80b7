/*
 * Fetches pages of 30 liked feeds from the profile API, with response caching turned off so every
 * load goes to the network.
 */
package com.dalrario.kwik.profile.liked.page;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.profile.api.ProfileApi;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class LikedPostsPage extends BaseFeedPresenter<FeedResponse> {

    @Override
    protected Observable<FeedResponse> requestPage() {
        // When no user is logged in, an empty id is sent.
        String debugId = Me.get().isLoggedIn() ? Me.get().getId() : "";
        // A refresh or first load sends a null cursor; later pages continue from the cursor of the
        // last response.
        return ProfileApi.getApi().getLikedFeeds(
                30, debugId, !isRefresh() && getLastResponse() != null ? getLastResponse().getCursor() : null, 1).map(new ResponseMapFunction<>());
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }
}
