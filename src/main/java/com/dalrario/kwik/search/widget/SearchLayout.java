/*
 * Search bar widget: an editor with a clear button and a rotating hint line, which forwards what
 * the user does to one SearchListener. Each text change reports onQueryChanged or onEmptyQuery.
 * The keyboard search key, or a suggestion tap arriving through onSearchEvent, records history and
 * calls onSearch. Focus changes also notify the listener and set pendingClear, which lets
 * consumeBack turn a back press into a reset. resetSearch empties the editor through the same
 * text-change path and uses suppressClear to keep that clearing from reporting an empty query.
 */
package com.dalrario.kwik.search.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchEventListener;
import com.dalrario.kwik.search.g.b.analytics.HomeLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.SearchHistory;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.widget.SafeEditText;

public class SearchLayout extends RelativeLayout
  implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener,
  SearchEventListener {
  private SafeEditText searchEditor;
  private ImageView clearButton;
  private ViewGroup searchBox;
  private ImageView searchIcon;
  private TextSwitcher hintSwitcher;
  private SearchListener listener;
  private String keyword;
  /**
   * Set once the listener has been told about a query, or about an empty query, on a focus change;
   * consumeBack resets the bar only while it is true, and then clears it.
   */
  private boolean pendingClear = false;
  /**
   * When false, the next empty text change is swallowed and the flag goes back to true;
   * resetSearch sets it to false just before emptying the editor.
   */
  private boolean suppressClear = true;
  private ImageView focusView;
  private int hintIndex;
  private String[] hints;
  private boolean hintsEnabled = false;
  // Shows the next hint every 3 seconds
  private Runnable hintRunnable = new Runnable() {
    public void run() {
      // hintIndex only grows, and the modulo walks the array in a loop; with three hints, for
      // example, the order is 0, 1, 2, 0.
      hintSwitcher.setText(hints[hintIndex++ % hints.length]);
      HomeLogger.logShowHotSearchText(((TextView) hintSwitcher.getCurrentView()).getText().toString());
      // Reschedules itself. It stops in onDetachedFromWindow, when setSearchHints gets no hints, or
      // when restartHints removes it first.
      ThreadUtils3.postDelayed(this, 3000L);
    }
  };

  public SearchLayout(Context context) {
    super(context);
  }

  public SearchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  protected void onFinishInflate() {
    super.onFinishInflate();
    // The child views exist only after this inflate, so every findViewById below depends on it.
    LayoutInflater.from(getContext()).inflate(R.layout.layout_search_box, this);
    this.setGravity(Gravity.CENTER_VERTICAL);
    this.searchBox = this.findViewById(R.id.search_box);
    this.searchBox.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_f4f3f3, 50));
    this.searchIcon = ((ImageView) this.findViewById(R.id.search_icon));
    this.hintSwitcher = ((TextSwitcher) this.findViewById(R.id.textSwitcher));
    this.searchEditor = ((SafeEditText) this.findViewById(R.id.search_editor));
    this.clearButton = ((ImageView) this.findViewById(R.id.search_clear_button));
    this.focusView = ((ImageView) this.findViewById(R.id.search_focus));
    this.searchEditor.setOnFocusChangeListener(this);
    this.searchEditor.setOnEditorActionListener(this);
    this.searchEditor.addTextChangedListener(this);
    this.searchIcon
      .setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_common_searchbar, R.color.color_000000_alpha_20));
    this.hintSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
      public View makeView() {
        TextView textView = new TextView(SearchLayout.this.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        textView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_20));
        return textView;
      }
    });
    // Tapping the hint moves focus into the editor, and onFocusChange then hides the hint.
    this.hintSwitcher.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        HomeLogger.logClickHotSearchText(((TextView) SearchLayout.this.hintSwitcher.getCurrentView()).getText().toString());
        SearchLayout.this.searchEditor.requestFocus();
        SearchLayout.this.searchEditor.requestFocusFromTouch();
      }
    });
    this.clearButton
      .setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_error, R.color.color_000000_alpha_24));
    this.clearButton.setOnClickListener(this);
  }

  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThreadUtils3.removeCallbacks(this.hintRunnable);
  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // The keyboard's search key.
    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
      // A null source with type 1 marks a search started from the keyboard.
      this.submitSearch(null, 1);
      return true;
    } else {
      return false;
    }
  }

  public void setSearchHints(String[] hint) {
    // The editor's own hint is emptied so that only the switcher shows hint text; null or empty
    // hints stop the rotation.
    this.setSearchHint("");
    this.hints = hint;
    if (!CollectionUtils.isArrayEmpty(this.hints)) {
      this.restartHints();
    } else {
      ThreadUtils3.removeCallbacks(this.hintRunnable);
    }

  }

  private void restartHints() {
    // Removing first keeps a single self-rescheduling chain running; posting without removing
    // would start a second one.
    ThreadUtils3.removeCallbacks(this.hintRunnable);
    ThreadUtils3.post(this.hintRunnable);
  }

  public void onFocusChange(View v, boolean hasFocus) {
    // Focus changes while the activity is finishing are ignored.
    if (v.getContext() instanceof Activity && ((Activity) v.getContext()).isFinishing()) {
      return;
    }
    if (hasFocus) {
      this.hintSwitcher.setVisibility(View.GONE);
      this.searchEditor.requestFocus();
      this.searchEditor.requestFocusFromTouch();
      // Focusing an empty bar reports onEmptyQuery, and pendingClear is set only when a listener
      // received that call.
      if (TextUtils.isEmpty(this.keyword) && this.listener != null) {
        this.listener.onEmptyQuery();
        this.pendingClear = true;
      }
    } else if (!TextUtils.isEmpty(this.keyword)) {
      if (this.listener != null) {
        this.listener.onQueryChanged(this.keyword);
        this.pendingClear = true;
      }
      KeyboardUtils.hideKeyboard((Activity) this.getContext());
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public void afterTextChanged(Editable s) {
    // Trimmed, so "  cat " is reported as "cat", and whitespace-only text counts as empty and
    // hides the clear button.
    this.keyword = s != null ? s.toString().trim() : "";
    this.clearButton.setVisibility(TextUtils.isEmpty(this.keyword) ? View.GONE : View.VISIBLE);
    if (this.listener == null) {
      return;
    }
    if (TextUtils.isEmpty(this.keyword)) {
      // During resetSearch suppressClear is false, so the emptying done there skips onEmptyQuery
      // and only sets the flag back to true.
      if (this.suppressClear) {
        this.listener.onEmptyQuery();
      } else {
        this.suppressClear = true;
      }
    } else {
      this.listener.onQueryChanged(this.keyword);
    }
  }

  public void onClick(View view) {
    if (view.getId() == R.id.search_clear_button) {
      this.resetSearch(false);
    }

  }

  public void onSearchEvent(String source,int type, String content) {
    // Empty content is ignored. setSearchKeyword triggers afterTextChanged, which notifies
    // onQueryChanged and stores the trimmed text that onSearch then receives.
    if (TextUtils.isEmpty(content)) {
      return;
    }
    this.setSearchKeyword(content);
    // If the editor had focus, this moves it away, which runs the focus-lost branch of
    // onFocusChange.
    this.focusView.requestFocus();
    KeyboardUtils.hideKeyboard((Activity) this.getContext());
    SearchHistory.addSearchHistory("search_page", this.keyword);
    if (this.listener != null) {
      this.listener.onSearch(this.keyword, source,type, "");
    }

  }

  public void setSearchListener(SearchListener listener) {
    this.listener = listener;
  }

  public void setSearchHint(CharSequence hint) {
    this.searchEditor.setHint(hint);
  }

  public boolean consumeBack() {
    // Consumes the back press only after a focus change has notified the listener; clearing the
    // flag afterwards means a second back press is not consumed.
    if (this.pendingClear) {
      this.resetSearch(true);
      this.pendingClear = false;
      return true;
    } else {
      return false;
    }
  }

  public void setSearchKeyword(String keyword) {
    this.keyword = keyword;
    this.searchEditor.setText(keyword);
    // Puts the cursor after the last character.
    this.searchEditor.setSelection(this.searchEditor.getText().length());
  }

  private void resetSearch(boolean notify) {
    // Must come before setText("") below, whose afterTextChanged reads the flag and sets it back
    // to true.
    this.suppressClear = false;
    this.clearButton.setVisibility(GONE);
    this.hintSwitcher.setVisibility(View.VISIBLE);
    this.searchEditor.clearFocus();
    // Focus goes to focusView so the editor does not keep it after being cleared.
    this.focusView.requestFocus();
    this.searchEditor.setText("");
    KeyboardUtils.hideKeyboard((Activity) this.getContext());
    this.listener.onClear(notify);
  }

  public void submitSearch(String source,int type) {
    // Reads the editor directly instead of using keyword, so the submitted text always matches
    // what is shown, trimmed; empty text submits nothing.
    this.keyword = StringUtils3.toStringOrEmpty(this.searchEditor.getText()).trim();
    if (!TextUtils.isEmpty(this.keyword)) {
      this.focusView.requestFocus();
      KeyboardUtils.hideKeyboard((Activity) this.getContext());
      SearchHistory.addSearchHistory("search_page", this.keyword);
      if (this.listener != null) {
        this.listener.onSearch(this.keyword, source,type, "");
      }

    }
  }

  /**
   * Receives every search-bar event; the widget holds at most one, set by setSearchListener.
   */
  public interface SearchListener {
    void onQueryChanged(String query);

    void onEmptyQuery();

    void onSearch(String keyword,String source,int type, String extra);

    void onClear(boolean notify);
  }
}
