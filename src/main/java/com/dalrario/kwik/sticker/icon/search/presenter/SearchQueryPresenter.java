/*
 * Turns typing in the search field into new searches: text changes are debounced for 100 ms on the
 * main scheduler and filtered against the pager's current query, then stored in the pager, which
 * is then reset. The pager comes from the fragment in SearchModel and must be a
 * StickerSearchPager, or the cast fails.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.search.pager.StickerSearchPager;
import com.dalrario.retrofit.utils.RetrofitSchedulers;

import java.util.concurrent.TimeUnit;

public final class SearchQueryPresenter extends Presenter<Object, SearchModel> {
  private EditText searchEditText;

  public SearchQueryPresenter() {
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.searchEditText = (EditText)this.findView(R.id.search_edit_text);
  }

  @Override
  @SuppressLint({"CheckResult"})
  protected void onModelBound(Object model, SearchModel context) {
    super.onModelBound(model, context);
    final StickerSearchPager pager = (StickerSearchPager)context.pager.getPageLoader();
    // skipInitialValue drops the text emitted on subscription, so binding does not start a search,
    // and debounce turns quickly typed "cat" into one search instead of three.
    RxTextView.textChanges(this.searchEditText).skipInitialValue().debounce(100L, TimeUnit.MILLISECONDS, RetrofitSchedulers.MAIN).filter((query) -> {
      // Skips the reset when the settled text equals the stored query, for example after typing a
      // letter and deleting it within 100 ms.
      return isQueryChanged(pager, query);
    }).subscribe((query) -> {
      applyQuery(pager, query);
    }, ErrorReporter::report);
  }

  private static boolean isQueryChanged(StickerSearchPager pager, CharSequence query) {
    return !TextUtils.equals(query, pager.getQuery());
  }

  private static void applyQuery(StickerSearchPager pager, CharSequence query) {
    pager.setQuery(query.toString());
    pager.reset();
  }
}
