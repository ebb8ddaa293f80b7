package com.dalrario.kwik.music.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dalrario.kwik.callback.EditCallback;
import com.dalrario.kwik.util.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The music chooser's search box. Typing reports each query through onPathReady, the editor
 * action or a picked history entry reports the search through onFinished (the flag tells whether
 * it was picked rather than typed), clearing the box reports onCancel and closing reports
 * onToggled(false). Searches are kept in the history of the creator's page.
 */
public class SearchLayout extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener {

  /**
   * Names the page whose search history is shown and written.
   */
  public abstract static class SearchHistoryFragmentCreator {
    protected abstract String getPageName();
  }

  private final EditText editText;
  private final TextView cancelView;
  private ListPopupWindow popup;
  private final List<String> popupItems = new ArrayList<>();
  /** True while the popup's first row is the "search for" tip rather than a history entry. */
  private boolean tipShown;

  private EditCallback listener;
  private SearchHistoryFragmentCreator historyCreator;
  private int searchTipsFormatRes;
  private boolean showSearchTips;
  private boolean settingKeyword;

  public SearchLayout(Context context) {
    this(context, null);
  }

  public SearchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);

    editText = new EditText(context);
    editText.setSingleLine(true);
    editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    editText.addTextChangedListener(this);
    editText.setOnEditorActionListener(this);
    addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

    cancelView = new TextView(context);
    cancelView.setText(android.R.string.cancel);
    cancelView.setPadding(24, 0, 24, 0);
    cancelView.setOnClickListener(v -> close());
    addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void setSearchHint(CharSequence hint) {
    editText.setHint(hint);
  }

  public void setSearchHistoryFragmentCreator(SearchHistoryFragmentCreator creator) {
    historyCreator = creator;
  }

  public void setSearchListener(EditCallback listener) {
    this.listener = listener;
  }

  public void setSearchTipsFormatRes(int res) {
    searchTipsFormatRes = res;
  }

  public void setShowSearchTips(boolean show) {
    showSearchTips = show;
  }

  /**
   * Replaces the box's text without reporting it as typed.
   */
  public void setSearchKeyword(String keyword) {
    settingKeyword = true;
    editText.setText(keyword);
    editText.setSelection(editText.getText().length());
    settingKeyword = false;
  }

  public String getSearchKeyword() {
    return editText.getText().toString().trim();
  }

  /**
   * Shows the page's earlier searches under the box; nothing when there are none.
   */
  public void showSearchHistory() {
    editText.requestFocus();
    List<String> history = historyCreator == null ? null : SearchHistory.getSearchHistory(historyCreator.getPageName());
    popupItems.clear();
    tipShown = false;
    if (history != null) {
      popupItems.addAll(history);
    }
    showPopup();
  }

  /**
   * Closes the search when it is open; false when there was nothing to close.
   */
  public boolean onBackPressed() {
    if (getVisibility() != VISIBLE) {
      return false;
    }
    close();
    return true;
  }

  private void close() {
    dismissPopup();
    setSearchKeyword("");
    if (listener != null) {
      listener.onToggled(false);
    }
  }

  private void submit(String keyword, boolean picked) {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    dismissPopup();
    if (historyCreator != null) {
      SearchHistory.addSearchHistory(historyCreator.getPageName(), keyword);
    }
    if (listener != null) {
      listener.onFinished(keyword, picked, historyCreator == null ? null : historyCreator.getPageName());
    }
  }

  private void showPopup() {
    if (popupItems.isEmpty() || getWindowToken() == null) {
      dismissPopup();
      return;
    }
    if (popup == null) {
      popup = new ListPopupWindow(getContext());
      popup.setAnchorView(this);
      popup.setOnItemClickListener((parent, view, position, id) -> {
        if (tipShown && position == 0) {
          submit(getSearchKeyword(), false);
        } else {
          String keyword = popupItems.get(position);
          setSearchKeyword(keyword);
          submit(keyword, true);
        }
      });
    }
    popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(popupItems)));
    popup.show();
  }

  private void dismissPopup() {
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      submit(getSearchKeyword(), false);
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
    if (settingKeyword) {
      return;
    }
    String keyword = s.toString().trim();
    if (listener != null) {
      if (keyword.isEmpty()) {
        listener.onCancel();
      } else {
        listener.onPathReady(keyword);
      }
    }
    if (keyword.isEmpty()) {
      showSearchHistory();
    } else if (showSearchTips && searchTipsFormatRes != 0) {
      popupItems.clear();
      popupItems.add(getContext().getString(searchTipsFormatRes, keyword));
      tipShown = true;
      showPopup();
    } else {
      dismissPopup();
    }
  }
}
