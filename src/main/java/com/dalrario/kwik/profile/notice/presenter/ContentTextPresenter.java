package com.dalrario.kwik.profile.notice.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;

/**
 * Shows the raw server content text with no formatting.
 */
public class ContentTextPresenter extends BaseViewHolder<Notice> {

  private TextView contentView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    contentView = (TextView) getView();
  }

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    contentView.setText(item.getContent());
  }
}
