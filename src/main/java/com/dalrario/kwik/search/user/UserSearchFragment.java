/*
 * User tab of the search results: it plugs UserResultAdapter and UserSearchPager into
 * BaseSearchResultFragment.
 */
package com.dalrario.kwik.search.user;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.search.fragment.BaseSearchResultFragment;
import com.dalrario.networking.page.PageList;

public class UserSearchFragment extends BaseSearchResultFragment<QUser> {

    @Override
    protected BaseRecyclerAdapter<QUser> createAdapter() {
        return new UserResultAdapter();
    }

    @Override
    protected PageList<?, QUser> createSearchPageList() {
        return new UserSearchPager();
    }

    @Override
    public String getKeyword() {
        // Returns the constant "user" for every instance; the query text lives in UserSearchPager.
        return "user";
    }
}
