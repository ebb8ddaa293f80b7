/*
 * Shows the tag icon and name in the title area. The icon is made visible as soon as views bind.
 * The name is first taken from the intent params on model bind. Each TagUpdateEvent with a
 * non-empty nested tag name replaces it, and other events leave the title unchanged.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitlePresenter extends TagPresenter<HashTagIntentParams> {
    private TextView kTvIcon;
    private TextView kTvName;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registration lasts until onDestroy; onEvent writes to kTvName.
        EventBus.getDefault().register(this);
        kTvIcon = findView(R.id.tag_icon);
        kTvName = findView(R.id.tag_name);
        kTvIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        // Null params leave the layout's text in place until an update event arrives.
        if (tagParam != null) {
            setTitle(tagParam.mTagName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        // Missing or empty names are ignored instead of blanking the title set from the intent.
        if (event == null || event.tag == null || event.tag.mTagInfo == null || TextUtils.isEmpty(event.tag.mTagInfo.mTagName)) {
            return;
        }
        setTitle(event.tag.mTagInfo.mTagName);
    }

    private void setTitle(String title) {
        kTvName.setText(title);
    }
}
