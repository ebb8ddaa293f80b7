/*
 * Loads pages of tag recommendations from the search service and passes each raw response through
 * the shared response mapper before the pager consumes it.
 */
package com.dalrario.kwik.search.recommend.hashtag.ui;

import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.model.response.TagResponse;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class TagPageRequest extends BasePager<TagResponse, FeedTagGroup> {

    @Override
    protected Observable<TagResponse> requestPage() {

        // The first page sends a null cursor, and later pages send the previous response's cursor,
        // so pages must be requested in order.
        String cursor = isFirstPage() ? null : getLastResponse().getCursor();

        return SearchApiProvider
                .getService()
                .getTagRecommendations(cursor)
                .map(new ResponseMapFunction<TagResponse>());
    }

}
