/*
 * Drives the title editor of the publish page and keeps the model's title and hash tags in step
 * with it. Binding loads mTitle into AtUserEditText; when that title is empty and re-edit info
 * exists, it first builds a default naming the original author. A preset tag is then recorded and
 * inserted at the start. The editor calls atUserListener to ask whether a panel is shown and to
 * open the user or tag picker. A logged-out user is sent to login first and the picker opens only
 * after a successful login. Picked users or tags go in at the trigger index. Input filters make
 * Enter hide the keyboard and cap the text at 150 characters.
 */
package com.dalrario.kwik.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.text.TextChangeWatcher;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.entity.AtUserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.atuser.AtUserParams;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.widget.AtUserEditText;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.UserNameUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页面 标题区域。
 */
public final class PublishTitlePresenter extends BasePublishPresenter {
    AtUserEditText editText;

    private final AtUserEditText.TriggerListener atUserListener = new AtUserEditText.TriggerListener() {
        @Override
        public boolean isAtPanelShown(int index) {
            // When logged out, starts login and returns true; the panel opens later from the login
            // callback, only if the user is then logged in. When logged in, returns false.
            if (!Me.get().isLoggedIn()) {
                ModuleLoader.getModule(LoginModuleBridge.class).login(activity, 38, null, new ActivityResultCallback2() {
                    @Override
                    public void onResultOk(Intent data) {

                        if (Me.get().isLoggedIn()) {
                            showAtPanel(index);
                        }
                    }
                });

                return true;
            }

            return false;
        }

        @Override
        public void showAtPanel(int index) {
            HostActivity host = getContext2().host;
            AtUserParams params = new AtUserParams(0);
            // The picker receives how many users the text already mentions.
            params.atUsersCount = editText.getAtUsersCount();
            final Intent intent = ModuleLoader.getModule(AtUserModuleBridge.class).buildAtUserIntent(host, params);
            // The lambda keeps the trigger index, so the chosen users go back to where the picker
            // was opened.
            host.startActivityForCallback(intent, 0, (requestCode, resultCode, dataIntent) -> onAtUserResult(index, requestCode, resultCode, dataIntent));
        }

        private void onAtUserResult(int index, int requestCode, int resultCode, Intent data) {
            // A cancelled or otherwise unsuccessful result leaves the text unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            AtUserResult result = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            final List<AtUserInfo> atUsers = result.atUsers;

            // A null or empty selection inserts nothing and does not reopen the keyboard.
            if (CollectionUtils.isEmpty(atUsers)) {
                return;
            }

            editText.insertAtUsers(atUsers, index);
            // The keyboard is shown again with a 200 delay after the users are inserted.
            KeyboardUtils.showKeyboard(editText, 200);
        }

        @Override
        public boolean isHashTagPanelShown(int index) {
            // Same login gate as the @user path, started with request code 0 instead of 38.
            if (!Me.get().isLoggedIn()) {
                ModuleLoader.getModule(LoginModuleBridge.class).login(activity, 0, null, new ActivityResultCallback2() {
                    @Override
                    public void onResultOk(Intent data) {

                        if (Me.get().isLoggedIn()) {
                            showHashTagPanel(index);
                        }
                    }
                });

                return true;
            }

            return false;
        }

        @Override
        public void showHashTagPanel(int index) {
            TagSearchIntentParams params = new TagSearchIntentParams();
            // The model's current primary tag name is passed to the search as its extra.
            params.extra = getModel().mTagName;
            final Intent intent = ModuleLoader.getModule(TagModuleBridge.class).buildTagSearchIntent(params);
            activity.startActivityForCallback(intent, 50, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                    TagSearchIntentParams params = data.getParcelableExtra("tag_search_intent_params");
                    // An empty keyword is ignored. Otherwise the tag is recorded in the model and
                    // made primary, then inserted into the text at the trigger index.
                    if (!TextUtils.isEmpty(params.keyword)) {
                        setHashTag(params.keyword, params.source);
                        editText.insertHashTag(params.keyword, index);
                        editText.requestFocus();
                        KeyboardUtils.showKeyboard(editText, 200);
                    }
                }
            });
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();
        editText = (AtUserEditText) findView(R.id.content_view);
    }

    @Override
    protected void onModelBound(PublishParams model, PresenterContext context) {
        super.onModelBound(model, context);

        // The trigger listener is added only when isModelBound() is false; onUnbind removes it
        // only when isBound() is true.
        if (!isModelBound()) {
            editText.addListener(atUserListener);
        }

        ReeditInfo reeditInfo = model.mReeditInfo;
        // The default title applies only when the title is empty and re-edit info is present, and
        // it uses the author's display name.
        if (TextUtils.isEmpty(model.mTitle) && reeditInfo != null) {
            String authorName = UserNameUtils.getDisplayName(reeditInfo.mAuthorId, reeditInfo.mAuthorName);
            model.mTitle = ResourceUtils.getString(R.string.re_edit_default_title, authorName);
        }

        // 添加 "@用户" 样式的标题
        editText.setFormattedText(model.mTitle);

        // 设置光标到最后
        editText.setSelection(editText.getText().length());

        // 监听输入和删除 "@用户" "#标签"的事件
        editText.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the model title in step with the editor on every edit. When hash tags are
                // deleted from the text, the list keeps only the tags still in the text and the
                // primary tag becomes the first one left, or empty strings when none remain.
                getModel().mTitle = editText.getRealTitle();
                // The list is rebuilt only when the model holds more tags than the text does; a
                // null list or an equal or smaller count leaves it as is.
                if (getModel().mHashTags != null && getModel().mHashTags.size() > editText.getHashTagCount()) {
                    // Each tag left in the text keeps one entry, so the entry of the deleted tag
                    // is the one dropped, wherever it stood.
                    List<String> tagsLeft = editText.getHashTags();
                    List<PublishParams.HashTag> hashTags = new ArrayList<>();
                    for (PublishParams.HashTag hashTag : getModel().mHashTags) {
                        // Each match removes one "#name " entry from tagsLeft. For example, with
                        // model tags a, b, a and text holding "#a " once, the first a is kept,
                        // while b and the second a find no entry and are dropped, leaving [a].
                        if (tagsLeft.remove("#" + hashTag.mTagName + " ")) {
                            hashTags.add(hashTag);
                        }
                    }
                    getModel().mHashTags = hashTags;
                    if (getModel().mHashTags.size() > 0) {
                        getModel().mTagName = getModel().mHashTags.get(0).mTagName;
                        getModel().mTagDesc = getModel().mHashTags.get(0).mTagDesc;
                    } else {
                        getModel().mTagName = "";
                        getModel().mTagDesc = "";
                    }
                }
            }
        });

        // The Enter filter runs before the length filter, so a newline is swallowed before any
        // length check.
        editText.setFilters(new InputFilter[] {createEnterKeyFilter(activity), createLengthFilter()});

        // A tag already in the model is added to the tag list again, made primary and inserted at
        // index 0.
        if (!TextUtils.isEmpty(model.mTagName)) {
            setHashTag(model.mTagName, model.mTagDesc);
            editText.insertHashTag(model.mTagName, 0);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        if (isBound()) {
            editText.removeListener(atUserListener);
        }
    }

    private static InputFilter createEnterKeyFilter(Activity activity) {
        return (source, start, end, dest, dstart, dend) -> filterEnterKey(activity, source, start, end, dest, dstart, dend);
    }

    private static CharSequence filterEnterKey(Activity activity, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only input that is exactly one newline is caught. Pasted text that contains newlines
        // among other characters passes unchanged.
        if (source != null && source.toString().contentEquals("\n")) {
            KeyboardUtils.hideKeyboard(activity);
            // Returning an empty string drops the newline; returning null keeps the input as
            // typed.
            return "";
        } else {
            return null;
        }
    }

    private static InputFilter createLengthFilter() {
        return new InputFilter.LengthFilter(150) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);

                // The base LengthFilter returns null when all input fits, so a shorter result
                // means input was cut. For example, with 148 characters and 5 pasted, 2 are kept
                // and the toast shows. A full field returns an empty string, which also triggers
                // the toast, while deletions never do.
                if (result != null && result.length() < (end - start)) {
                    ToastUtil.normal(R.string.char_length_limit, 150);
                }

                return result;
            }
        };
    }

    /**
     * The new tag becomes the primary tag and is appended to the list, which is created on first
     * use. Duplicates are not checked, so the same name can appear more than once.
     */
    private void setHashTag(String tagName, String tagDesc) {
        PublishParams.HashTag hashTag = new PublishParams.HashTag();
        hashTag.mTagName = tagName;
        hashTag.mTagDesc = tagDesc;

        getModel().mTagName = tagName;
        getModel().mTagDesc = tagDesc;

        if (getModel().mHashTags == null) {
            getModel().mHashTags = new ArrayList<>();
        }
        getModel().mHashTags.add(hashTag);
    }
}
