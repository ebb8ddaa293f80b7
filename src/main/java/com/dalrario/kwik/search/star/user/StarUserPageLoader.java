/*
 * Fetches one page of recommended users for the signed-in user.
 */
package com.dalrario.kwik.search.star.user;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.model.response.RecommendUserResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class StarUserPageLoader extends BasePager<RecommendUserResponse, NewRecommendUser> {

    @Override
    protected Observable<RecommendUserResponse> fetchPage() {
        // The cursor is null on the first page, or when no page has loaded yet. Otherwise it is
        // mCursor from the latest page, so each later request carries the cursor that came back
        // with the last loaded page.
        return SearchApiProvider.getService().getRecommendedUsers(3, Me.get().getId(), isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor).map(new ResponseMapFunction<>());
    }
}
