/*
 * Fills the drafts entry's badge label. Once the view is bound it caches the text view, and on
 * each model bind it sets a white-tinted storage icon at the start edge and the drafts string. The
 * Boolean model is only passed on to the superclass; nothing here reads it.
 */
package com.dalrario.kwik.profile.drafts2;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.profile.R;

public class DraftBadgePresenter extends BaseViewHolder<Boolean> {

  private TextView badgeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    badgeView = (TextView)findView(R.id.tv_post_badge);
  }

  @Override
  protected void onModelBound(Boolean holder, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(holder, params);

    Drawable icon = DesignDrawables.tintedResource(
        R.drawable.ic_download_storage, R.color.color_ffffff);
    badgeView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    badgeView.setText(R.string.drafts);
  }
}
