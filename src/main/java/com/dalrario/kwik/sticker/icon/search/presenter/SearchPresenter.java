/*
 * Shows the search input and closes the search on three triggers: the layout's back callback, the
 * activity's back key, and a StickerSelectEvent from the event bus. Closing hides the input and
 * the keyboard and removes the search fragment held in the model. The registrations made in
 * onModelBound are undone in onDestroy, so the two must stay paired.
 */
package com.dalrario.kwik.sticker.icon.search.presenter;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.widget.SearchLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SearchPresenter extends Presenter<Object, SearchModel> implements BackPressListener {
  private SearchLayout searchLayout;

  public SearchPresenter() {
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.searchLayout = (SearchLayout)this.findView(R.id.search_layout);
  }

  @Override
  protected void onModelBound(Object model, SearchModel context) {
    super.onModelBound(model, context);
    this.searchLayout.showInput();
    this.searchLayout.addListener(new SearchLayout.SearchListener() {
      @Override
      public void onBack() {
        SearchPresenter.this.closeSearch();
      }
    });
    // Registers with the activity so that onBackPressed below receives back presses while the
    // search is open.
    context.eventRegistry.addBackPressListener(this);
    if (context.eventBus != null) {
      context.eventBus.register(this);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SearchModel context = this.getContext2();
    context.eventRegistry.removeBackPressListener(this);
    if (context.eventBus != null) {
      context.eventBus.unregister(this);
    }

  }

  @Override
  public boolean onBackPressed() {
    this.closeSearch();
    // Returns true, so the back press is reported as handled each time this listener is called.
    return true;
  }

  /**
   * Delivered on the main thread because closeSearch touches views and fragment transactions.
   */
  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onEvent(StickerSelectEvent event) {
    this.closeSearch();
  }

  void closeSearch() {
    this.searchLayout.hideInput();
    KeyboardUtils.hideKeyboard(this.getContext2().eventRegistry);
    // commitAllowingStateLoss lets the removal go through even after the activity has saved its
    // state, though the change is then missing from that saved state.
    this.getContext2().pager.getFragmentManager().beginTransaction().remove(this.getContext2().pager).commitAllowingStateLoss();
  }
}
