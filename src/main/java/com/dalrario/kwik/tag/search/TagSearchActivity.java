/*
 * Lets the user type a tag query and switches between two fragments in one container.
 * RecommendFragment, held in resultFragment, shows while the field is empty, and ResultFragment,
 * held in suggestFragment, shows while text is present. Typing is debounced through a shared
 * Handler and the single SearchQueryTask, which passes the latest text to suggestFragment 400 ms
 * after the last change. Pending Handler work is dropped in onDestroy. The static
 * createResultIntent is what TagCreateActivity uses to build its result.
 */
package com.dalrario.kwik.tag.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.search.recommend.RecommendFragment;
import com.dalrario.kwik.tag.search.result.ResultFragment;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.KeyboardUtils;

/**
 * @描述: Tag搜索
 */

public class TagSearchActivity extends HostActivity {
    String sourceTag;
    private EditText searchEdit;
    private ImageView titleRoot;
    private ImageView cancelSearchIcon;
    private ImageView searchIcon;
    RecommendFragment resultFragment;
    ResultFragment suggestFragment;
    /**
     * One reusable task: setQuery overwrites its text before each reschedule, so only the latest
     * query is sent.
     */
    final TagSearchActivity.SearchQueryTask searchRunnable = new TagSearchActivity.SearchQueryTask();
    final Handler handler = new Handler();

    /**
     * Puts the name into keyword and the description into source, under the same extra key that
     * readIntentParams reads, though readIntentParams takes the extra field.
     */
    public static Intent createResultIntent(String tag, String desc) {
        TagSearchIntentParams resultParam = new TagSearchIntentParams();
        resultParam.keyword = tag;
        resultParam.source = desc;
        Intent data = new Intent();
        data.putExtra("tag_search_intent_params", resultParam);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_search_activity);
        // Must run before showSearchFragment because sourceTag is passed to
        // RecommendFragment.newInstance.
        readIntentParams();
        bindViews();
        setupViews();
        // After recreation the fragment manager has already restored the fragments. Relinking the
        // fields here keeps the show methods from adding second copies.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment) {
                    resultFragment = (RecommendFragment) f;
                } else if (f instanceof ResultFragment) {
                    suggestFragment = (ResultFragment) f;
                }
            }
        }
        showSearchFragment();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending SearchQueryTask so it cannot touch the fragments after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
    //显示Fragment(RecommendFragment)
    private void showSearchFragment() {
        // Fragments are created lazily and toggled with hide and show rather than replaced, so
        // each keeps its state. Each step is its own transaction, committed with state loss
        // allowed.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (resultFragment == null) {
            resultFragment = RecommendFragment.newInstance(sourceTag);
            mFragmentManager.beginTransaction().add(R.id.fragment_container, resultFragment).commitAllowingStateLoss();
        }
        if (suggestFragment != null) {
            mFragmentManager.beginTransaction().hide(suggestFragment).commitAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().show(resultFragment).commitAllowingStateLoss();
    }
    //显示搜索结果Fragment(ResultFragment)
    private void showSuggestFragment() {
        // Mirror of showSearchFragment with the two fragments' roles swapped.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (suggestFragment == null) {
            suggestFragment = new ResultFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container, suggestFragment).commitAllowingStateLoss();
        }
        if (resultFragment != null) {
            mFragmentManager.beginTransaction().hide(resultFragment).commitAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().show(suggestFragment).commitAllowingStateLoss();
    }

    private void bindViews() {
        searchEdit = (EditText) findViewById(R.id.search_et);
        titleRoot = (ImageView) findViewById(R.id.title_root);
        cancelSearchIcon = (ImageView) findViewById(R.id.cancel_search_iv);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
    }

    private void setupViews() {
        setupSearchInput();
        setupActionBar();
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        TagSearchIntentParams querparams = intent.getParcelableExtra("tag_search_intent_params");
        sourceTag = querparams.extra;
    }

    private void setupSearchInput() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Every edit, including clearing the field, first switches to suggestFragment;
            // afterTextChanged switches back when the new text is empty.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 搜索字符-变化前
                showSuggestFragment();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 搜索字符-变化后
                if (TextUtils.isEmpty(s.toString())) {
                    // Empty text hides the clear icon, returns to the recommendations, resets
                    // suggestFragment and cancels any pending query so old text cannot reload it.
                    cancelSearchIcon.setVisibility(View.GONE);
                    showSearchFragment();
                    if (suggestFragment != null) {
                        suggestFragment.resetAndReload();
                    }
                    handler.removeCallbacks(searchRunnable);
                } else {
                    // Non-empty text restarts the 400 ms timer. Typing a, ab and abc within that
                    // window cancels the first two posts and runs one search for abc.
                    cancelSearchIcon.setVisibility(View.VISIBLE);
                    searchRunnable.setQuery(s.toString());
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 400);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // Same 20-character limit and single-space rejection as the create screen's name field,
        // but with no newline filter.
        searchEdit.setFilters(new InputFilter[]{createLengthFilter(20), createSpaceFilter()});
        TagSearchActivity mActivity = TagSearchActivity.this;
        searchEdit.setOnEditorActionListener((v, actionId, event) -> mActivity.onEditorAction(v, actionId, event));
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key only hides the keyboard when there is text, since searching is driven by
        // the watcher. Returning true consumes the action even on empty text; other actions fall
        // through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(searchEdit.getText())) {
                KeyboardUtils.hideKeyboard(searchEdit);
            }
            return true;
        }
        return false;
    }

    private void setupActionBar() {
        ActionBarStyler.applyDefaultIcon(titleRoot);
        ActionBarStyler.setIconResource(cancelSearchIcon, R.drawable.ic_universal_error);
        searchIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_tag, R.color.color_ff6000));
        // The clear icon starts hidden and is shown by the watcher once text exists. Tapping it
        // sets empty text, which runs the empty branch of afterTextChanged.
        cancelSearchIcon.setVisibility(View.GONE);
        TagSearchActivity mActivity = TagSearchActivity.this;
        cancelSearchIcon.setOnClickListener(v -> mActivity.clearSearch(v));
        titleRoot.setOnClickListener(v -> mActivity.onBackClicked(v));
    }

    private void clearSearch(View v) {
        searchEdit.setText("");
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
    //<创建输入长度控制>
    private InputFilter createLengthFilter(int max) {
        return new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Current length minus the replaced span plus the inserted span. For example, 20 -
                // 2 + 5 = 23 > 20 shows the toast, and the parent filter keeps 2 of the 5 inserted
                // chars.
                int destLength = dest.length();
                int sourceLength = end - start;
                sourceLength += destLength - (dend - dstart);
                if (sourceLength > max) {
                    ToastUtil.normal(ResourceUtils.getFormattedString(R.string.char_length_limit, max));
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
    }
    //<空格Filter>
    private InputFilter createSpaceFilter() {
        return (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);
    }

    private static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // TextUtils.equals compares content, so only input that is exactly one space is dropped.
        if (TextUtils.equals(source, " ")) {
            return "";
        }
        return null;
    }

    @Override
    public String getPageUrl() {
        return "ks://tag/search";
    }

    @Override
    public String getPageName() {
        return "TAG_SEARCH";
    }

    private final class SearchQueryTask implements Runnable {
        private String query;
        public void setQuery(String query) {
            this.query = query;
        }
        @Override
        public void run() {
            // Showing first makes sure suggestFragment exists and is the visible fragment when
            // setKeyword runs.
            showSuggestFragment();
            suggestFragment.setKeyword(query);
        }
    }
}
