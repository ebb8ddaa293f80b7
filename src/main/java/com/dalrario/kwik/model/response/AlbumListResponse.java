/*
 * Wraps an album list built in code as a one-page PageResult; no cursor is kept, so hasMore always
 * returns false.
 */
package com.dalrario.kwik.model.response;

import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class AlbumListResponse implements PageResult<Album> {
    public final List<Album> albums;

    public AlbumListResponse(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public List<Album> getItems() {
        return albums;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
