/*
 * Builds holders for the music row: type 1 gets a MusicItemHolder child, type 2 (the final "more"
 * cell) gets a MusicMoreHolder, and any other type returns a holder with no child.
 */
package com.dalrario.kwik.search.result.recommend.music;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.result.recommend.RecommendAdapter;

public class MusicAdapter extends RecommendAdapter {

  @Override
  protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
    BaseViewHolder<Feed> holder = new BaseViewHolder<>();
    if (viewType == 1) {
      holder.addChild(0, new MusicItemHolder());
    } else if (viewType == 2) {
      holder.addChild(0, new MusicMoreHolder());
    }

    return holder;
  }
}
