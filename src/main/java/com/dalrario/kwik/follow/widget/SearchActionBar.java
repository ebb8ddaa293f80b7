/*
 * An action bar that swaps its title and right button for a search field. onFinishInflate finds
 * the children, wires the text field and buttons, and hooks the host's back press. Opening and
 * closing the search, each text edit and the IME search key all fan out to the registered
 * OnSearchListeners, in the order they were added. onQueryChanged receives trimmed text, and an
 * empty string when the search ends. The left button hides an open search or else finishes the
 * activity.
 */
package com.dalrario.kwik.follow.widget;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.follow.R;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class SearchActionBar extends RelativeLayout {
    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;

    /**
     * Starts true, but setupButtons installs a left listener, which turns it false.
     */
    private boolean useSystemBack = true;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private EditText searchEditText;

    /**
     * Created on the first addSearchListener call; until then it is null, which the notify methods
     * treat as no listeners.
     */
    private List<OnSearchListener> searchListeners;

    public SearchActionBar(Context context) {
        super(context);
    }

    public SearchActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchActionBar(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = (ImageView) findViewById(R.id.left_btn);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        searchEditText = (EditText) findViewById(R.id.edit_text);

        setupEditText();

        setupButtons();

        // Back-press handling is registered only when the context is a HostActivity.
        if (getContext() instanceof HostActivity) {
            ((HostActivity) getContext()).addBackPressListener(this::handleBackPress);
        }
    }

    /**
     * Returns true, consuming the back press, only when the search field was visible and has just
     * been hidden.
     */
    private boolean handleBackPress() {
        return hideSearchIfShown();  // true means to handle the backPress event
    }

    /**
     * Duplicates are not checked, so a listener added twice hears each event twice.
     */
    public void addSearchListener(OnSearchListener listener) {
        if (searchListeners == null) {
            searchListeners = new ArrayList<>();
        }
        searchListeners.add(listener);
    }

    private void setupEditText() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every edit, including the clear in showSearch, so listeners see each
            // keystroke as trimmed text; text that is only spaces arrives as "".
            @Override
            public void afterTextChanged(Editable s) {
                String text = StringUtils3.toStringOrEmpty(s).trim();
                notifyQueryChanged(text);
            }
        });

        searchEditText.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * For the IME search action, non-empty text is sent again and the keyboard is hidden. The
     * action is consumed even when the text is blank, and the keyboard then stays up. Other
     * actions return false, so default handling applies.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = StringUtils3.toStringOrEmpty(searchEditText.getText()).trim();
            if (!TextUtils.isEmpty(text)) {
                notifyQueryChanged(text);

                // Assumes the view's context is an Activity; any other context throws
                // ClassCastException here.
                KeyboardUtils.hideKeyboard((Activity) getContext());
            }
            return true;
        }

        return false;
    }

    /**
     * Whether the search is shown depends only on the edit text's visibility, which in this class
     * only showSearch and hideSearch change.
     */
    boolean hideSearchIfShown() {
        if (searchEditText.getVisibility() == VISIBLE) {
            hideSearch();
            return true;
        }

        return false;
    }

    /**
     * Order matters: listeners get onSearchOpened first. Clearing the text afterwards triggers the
     * watcher, so they next get onQueryChanged("").
     */
    void showSearch() {
        getRightView().setVisibility(INVISIBLE);
        getTitleTextView().setVisibility(INVISIBLE);
        searchEditText.setVisibility(VISIBLE);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        KeyboardUtils.showKeyboard(searchEditText);

        notifySearchOpened();

        // clear previous content
        searchEditText.setText("");
    }

    /**
     * Listeners get onSearchClosed, then onQueryChanged(""), which a SearchFilter treats as
     * showing every item. The field's text is left in place until the next showSearch clears it.
     */
    public void hideSearch() {
        getRightView().setVisibility(VISIBLE);
        getTitleTextView().setVisibility(VISIBLE);
        searchEditText.setVisibility(GONE);
        KeyboardUtils.hideKeyboard((Activity) getContext());

        notifySearchClosed();

        // notify the listeners that the query is finished
        notifyQueryChanged("");
    }

    private void notifySearchOpened() {
        if (!CollectionUtils.isEmpty(searchListeners)) {
            for (OnSearchListener listener : searchListeners) {
                listener.onSearchOpened();
            }
        }
    }

    private void notifySearchClosed() {
        if (!CollectionUtils.isEmpty(searchListeners)) {
            for (OnSearchListener listener : searchListeners) {
                listener.onSearchClosed();
            }
        }
    }

    private void notifyQueryChanged(String query) {
        if (!CollectionUtils.isEmpty(searchListeners)) {
            for (OnSearchListener listener : searchListeners) {
                listener.onQueryChanged(query);
            }
        }
    }

    /**
     * Both button clicks go through onLeftButtonClick and onRightButtonClick. The two set calls at
     * the end route them to onBackButtonClick and onSearchButtonClick, which turns off the
     * system-back path.
     */
    void setupButtons() {
        if (leftButton != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SearchActionBar.this.onLeftButtonClick(v);
                }
            });
        }

        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SearchActionBar.this.onRightButtonClick(v);
                }
            });
        }

        ActionBarStyler.applyDefaultIcon(leftButton);
        ActionBarStyler.setIconResource(rightButton, R.drawable.ic_titlebar_search);

        this.setLeftClickListener(this::onBackButtonClick);
        this.setRightClickListener(this::onSearchButtonClick);
    }

    /**
     * Back first closes an open search; the activity is finished only when the search is already
     * hidden.
     */
    private void onBackButtonClick(View view) {
        if (!hideSearchIfShown()) {
            ((Activity) getContext()).finish();
        }
    }

    private void onSearchButtonClick(View view) {
        showSearch();
    }

    /**
     * Does nothing when there is no title view. An empty or null title makes it INVISIBLE, so it
     * keeps its layout space. Returns this for chaining.
     */
    public SearchActionBar setTitle(CharSequence title) {
        if (titleView == null) {
            return this;
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(INVISIBLE);
        }

        return this;
    }

    /**
     * Setting any listener, even null, disables the system-back path in onLeftButtonClick.
     */
    public SearchActionBar setLeftClickListener(
            View.OnClickListener leftClickListener) {
        useSystemBack = false;
        this.leftClickListener = leftClickListener;
        return this;
    }

    public SearchActionBar setRightClickListener(
            View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    /**
     * With useSystemBack set, any Throwable from onBackPressed is caught and printed, so the click
     * does not propagate it. Otherwise the stored listener runs, if one is set.
     */
    void onLeftButtonClick(View view) {
        if (useSystemBack) {
            try {
                ((Activity) getContext()).onBackPressed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            if (leftClickListener != null) {
                leftClickListener.onClick(view);
            }
        }
    }

    void onRightButtonClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }

    public ImageView getLeftView() {
        return leftButton;
    }

    public ImageView getRightView() {
        return rightButton;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * onQueryChanged always receives trimmed text, and "" means there is no query.
     */
    public interface OnSearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onQueryChanged(String query);
    }
}
