/*
 * Builds holders for the hashtag row: type 1 gets a TagItemHolder child, type 2 (the final "more"
 * cell) gets a TagMoreHolder, and any other type returns a holder with no child.
 */
package com.dalrario.kwik.search.result.recommend.tag;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.result.recommend.RecommendAdapter;

public class TagAdapter extends RecommendAdapter {

  @Override
  protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
    BaseViewHolder<Feed> holder = new BaseViewHolder<>();
    if (viewType == 1) {
      holder.addChild(0, new TagItemHolder());
    } else if (viewType == 2) {
      holder.addChild(0, new TagMoreHolder());
    }

    return holder;
  }
}
