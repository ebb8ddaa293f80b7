/*
 * Pages a user's relation list through fetchRelations, sending the user id, the subclass type, a
 * page index, the last cursor and a since time. A refresh restarts at page 1 with no cursor and
 * sends the stored insert time when it is positive. Each loaded page saves a non-zero
 * mLastInsertTime and advances the index. When a refresh returns no items and the fragment's tips
 * helper is RecommendFriendsFragment, recommended users are fetched and handed to that helper on
 * the UI thread.
 */
package com.dalrario.kwik.follow.userlist.loader;

import android.app.Activity;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.api.FollowApiHolder;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsFragment;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.util.ActivityTask;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;

import java.util.List;

public abstract class UserPageLoader extends BasePager<UserFriendsResponse, QUser> {

    private final String userId;
    private final BaseRecyclerFragment fragment;
    protected int pageIndex = 1;

    public UserPageLoader(String userId, BaseRecyclerFragment fragment) {
        this.userId = userId;
        this.fragment = fragment;
    }

    @Override
    protected Observable<UserFriendsResponse> fetchPage() {
        if (isRefresh()) {
            // pageIndex advances only in onPageLoaded, so a failed fetch reuses the same index on
            // retry.
            pageIndex = 1;
        }

        return FollowApiHolder.getApi()
                .fetchRelations(userId,
                        getType(),
                        pageIndex,
                        getLastCursor(),
                        getSinceTime())
                .map(new ResponseMapFunction<>())
                .doOnNext(this::maybeShowRecommend);
    }

    @Override
    protected void onPageLoaded(UserFriendsResponse response, List<QUser> items) {
        super.onPageLoaded(response, items);

        // Zero counts as absent. Both subclasses write this same stored value, which getSinceTime
        // later sends on refresh.
        if(response.mLastInsertTime != 0) {
            AppConfigStore.saveLatestFansInsertTime(response.mLastInsertTime);
        }

        pageIndex ++;
    }

    abstract protected int getType();

    private String getLastCursor() {
        // On a refresh this gives null. On a later page it gives the previous response's cursor,
        // or null if no response has been kept yet.
        return !isRefresh() && getLastResponse() != null ? getLastResponse().getCursor() : null;
    }

    private Long getSinceTime() {
        // A stored value of 0 or less yields null, so no since time is sent.
        return isRefresh() && AppConfigStore.getLatestFansInsertTime() > 0 ? AppConfigStore.getLatestFansInsertTime() : null;
    }

    private void maybeShowRecommend(UserFriendsResponse response) {
        if (shouldRecommend(response)) {
            // UserListFragment creates RecommendFriendsFragment tips only for the signed-in user's
            // own list, so other lists never fetch recommendations.
            if (fragment.getTipsHelper() instanceof RecommendFriendsFragment) {
                showRecommendDialog();
            }
        }
    }

    private boolean shouldRecommend(UserFriendsResponse response) {
        return isRefresh() && CollectionUtils.isEmpty(response.getItems());
    }

    // Loads recommended users synchronously, then hands them to the recommend tips on the UI thread.
    private void showRecommendDialog() {
        // blockingFirst holds the thread delivering the relations response until the recommend
        // call emits; an error from it propagates into the page stream.
        final RecommendUsersResponse response = ServiceRegistry.getApiService()
                .listRecommendUsers(1, userId)
                .map(new ResponseMapFunction<>()).blockingFirst();

        final Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Posted only while the activity is alive. The task re-reads the tips helper and skips
            // an empty recommend result.
            ThreadUtils3.post(new ActivityTask<Activity>(activity) {
                @Override
                protected void run(Activity activity) {
                    EmptyTipsFactory tipsHelper = fragment.getTipsHelper();
                    if (response != null && !CollectionUtils.isEmpty(response.getItems()) &&
                            tipsHelper instanceof RecommendFriendsFragment) {
                        ((RecommendFriendsFragment) tipsHelper).updateFriends(response.getItems(), response.mPrsid);
                    }
                }
            });
        }
    }
}
