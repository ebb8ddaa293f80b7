/*
 * Fills a row's text views: language_0 and language_1 both get the native name, and language_en
 * gets the English name.
 */
package com.dalrario.kwik.homepage.language.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.model.LanguageItem;

public class LanguageTextPresenter extends BaseViewHolder<LanguageItem> {
  private TextView language0View;
  private TextView language1View;
  private TextView languageEnView;

  @Override protected void onViewBound() {
    super.onViewBound();
    language0View = (TextView) findView(R.id.language_0);
    language1View = (TextView) findView(R.id.language_1);
    languageEnView = (TextView) findView(R.id.language_en);
  }

  @Override protected void onModelBound(LanguageItem item, ItemBindParams bindParams) {
    super.onModelBound(item, bindParams);
    // Both views receive the same native name; the offset presenter moves the top and bottom views
    // that hold them.
    language0View.setText(item.mLanguage.nativeName);
    language1View.setText(item.mLanguage.nativeName);
    languageEnView.setText(item.mLanguage.englishName);
  }
}
