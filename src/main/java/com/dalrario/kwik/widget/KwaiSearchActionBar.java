/*
 * Turns an action bar into a search bar. It switches between a title mode and a search mode that
 * shows a text field. The right button opens search. The left button or the host's back press
 * closes search if it is open, and otherwise the left button finishes the activity. Registered
 * SearchListener objects get open and close events and the trimmed query text, which comes from
 * each edit, from the keyboard search action, and as "" on close.
 */
package com.dalrario.kwik.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class KwaiSearchActionBar extends KwaiActionBar {
  private EditText searchEditText;
  private List<SearchListener> searchListeners;

  public KwaiSearchActionBar(Context context) {
    super(context);
  }

  public KwaiSearchActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KwaiSearchActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Sets both button icons and click handlers, wires the text field's watcher and editor action,
   * and registers back handling. This must run after inflation so that the buttons and
   * R.id.edit_text exist.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ((ImageView) getLeftButton()).setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_nav_back));
    ((ImageView) getRightButton()).setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_nav_search));
    setLeftListener(v -> onNavigationClick(v));
    rightListener = v -> openSearch(v);
    searchEditText = (EditText) findViewById(R.id.edit_text);
    // Every edit, including programmatic setText calls, pushes the trimmed text to the listeners,
    // so they filter live rather than only on submit.
    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public final void afterTextChanged(Editable s) {
        dispatchSearchText(StringUtils3.toStringOrEmpty(s).trim());
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public final void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    searchEditText.setOnEditorActionListener((v, actionId, keyEvent) -> {
      return onEditorAction(v, actionId, keyEvent);
    });

    // Back presses are intercepted only when hosted by HostActivity. The callback returns true
    // only when it actually closed the search, so an ordinary back press still proceeds.
    if (getContext() instanceof HostActivity) {
      ((HostActivity) getContext()).addBackPressListener(() -> {
        return handleBack();
      });
    }
  }

  private boolean handleBack() {
    return closeSearch();
  }

  /**
   * The list is created lazily, so while no listener is added the dispatch loops are skipped.
   * Adding the same listener twice makes it fire twice.
   */
  public final void addSearchListener(SearchListener listener) {
    if (searchListeners == null) {
      searchListeners = new ArrayList<>();
    }
    searchListeners.add(listener);
  }

  private void onNavigationClick(View v) {
    // closeSearch returns false when search is not showing, so a tap leaves the screen only from
    // title mode. The cast assumes the context is an Activity.
    if (!closeSearch()) {
      ((Activity) getContext()).finish();
    }
  }

  /**
   * The search action is consumed (true) even for blank text, so the keyboard stays up and nothing
   * is dispatched. Other actions return false and keep default handling.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String trim = StringUtils3.toStringOrEmpty(searchEditText.getText()).trim();
      if (!TextUtils.isEmpty(trim)) {
        dispatchSearchText(trim);
        KeyboardUtils.hideKeyboard((Activity) getContext());
      }
      return true;
    }
    return false;
  }

  /**
   * Restores title mode, hides the keyboard, sends onSearchClosed, and then sends "" so listeners
   * can clear any filter. Returns false when the field is already hidden, which lets back and
   * navigation fall through.
   */
  private boolean closeSearch() {
    if (searchEditText.getVisibility() == View.VISIBLE) {
      getRightButton().setVisibility(View.VISIBLE);
      getTitleTextView().setVisibility(View.VISIBLE);
      searchEditText.setVisibility(View.GONE);
      KeyboardUtils.hideKeyboard((Activity) getContext());
      if (!CollectionUtils.isEmpty(searchListeners)) {
        for (SearchListener listener : searchListeners) {
          listener.onSearchClosed();
        }
      }
      dispatchSearchText("");
      return true;
    }
    return false;
  }

  private void dispatchSearchText(String text) {
    if (!CollectionUtils.isEmpty(searchListeners)) {
      for (SearchListener listener : searchListeners) {
        listener.onSearchTextChanged(text);
      }
    }
  }

  /**
   * The button and title become INVISIBLE rather than GONE, so the bar's layout keeps their space
   * while the field is shown.
   */
  private void openSearch(View v) {
    getRightButton().setVisibility(View.INVISIBLE);
    getTitleTextView().setVisibility(View.INVISIBLE);
    searchEditText.setVisibility(View.VISIBLE);
    searchEditText.setFocusable(true);
    searchEditText.setFocusableInTouchMode(true);
    searchEditText.requestFocus();
    KeyboardUtils.showKeyboard(searchEditText, false);
    if (!CollectionUtils.isEmpty(searchListeners)) {
      for (SearchListener listener : searchListeners) {
        listener.onSearchOpened();
      }
    }
    // Clearing after onSearchOpened fires the watcher, so listeners receive "" right after the
    // open event.
    searchEditText.setText("");
  }

  public interface SearchListener {
    void onSearchTextChanged(String text);

    void onSearchOpened();

    void onSearchClosed();
  }
}
