/*
 * Shared screen for a paged list of users, driven by the page-loader callbacks of
 * BaseRecyclerFragment. onCreate reads the listed user's id and decides whether the list belongs
 * to the signed-in user. That flag selects recommend tips and an extra header list of recommend
 * tabs, or a plain empty-state view built from the subclass strings. Each finished load rebuilds
 * the header tabs, may store a count through updateCount and re-applies the current search
 * keyword. Follow results arriving on EventBus update matching rows while the view exists.
 */
package com.dalrario.kwik.follow.userlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.search.SearchFilter;
import com.dalrario.kwik.follow.recommend.RecommendPlatformAdapter;
import com.dalrario.kwik.follow.platform.SearchEmptyView;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.kwik.profile.guest.tips.EmptyStateView;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsFragment;
import com.dalrario.kwik.retrofit.urls.ErrorHelper;
import com.dalrario.kwik.util.RecommendUtils;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StringUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserListFragment extends BaseRecyclerFragment<QUser> implements SearchActionBar.OnSearchListener {

    protected String userId;
    private RecommendPlatformAdapter adapter2;
    private RecyclerView recyclerView3;
    private PageCallback extraDecorator;

    private boolean isMine;
    private boolean searching;
    private String keyword;
    private SearchEmptyView tipsHelper2;
    /**
     * Case-insensitive substring match on the user name; for example, keyword "An" matches
     * "Joanna" because both sides are lower-cased first.
     */
    private SearchFilter<QUser> keywordFilter = new SearchFilter<QUser>() {
        @Override
        protected boolean matches(QUser object, String keyword) {
            return StringUtils2.toLower(object.getName()).contains(StringUtils2.toLower(keyword));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle must contain the params under this key; without them, params is null and
        // reading source throws.
        FollowIntentParams params = getArguments().getParcelable("extra_follow_params");
        userId = params.source;
        isMine = TextUtils.equals(Me.getInstance().getUserId(), userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again after onDestroyView unregistered; the check avoids
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        tipsHelper2 = new SearchEmptyView(getRecyclerView());

        // The decorator is added only here, so it must be set through setExtraDecorator before the
        // view is created to take effect.
        if (extraDecorator != null) {
            getPageLoader().addPageListener(extraDecorator);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

        if (adapter2 != null) {
            adapter2.refreshAll();
        }
        // Dropping the header list and its adapter makes the next setupRecyclerView2 build and add
        // a fresh header for the new view.
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(null);
            recyclerView3 = null;
        }
        adapter2 = null;
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        // The signed-in user's own list gets recommend tips; any other user's list gets the
        // empty-state view made from performRefresh and onPullToRefresh.
        if (isMine) {
            return createRecommendTips();
        } else {
            return createEmptyTips();
        }
    }

    protected boolean hasCustomFooter() {
        return false;
    }

    @Override
    public void onStartLoading(boolean hasError, boolean hasPullToRefresh) {
        super.onStartLoading(hasError, hasPullToRefresh);
        // On the signed-in user's own list, this empties the header tabs when no items are loaded
        // yet, so stale tabs don't show while loading.
        refreshFooter();
    }

    @Override
    public void onFinishLoading(boolean hasMoreInServer, boolean isEmptyResponse) {
        super.onFinishLoading(hasMoreInServer, isEmptyResponse);
        // The order is header tabs, then the count, then the filter, so a newly loaded page is
        // filtered by any keyword still typed in.
        setupRecyclerView2();
        maybeUpdateCount();

        if (!TextUtils.isEmpty(keyword)) {
            applyKeyword();
        }
    }

    @Override
    public void onError(boolean initialDataSource, Throwable error) {
        super.onError(initialDataSource, error);
        LegacyLog.logError("user list fragment", error);
        // An account-appeal error code closes the whole activity rather than only showing the
        // list's error state.
        if (error instanceof KwaiException && ErrorHelper.isAccountAppealCode(((KwaiException) error).mErrorCode)) {
            getActivity().finish();
        }
    }

    @Override
    public void onSearchOpened() {
        searching = true;
        // Pull-to-refresh stays disabled while searching and is enabled again only by
        // onSearchClosed.
        getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onSearchClosed() {
        searching = false;
        getRefreshLayout().setEnabled(true);
    }

    @Override
    public void onQueryChanged(String query) {
        keyword = query;
        applyKeyword();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        // Failed follow actions are ignored, leaving each row's follow state unchanged.
        if (event.error != null) {
            return;
        }
        // Only the first row whose id matches is updated; the loop stops after one
        // notifyDataSetChanged.
        for (QUser user : getAdapter2().getItems()) {
            if (user.getUserId().equals(event.user.mId)) {
                user.setFollowStatus(FollowStateHelper.getFollowState(event.user));
                getAdapter2().notifyDataSetChanged();
                break;
            }
        }
    }

    abstract protected String performRefresh();

    abstract protected String onPullToRefresh();

    abstract protected void updateCount();

    abstract public String setupRefreshLayout();

    public void setExtraDecorator(PageCallback extraDecorator) {
        this.extraDecorator = extraDecorator;
    }

    private EmptyTipsFactory createRecommendTips() {
        return  new RecommendFriendsFragment(this, R.string.recommend_users, 1, 0);
    }

    private EmptyTipsFactory createEmptyTips() {
        final String title = performRefresh();
        final String desc = onPullToRefresh();
        // The empty-state view shows a tinted person placeholder with the subclass title and
        // description, padded 127dp from the top.
        return new EmptyStateView(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_person,
                R.color.color_000000_alpha_12), title, desc, null, null)
                .setTopPadding(DensityUtils.dpToPx(127.0F));
    }

    private void maybeUpdateCount() {
        // Skipped while a load is still running, while the server has more pages, and for other
        // users' lists.
        if (!pageLoader.isLoading() && !pageLoader.hasMore() && TextUtils.equals(userId, Me.getInstance().getUserId())) {
            updateCount();
        }
    }

    private void refreshFooter() {
        if (isMine) {
            // This runs only on the signed-in user's own list, and only when the loader currently
            // holds no items.
            if (CollectionUtils.isEmpty(getPageLoader().getItems())) {
                if (adapter2 != null) {
                    adapter2.clearItems();
                    adapter2.notifyDataSetChanged();
                }
            }
        }
    }

    private void setupRecyclerView2() {
        if (!isMine) {
            return;
        }

        // The header list is created and added once per view; later loads only replace its tabs
        // and notify.
        if (recyclerView3 == null || adapter2 == null) {
            recyclerView3 = new RecyclerView(getContext());
            adapter2 = new RecommendPlatformAdapter();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView3.setLayoutManager(linearLayoutManager);
            recyclerView3.setAdapter(adapter2);

            getWrapperAdapter().addHeader(recyclerView3);
        }

        adapter2.setTabs(RecommendUtils.getRecommendList());
        adapter2.notifyDataSetChanged();
    }

    private void applyKeyword() {
        // The filter is applied even with search closed. The empty tip is shown only while
        // searching, so a closed search always hides it.
        keywordFilter.applyFilter(this, keyword);

        if (searching) {
            updateTips();
        } else {
            tipsHelper2.hideEmpty();
        }
    }

    private void updateTips() {
        // The tip follows the filtered adapter: it is shown when no row matches and hidden
        // otherwise.
        if (getAdapter2().isEmpty()) {
            tipsHelper2.showEmpty();
        } else {
            tipsHelper2.hideEmpty();
        }
    }
}
