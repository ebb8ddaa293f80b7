/*
 * Pages a user's profile feed from go/feed/profile, 30 items per request. The first page sends no
 * cursor, and later pages send the latest page's cursor. The user id, privacy flag and stored
 * pcursor are set at construction or replaced by setParams before a later load. After each page
 * loads, feeds on the signed-in user's own profile get follow state 0.
 */
package com.dalrario.kwik.profile.feed;

import android.text.TextUtils;

import com.dalrario.kwik.feed.BaseFeedPresenter;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.profile.api.ProfileApi;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

public class MyProfileFeedAdapter extends BaseFeedPresenter<FeedResponse> {
    private String pcursor;

    private String userId;

    /**
     * Package-private; it selects "private" or "public" for the privacy field on each request.
     */
    boolean isPrivate;

    public MyProfileFeedAdapter(String userId, boolean isPrivate, String prevPcursor) {
        this.userId = userId;
        this.isPrivate = isPrivate;
        this.pcursor = prevPcursor;
    }

    public void setParams(String newUserId, boolean visibility, String prevPcursor) {
        this.userId = newUserId;
        this.isPrivate = visibility;
        this.pcursor = prevPcursor;
    }

    private void markFeeds(List<Feed> paramList) {
        if (paramList != null && paramList.size() > 0 && paramList != null && paramList.size() > 0)
            for (Feed feed : paramList) {
                // Applies only when the user is logged in and viewing their own id; the check is
                // repeated for each feed.
                if (Me.get().isLogin() && TextUtils.equals(Me.get().getId(), this.userId))
                    FollowStateHelper.setFollowState(feed, 0);
            }
    }

    @Override
    protected boolean hasMorePages(FeedResponse page) {
        // A null page counts as no more pages, which stops paging.
        return page != null && page.hasMore();
    }

    @Override
    protected void onPageLoaded(FeedResponse paramFeedResponse, List<Feed> paramList) {
        super.onPageLoaded(paramFeedResponse, paramList);
        markFeeds(paramList);
    }

    @Override
    protected Observable<FeedResponse> createLoadObservable() {
        String language = Locale.getDefault().getLanguage();
        // The source is always 1, and the language is the default locale's code, for example "en".
        // The stored pcursor goes into the referer field, while the pcursor field carries the page
        // cursor.
        return ProfileApi.getApi().getProfileFeed(1, this.userId, language, 30, this.isPrivate ? "private" : "public", (isFirstPage() || getLatestPage() == null) ? null : getLatestPage().getCursor(), this.pcursor).map(new ResponseMapFunction<>());
    }
}
