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
  protected void onViewCreated() {
    super.onViewCreated();
    contentView = (TextView) getView();
  }

  @Override
  protected void bind(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.bind(item, params);
    contentView.setText(item.getContent());
  }
}
