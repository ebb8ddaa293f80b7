package com.dalrario.kwik.profile.notice.presenter;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;

/**
 * Shows the notice's photo only for types 1, 2, 5, 9 and 12 when the feed still exists.
 */
public class PhotoPresenter extends BaseViewHolder<Notice> {

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    KwaiImageView view = (KwaiImageView) getView();
    Feed feed = item.getFeed();

    switch (item.getType()) {
      case 1:
      case 2:
      case 5:
      case 9:
      case 12:
        //photo may be deleted
        if (feed == null) {
          view.setVisibility(View.GONE);
          // Clearing the controller keeps a recycled row from showing an earlier item's image.
          view.setController(null);
        } else {
          view.setVisibility(View.VISIBLE);
          view.setBackgroundResource(R.color.color_000000_alpha_12);
          view.setFeedImage(feed, PhotoImageSize.MIDDLE);
        }
        break;
      default:
        view.setVisibility(View.GONE);
        view.setController(null);
    }
  }
}
