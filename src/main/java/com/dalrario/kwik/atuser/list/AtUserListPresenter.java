/*
 * Pages through the at-user list API twenty entries per request and regroups each loaded page by
 * tag. The categories list is kept across pages and records each tag in first-seen order.
 * onItemsLoaded then sorts the page by that order.
 */
package com.dalrario.kwik.atuser.list;

import com.dalrario.kwik.atuser.api.AtUserApi;
import com.dalrario.kwik.atuser.response.AtUserListResponse;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AtUserListPresenter extends BasePager<AtUserListResponse, AtUserInfo> {
    private List<String> categories = new ArrayList<>();

    @Override
    protected Observable<AtUserListResponse> createRequest() {
        AtUserListResponse followAtUserData = getLatestPage();
        // The first page sends a null cursor, and each later page reuses the cursor from the
        // latest response.
        String cursor = !isFirstPage() && followAtUserData != null ? followAtUserData.getCursor() : null;
        return AtUserApi.getService()
                .fetchAtUserList(cursor, 20)
                .map(new ResponseMapFunction<>());
    }

    @Override
    protected void onItemsLoaded(AtUserListResponse response, List<AtUserInfo> items) {
        super.onItemsLoaded(response, items);
        for (AtUserInfo item : items) {
            if (!categories.contains(item.mTag)) {
                categories.add(item.mTag);
            }
        }
        // The sort is stable. Tags A, B, A give the order [A, B], so the page becomes A, A, B, and
        // each tag's entries stay in arrival order.
        Collections.sort(items, this::compareCategories);
    }

    private int compareCategories(AtUserInfo a, AtUserInfo b) {
        return Integer.compare(categories.indexOf(a.mTag), categories.indexOf(b.mTag));
    }
}
