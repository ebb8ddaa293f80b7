package com.dalrario.kwik.profile.notice.official;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.OfficialMessage;
import com.dalrario.kwik.profile.notice.official.item.OfficialAvatarPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialImagePresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialLayoutPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialTextPresenter;
import com.dalrario.kwik.profile.notice.official.item.OfficialTimePresenter;
import com.dalrario.util.ViewUtils;

/**
 * Each row is one official message, built from five presenters that share the official_item
 * layout.
 */
public class OfficialAdapter extends BaseRecyclerAdapter<OfficialMessage> {
  @Override
  protected View createView(ViewGroup paramViewGroup, int paramInt) {
    return ViewUtils.inflate(paramViewGroup, R.layout.official_item);
  }
  
  @Override
  protected BaseViewHolder<OfficialMessage> setPendingPosition(int paramInt) {
    BaseViewHolder<OfficialMessage> baseViewHolder = new BaseViewHolder<>();
    // Each presenter is keyed to the view id it binds inside official_item, so every id here must
    // exist in that layout.
    baseViewHolder.add(R.id.official_message_time, new OfficialTimePresenter())
      .add(R.id.official_message_layout, new OfficialLayoutPresenter())
      .add(R.id.official_message_avatar, new OfficialAvatarPresenter())
      .add(R.id.official_message_text, new OfficialTextPresenter())
      .add(R.id.official_message_image, new OfficialImagePresenter());
    return baseViewHolder;
  }
}
