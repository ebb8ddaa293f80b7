/*
 * Wraps a fixed list of Media as one page: getItems returns the list given to the constructor, and
 * hasMore is always false, so no further page follows.
 */
package com.dalrario.kwik.mediapick.response;

import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class MediaListResponse implements PageResult<Media> {

  public MediaListResponse(List<Media> items) {
    this.items = items;
  }

  private List<Media> items;

  @Override
  public List<Media> getItems() {
    return items;
  }

  @Override
  public boolean hasMore() {
    return false;
  }
}
