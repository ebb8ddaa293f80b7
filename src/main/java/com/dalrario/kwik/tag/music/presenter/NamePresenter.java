/*
 * Shows the music name and colors it by whether the UGC music has a sound photo id. The presenter
 * registers with the EventBus once its view is bound and unregisters on destroy. It updates from
 * MusicTagEvent through the model and from MusicEvent directly on the view.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.event.MusicEvent;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.kwik.tag.music.util.MusicTagHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NamePresenter extends TagPresenter<MusicTagIntentParams> {
    @Override
    protected void onViewBound() {
        super.onViewBound();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        bindName(model);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagEvent event) {
        Music tagMusic = MusicTagHelper.getMusicFromResponse(event.response);
        // Only a non-empty name from the response overwrites the model; the name is rebound either
        // way.
        if (tagMusic != null && !TextUtils.isEmpty(tagMusic.mName)) {
            getModel().mMusic.mName = tagMusic.mName;
        }
        bindName(getModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent event) {
        // The text is set straight from the event, so the model and the color stay as they were.
        if (event.music != null && !TextUtils.isEmpty(event.music.mName)) {
            ((TextView) getView()).setText(event.music.mName);
        }
    }

    private void bindName(MusicTagIntentParams model) {
        TextView nameView = (TextView) getView();
        // StringUtils3.toStringOrEmpty prepares the stored name before it is set on the view.
        nameView.setText(StringUtils3.toStringOrEmpty(model.mMusic.mName));
        // The color_ff8000 resource is used when the UGC music has a sound photo id, otherwise
        // color_000000_alpha_72.
        if (MusicTagHelper.hasSoundPhotoId(model.mUgcMusic)) {
            nameView.setTextColor(ResourceUtils.getColor(R.color.color_ff8000));
        } else {
            nameView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_72));
        }
    }
}
