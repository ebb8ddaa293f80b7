/*
 * Search bar container that wires three inflated children: a back view, a BackPressedEditText and
 * a clear view. A text watcher keeps a trimmed keyword and shows the clear view only when it is
 * non-empty. The keyboard's search action writes the keyword back, hides the keyboard and notifies
 * listeners. Back and clear clicks also notify listeners, in the order they were added.
 */
package com.dalrario.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.util.KeyboardUtils;
import com.dalrario.utility.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLayout extends RelativeLayout implements TextWatcher, TextView.OnEditorActionListener {
  private BackPressedEditText editText;
  private View backView;
  private View clearView;
  private String keyword;
  private List<SearchListener> listeners;

  public SearchLayout(Context context) {
    this(context, null);
  }

  public SearchLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  /**
   * These ids must exist among the children once inflation ends, and the edit text must be a
   * BackPressedEditText or the cast fails; the clear view starts hidden.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    backView = findViewById(R.id.search_back_view);
    backView.setOnClickListener(this::onBackClick);
    editText = (BackPressedEditText) findViewById(R.id.search_edit_text);
    editText.setOnEditorActionListener(this);
    editText.addTextChangedListener(this);
    clearView = findViewById(R.id.search_clear_view);
    clearView.setVisibility(View.GONE);
    clearView.setOnClickListener(this::onClearClick);
  }

  private void onBackClick(View v) {
    dispatchBack();
  }

  private void onClearClick(View v) {
    clearInput();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the search action is consumed; other actions return false so default handling runs. The
    // keyword stays null until the first text change, and search ignores a null keyword.
    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
      search(keyword);
      return true;
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Trimming turns "  cat " into "cat", and whitespace-only input counts as empty, which hides
    // the clear view.
    keyword = s != null ? s.toString().trim() : "";
    clearView.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
  }

  public void addListener(SearchListener listener) {
    // The list is created lazily and duplicates are not checked, so a listener added twice is
    // called twice.
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add(listener);
  }

  public void showInput() {
    editText.requestFocus();
    KeyboardUtils.showKeyboard(editText);
  }

  public void hideInput() {
    editText.clearFocus();
    KeyboardUtils.hideKeyboard(editText);
  }

  private void search(String keyword_) {
    if (TextUtils.isEmpty(keyword_)) {
      return;
    }

    // Writing the trimmed keyword back fires afterTextChanged with the same value. The keyboard
    // helper receives the context cast to Activity, so this layout needs an Activity context.
    keyword = keyword_;
    editText.setText(keyword_);
    editText.setSelection(editText.getText().length());
    KeyboardUtils.hideKeyboard((Activity) getContext());
    dispatchSearch(keyword_);
  }

  private void clearInput() {
    clearView.setVisibility(View.GONE);
    // setText fires afterTextChanged, which empties the keyword before listeners hear onClear.
    editText.setText("");
    dispatchClear();
  }

  private void dispatchBack() {
    if (listeners != null) {
      for (SearchListener listener : listeners) {
        listener.onBack();
      }
    }
  }

  private void dispatchSearch(String keyword_) {
    if (listeners != null) {
      for (SearchListener listener : listeners) {
        listener.onSearch(keyword_);
      }
    }
  }

  private void dispatchClear() {
    if (listeners != null) {
      for (SearchListener listener : listeners) {
        listener.onClear();
      }
    }
  }

  /**
   * Every callback has an empty default, so a listener implements only the ones it needs.
   */
  public interface SearchListener {
    default void onBack() {}

    default void onSearch(String keyword) {}

    default void onClear() {}
  }
}
