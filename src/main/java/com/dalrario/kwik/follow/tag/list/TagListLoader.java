/*
 * Pages through the user's favorite tags, asking the API for 20 at a time and turning each raw
 * page into a list of TagFollowItem rows. The cursor from the previous page is sent to fetch the
 * next one, and the first page goes out with no cursor.
 */
package com.dalrario.kwik.follow.tag.list;

import com.dalrario.kwik.follow.api.FollowApiHolder;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.follow.tag.model.TagListResponse;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TagListLoader extends BasePager<TagListResponse, TagFollowItem> {

    @Override
    protected Observable<TagListResponse> createObservable() {
        String cursor = getLastCursor();
        return FollowApiHolder.getApi().fetchFavoriteTags(cursor, 20).map(this::convertResponse);
    }

    private TagListResponse convertResponse(ApiResponse response) {
        return buildTagList(response);
    }

    /**
     * A null item list still produces a non-null, empty tags list that carries the server's
     * cursor.
     */
    TagListResponse buildTagList(ApiResponse<com.dalrario.kwik.model.response.TagListResponse> response) {
        TagListResponse tagListResponse = new TagListResponse();
        tagListResponse.mCursor = response.getData().mCursor;
        tagListResponse.tags = new ArrayList<>();

        List<Tag> tags = response.getData().getItems();
        if (tags != null) {
            for (Tag tag : tags) {
                tagListResponse.tags.add(new TagFollowItem(tag));
            }
        }

        return tagListResponse;
    }

    // The first page is requested without a cursor.
    private String getLastCursor() {
        // Also falls back to null when no response has been stored yet, so a missing previous
        // response is never dereferenced.
        return isFirstPage() || getLastResponse() == null ? null : getLastResponse().getCursor();
    }

}
