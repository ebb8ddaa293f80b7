/*
 * Adds a hashtag to the post. A tap on the button makes sure the user is logged in, through the
 * login module if needed, then opens tag search. An OK result appends a HashTag to the model's
 * list, inserts the keyword into the text at the cursor, and stores it as the current tag, which
 * is passed to the next search.
 */
package com.dalrario.kwik.publish.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagSearchIntentParams;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.widget.AtUserEditText;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;

public final class HashTagPresenter extends BasePublishPresenter {
    TextView hashTagButton;
    AtUserEditText contentView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        hashTagButton = findView(R.id.hash_tag_button);
        contentView = findView(R.id.content_view);
    }

    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);

        hashTagButton.setOnClickListener(this::onHashTagClick);
    }

    private void onHashTagClick(View view) {
        checkLoginAndSearch();
        PublishLogger.logAddTopicClick();
    }

    /**
     * Request code 40; only an OK login result goes on to the search, so a cancelled login ends
     * the flow.
     */
    void checkLoginAndSearch() {
        if (!Me.getInstance().isLogin()) {
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(activity, 40, ResourceUtils.getString(R.string.add_tag_to_login),
                            new ActivityResultCallback2() {
                                @Override
                                public void onResultOk(Intent data) {
                                    launchTagSearch();
                                }
                            });
        } else {
            launchTagSearch();
        }
    }

    void launchTagSearch() {
        TagSearchIntentParams params = new TagSearchIntentParams();
        // The last chosen tag name is passed as the search's starting extra.
        params.extra = getModel().mTagName;
        activity.startActivityForCallback(
                ModuleLoader.getModule(TagModuleBridge.class).buildTagSearchIntent(params),
                50,
                new ActivityResultCallback2() {
                    @Override
                    public void onResultOk(Intent data) {
                        TagSearchIntentParams params = data.getParcelableExtra("tag_search_intent_params");
                        // An empty keyword adds nothing and leaves the stored tag unchanged.
                        if (!TextUtils.isEmpty(params.keyword)) {
                            PublishParams.HashTag tag = new PublishParams.HashTag();
                            // The list is created on first use, so a null model list is fine here.
                            if (getModel().mHashTags == null) {
                                getModel().mHashTags = new ArrayList<>();
                            }
                            tag.mTagName = params.keyword;
                            tag.mTagDesc = params.source;
                            getModel().mHashTags.add(tag);

                            //@插入文字
                            contentView.insertHashTag(params.keyword, contentView.getText() == null ? 0 : contentView.getSelectionEnd() == -1 ? contentView.getText().length() : contentView.getSelectionEnd());

                            // These fields are overwritten on each pick, so only the latest tag is
                            // kept here while mHashTags keeps every pick.
                            getModel().mTagName = params.keyword;
                            getModel().mTagDesc = params.source;
                        }
                    }
                });
    }
}
