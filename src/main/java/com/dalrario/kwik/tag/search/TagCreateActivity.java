/*
 * Collects a tag name and an optional description, checks the name with the server, and hands both
 * back to the caller as an activity result. onCreate wires the views, input filters and one-shot
 * statistics watchers. The confirm icon leads to submitTag, whose asynchronous check ends in
 * handleCheckResult. That method either shows a toast, asks about an existing tag, or calls
 * finishWithResult. The result intent comes from TagSearchActivity.createResultIntent, so both
 * screens share its extra key and field layout.
 */
package com.dalrario.kwik.tag.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.response.TagCheckResponse;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.api.TagApiProvider;
import com.dalrario.kwik.tag.search.stat.TopicStat;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.StringUtils3;

/**
 * @描述: 话题创建Activity(带添加确认Check、新Check)
 */

public class TagCreateActivity extends HostActivity {

    private DesignActionBar actionBar;
    private ImageView iconView;
    // 名称
    private EditText nameEdit;
    // 描述
    private EditText descEdit;

    /**
     * One-shot flags: each statistic is logged at most once per activity instance, on the first
     * change to its field, and the flags are never reset.
     */
    private boolean nameEditReported;
    private boolean nameInputReported;
    private boolean descInputReported;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_create_acitvity);
        bindViews();
        TagCreateActivity mActivity = TagCreateActivity.this;
        actionBar.setTitleRes(R.string.create_tag).setRightIcon(R.drawable.ic_titlebar_confirm).setRightClickListener(
                v -> mActivity.onConfirmClicked(v)
        );
        iconView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_tag, R.color.color_ff6000));
        // The name may be prefilled from the launching intent. setText runs before the watcher is
        // attached, so the prefill logs no statistic, and the cursor is then moved after it.
        String tagName = getIntent().getStringExtra("tag_create_name");
        nameEdit.setText(tagName);
        nameEdit.setSelection(nameEdit.getText().length());
        // Filters are installed after the prefill, so they govern later edits: the name drops a
        // typed newline, is capped at 20 and rejects a lone space, while the description is capped
        // at 150 and allows spaces.
        nameEdit.setFilters(new InputFilter[]{createNewlineFilter(), createLengthFilter(20), createSpaceFilter()});
        descEdit.setFilters(new InputFilter[]{createNewlineFilter(), createLengthFilter(150)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both name flags flip on the same first change, so the two name statistics are
                // logged together, once each.
                if (!nameEditReported) {
                    nameEditReported = true;
                    TopicStat.logTopicName();
                }
                if (!nameInputReported) {
                    nameInputReported = true;
                    TopicStat.logTopicNameUpdate();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!descInputReported) {
                    descInputReported = true;
                    TopicStat.logTopicContent();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void onConfirmClicked(View v) {
        submitTag();
    }

    private void submitTag() {
        // Logged before validation, so every tap counts, including taps with an empty name.
        TopicStat.logCreateTopicConfirm();
        // 名称空判断
        if (TextUtils.isEmpty(nameEdit.getText())) {
            // 名称为空
            ToastUtil.normal(getString(R.string.tag_name_empty));
            return;
        }
        TagCreateActivity mActivity = TagCreateActivity.this;
        // 名称Check
        TagApiProvider.getTagApi()
                .validateTag(nameEdit.getText().toString())
                .map(new ResponseMapFunction<>())
                .observeOn(RetrofitSchedulers.MAIN)
                .subscribe(v -> mActivity.handleCheckResult(v), new ApiErrorObserver());
    }

    private void handleCheckResult(TagCheckResponse result) {
        // Legality is tested first, so an illegal name only shows a toast even if it also exists.
        // A legal existing name asks the user, and a legal new name returns at once.
        if (!result.mLegal) {
            ToastUtil.normal(getString(R.string.tag_illegal_tips));
        } else if (result.getTagExists()) {
            showExistingTagDialog();
        } else {
            finishWithResult();
        }
    }

    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.tag_create_name_et);
        descEdit = (EditText) findViewById(R.id.tag_create_desc_et);
        iconView = (ImageView) findViewById(R.id.tag_create_icon);
        actionBar = (DesignActionBar) findViewById(R.id.design_actionbar);
    }

    private InputFilter createNewlineFilter() {
        TagCreateActivity mActivity = TagCreateActivity.this;
        return (source, start, end, dest, dstart, dend) -> mActivity.filterNewline(source, start, end, dest, dstart, dend);
    }

    private CharSequence filterNewline(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only an insertion that is exactly one newline, such as pressing Enter, is caught; it is
        // replaced by nothing and the keyboard is hidden. Returning null keeps any other input
        // unchanged.
        if (source != null && source.toString().contentEquals("\n")) {
            KeyboardUtils.hideKeyboard(TagCreateActivity.this);
            return "";
        }
        return null;
    }
    //<LengthFilter输入长度限制>
    private InputFilter createLengthFilter(int max) {
        return new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Computes the length after the edit. For example, with 18 chars in dest, 0
                // replaced and 3 inserted, 18 - 0 + 3 = 21 > 20, so the toast shows and the parent
                // LengthFilter keeps only the 2 chars that fit.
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
        // Rejects only input that is exactly one space; spaces inserted together with other
        // characters pass.
        if (" ".contentEquals(source)) return "";
        return null;
    }
    //<弹出对话框：词条已存在>
    private void showExistingTagDialog() {
        TagCreateActivity mActivity = TagCreateActivity.this;
        DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_177fe2)
                .setTitle(R.string.tag_existed_ifno)
                .setNegativeButton(R.string.tag_existed_use_it, dialog1 -> mActivity.onUseExistingTag(dialog1))
                .setPositiveButton(R.string.tag_existed_edit, null)
                .build();
        DialogUtils.showFragment(TagCreateActivity.this, dialog);
    }

    private void onUseExistingTag(DesignAlertDialog dialog) {
        finishWithResult();
    }

    private void finishWithResult() {
        // Null-safe conversion turns an empty description into an empty string; the name goes into
        // the keyword field and the description into the source field.
        setResult(Activity.RESULT_OK,
                TagSearchActivity.createResultIntent(StringUtils3.toStringOrEmpty(nameEdit.getText()),
                        StringUtils3.toStringOrEmpty(descEdit.getText())));
        finish();
    }

    @Override
    public String getPageUrl() {
        return "ks://tag/creator";
    }

    @Override
    public String getPageName() {
        return "TAG_CREATE";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getPageId() {
        return 158;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
