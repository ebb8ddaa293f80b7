/*
 * Builds list rows for official notices. Each row inflates official_item and gets a composite
 * holder made of five child presenters. Each child owns one view id (time, card layout, avatar,
 * text or image) and binds its own part of the same OfficialNotice.
 */
package com.dalrario.kwik.profile.notice.official;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.profile.notice.official.item.OfficialAvatarPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialImagePresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialLayoutPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialTextPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialTimePresenter;
import com.dalrario.util.ViewUtils;

public class OfficialAdapter extends BaseRecyclerAdapter<OfficialNotice> {
  @Override
  protected View createView(ViewGroup paramViewGroup, int paramInt) {
    // The int view type is not read, so every row uses the same layout.
    return ViewUtils.inflateView(paramViewGroup, R.layout.official_item);
  }
  
  @Override
  protected BaseViewHolder<OfficialNotice> setPendingPosition(int paramInt) {
    BaseViewHolder<OfficialNotice> baseViewHolder = new BaseViewHolder<>();
    baseViewHolder.addChild(R.id.official_message_time, new OfficialTimePresenter())
      .addChild(R.id.official_message_layout, new OfficialLayoutPresenter())
      .addChild(R.id.official_message_avatar, new OfficialAvatarPresenter())
      .addChild(R.id.official_message_text, new OfficialTextPresenter())
      .addChild(R.id.official_message_image, new OfficialImagePresenter());
    return baseViewHolder;
  }
}
