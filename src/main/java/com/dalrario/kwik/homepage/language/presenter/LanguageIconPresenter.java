/*
 * Shows a language's icon drawable in the row's icon ImageView, hiding the view when the language
 * has no icon resource.
 */
package com.dalrario.kwik.homepage.language.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.util.ResourceUtils;

public class LanguageIconPresenter extends BaseViewHolder<LanguageItem> {
  private ImageView iconView;

  @Override protected void onViewBound() {
    // LanguageViewHolder attaches this presenter to R.id.icon, so the bound view itself is the
    // ImageView.
    iconView = (ImageView) getView();
  }

  @Override protected void onModelBound(LanguageItem item, ItemBindParams bindParams) {
    super.onModelBound(item, bindParams);
    final int iconRes = item.mLanguage.iconRes;
    // A resource id of 0 means no icon; VISIBLE is set again in the other branch because a
    // recycled row may have been hidden.
    if (iconRes == 0) {
      iconView.setVisibility(View.GONE);
    } else {
      iconView.setVisibility(View.VISIBLE);
      final Drawable d = ResourceUtils.getDrawable(iconRes);
      iconView.setImageDrawable(d);
    }
  }
}
