package com.dalrario.kwik.profile.notice.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.util.RelativeTimeUtil;

/**
 * Shows how long ago the notice happened. The text is worked out at bind time, so it stays fixed
 * until the row binds again.
 */
public class TimePresenter extends BaseViewHolder<Notice> {

  private TextView timeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    timeView = (TextView) getView();
  }

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    String relativeTime = RelativeTimeUtil.getTimeAgo(item.getTime());
    timeView.setText(relativeTime);
  }
}
