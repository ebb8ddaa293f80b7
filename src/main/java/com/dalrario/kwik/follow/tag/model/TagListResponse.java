/*
 * A page of tag rows whose items come from the public tags field, which getItems returns as is.
 */
package com.dalrario.kwik.follow.tag.model;

import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;

public class TagListResponse extends ResponseList<TagFollowItem> {

    public List<TagFollowItem> tags;

    @Override
    public List<TagFollowItem> getItems() {
        return tags;
    }
}
