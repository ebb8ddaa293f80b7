/*
 * Shows one user list for the follow screen. The list is the fans list when the params' type is
 * anything other than 1, and the following list when the type is 1 or the params are missing. The
 * params travel in the arguments bundle, which is passed unchanged to the child list fragment.
 * Once the view exists, the child is committed at once and the search bar is wired to it. The
 * bar's right-hand view stays invisible until a page load leaves the loader non-empty.
 * getPageRequest builds, then caches, a log content package whose user id is the params' source.
 */
package com.dalrario.kwik.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.follow.userlist.FansListFragment;
import com.dalrario.kwik.follow.userlist.FollowListFragment;
import com.dalrario.kwik.follow.userlist.UserListFragment;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.networking.page.PageCallbackAdapter;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ViewUtils;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;

public class FollowSingleFragment extends BaseFragment {
    private ContentPackage mPageRequest;
    private SearchActionBar mSearchBar;

    /**
     * The arguments key must match the one read in getContentFragment and buildPageRequest.
     */
    public static FollowSingleFragment newInstance(FollowIntentParams params) {
        Bundle args = new Bundle();
        args.putParcelable("extra_follow_params", params);
        FollowSingleFragment fragment = new FollowSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflateView(container, R.layout.fragment_follow_single);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final UserListFragment content = getContentFragment();
        // commitNowAllowingStateLoss runs the transaction synchronously, so the child is already
        // added when the next lines use it, and a saved state does not block the commit.
        getChildFragmentManager().beginTransaction().replace(R.id.follow_container, content).commitNowAllowingStateLoss();
        this.mSearchBar = (SearchActionBar) view.findViewById(R.id.title_root);
        this.mSearchBar.setTitle(content.setupRefreshLayout());
        this.mSearchBar.addSearchListener(content);
        // INVISIBLE rather than GONE keeps the view's space in the title bar while it is hidden.
        this.mSearchBar.getRightView().setVisibility(View.INVISIBLE);
        // The search action is only shown once the list has items
        content.addPageListener(new PageCallbackAdapter() {
            @Override
            public void onFinishLoading(boolean firstPage, boolean empty) {
                super.onFinishLoading(firstPage, empty);
                // The loader is read on each callback, and a null loader leaves the visibility as
                // it was.
                PageList pageList = content.getPageLoader();
                if (pageList != null) {
                    FollowSingleFragment.this.mSearchBar.getRightView().setVisibility(pageList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getPageUrl() {
        return "ks://profile/follower";
    }

    public int getListType() {
        return 4;
    }

    public ContentPackage getPageRequest() {
        // Built on the first call and reused afterwards; building needs non-null params in the
        // arguments, because buildPageRequest reads params.source directly.
        if (this.mPageRequest == null) {
            this.mPageRequest = buildPageRequest();
        }
        return this.mPageRequest;
    }

    private UserListFragment getContentFragment() {
        boolean showFans = false;
        FollowIntentParams params = (FollowIntentParams) getArguments().getParcelable("extra_follow_params");
        // Null params keep showFans false, so a missing extra falls back to the following list.
        if (params != null && params.type != 1) {
            showFans = true;
        }
        if (showFans) {
            // Both list types receive this fragment's whole arguments bundle, so they see the same
            // params.
            return FansListFragment.newInstance(getArguments());
        }
        return FollowListFragment.newInstance(getArguments());
    }

    private ContentPackage buildPageRequest() {
        FollowIntentParams params = (FollowIntentParams) getArguments().getParcelable("extra_follow_params");
        UserPackage personPage = new UserPackage();
        personPage.userId = params.source;
        ContentPackage page = new ContentPackage();
        page.userPackage = personPage;
        return page;
    }

    @Override
    public int getPageSource() {
        return 86;
    }
}
