/*
 * Shows the tag's creator as "@name" and opens the creator's profile on tap. The views are found
 * and EventBus registration starts on view bind, and the fixed label text is set on model bind.
 * The creator line is filled only when a TagUpdateEvent arrives on the main thread. Each event
 * rebuilds the line's text and click listener from that event's tag.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.HashTagLogger;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreatorPresenter extends TagPresenter<HashTagIntentParams> {
    private View kCreatorContainer;
    private TextView kCreatorTv;
    private TextView kCreator;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        kCreatorContainer = findView(R.id.tag_creator_container);
        kCreatorTv = findView(R.id.creator_tv);
        kCreator = findView(R.id.tag_creator);
        // Registered after the views are found, because onEvent writes to them; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        // The label is a plain resource string with no format arguments, so an empty argument
        // array is passed.
        kCreatorTv.setText(ResourceUtils.getString(R.string.tag_creator, new Object[0]));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        if (event == null || event.tag == null) {
            return;
        }
        // Event or tag null leaves the previous creator line in place.
        bindCreator(event.tag);
    }

    private void bindCreator(final TagInfo tag) {
        // An empty author name falls back to "@" plus the app-name string. The listener is
        // replaced with one that does nothing, so a listener from an earlier event with an author
        // stops opening that author's profile.
        if (TextUtils.isEmpty(tag.mTagAuthorName)) {
            kCreatorContainer.setVisibility(View.VISIBLE);
            kCreator.setText("@" + ResourceUtils.getString(R.string.kwai_go_app_name, new Object[0]));
            kCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            kCreatorContainer.setVisibility(View.VISIBLE);
            // Example: author name "mia" is shown as "@mia".
            kCreator.setText("@" + tag.mTagAuthorName);
            kCreator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The log uses the bound model's id and name at tap time, while the profile
                    // uses the author captured from the event.
                    HashTagLogger.logProfileOpen(getModel().mTagId, getModel().mTagName);
                    // Only the author id and name are filled; the other QUser constructor
                    // arguments are empty strings and null.
                    QUser qUser= new QUser(tag.mTagAuthorId, tag.mTagAuthorName, "", "", null);
                    getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(qUser));
                }
            });
        }
    }
}
