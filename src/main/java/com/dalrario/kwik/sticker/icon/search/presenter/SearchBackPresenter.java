/*
 * Makes the back key, when pressed inside the search field, hide the soft keyboard and drop the
 * field's focus without closing the search. onViewBound must find the field before onModelBound
 * sets the listener on it.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.widget.BackPressedEditText;

public final class SearchBackPresenter extends Presenter<Object, SearchModel> {
  private BackPressedEditText searchEditText;

  public SearchBackPresenter() {
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.searchEditText = (BackPressedEditText)this.findView(R.id.search_edit_text);
  }

  @Override
  protected void onModelBound(Object model, SearchModel context) {
    super.onModelBound(model, context);
    this.searchEditText.setOnBackPressedListener(() -> {
      this.hideKeyboardAndClearFocus();
    });
  }

  private void hideKeyboardAndClearFocus() {
    // The keyboard is hidden twice: once through the activity held in the model, and once through
    // the field itself with the kpswitch helper.
    KeyboardUtils.hideKeyboard(this.getContext2().eventRegistry);
    cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(this.searchEditText);
    this.searchEditText.clearFocus();
  }
}
