/*
 * Fills the description text view with the music's artist, or with its description for type 3, and
 * refreshes it when a MusicTagEvent arrives. The presenter registers with the EventBus once its
 * view is bound and unregisters on destroy. The event handler merges type, description and artist
 * from the response into the bound model, then runs the same binding step again.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.kwik.tag.music.util.MusicTagHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.MusicMetaUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ArtistPresenter extends TagPresenter<MusicTagIntentParams> {
    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        ((TextView) getView()).setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_54));
        bindArtist(model);
    }

    private void bindArtist(MusicTagIntentParams model) {
        // Unsupported music types leave the text untouched, including whatever was shown earlier.
        if (!MusicMetaUtils.isSupportedType(model.mMusic.mType)) {
            return;
        }
        // Type 3 shows the description instead of the artist. Either field, when empty, falls back
        // to the unknown-artist string; for example, type 3 with an empty description shows that
        // string.
        if (model.mMusic.mType != 3)
            ((TextView) getView()).setText(TextUtils.isEmpty(model.mMusic.mArtist)
                    ? ResourceUtils.getFormattedString(R.string.unknown_artist)
                    : model.mMusic.mArtist);
        else
            ((TextView) getView()).setText(TextUtils.isEmpty(model.mMusic.mDescription)
                    ? ResourceUtils.getFormattedString(R.string.unknown_artist)
                    : model.mMusic.mDescription);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registration happens after the view is bound because the handler writes into getView().
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagEvent event) {
        Music tagMusic = MusicTagHelper.getMusicFromResponse(event.response);
        if (tagMusic != null) {
            // Type and description are overwritten even when the response has them empty, while
            // the artist is kept unless the response supplies one. For example, a response with
            // artist "" leaves the old artist in place.
            getModel().mMusic.mType = tagMusic.mType;
            getModel().mMusic.mDescription = tagMusic.mDescription;
            if (!TextUtils.isEmpty(tagMusic.mArtist)) {
                getModel().mMusic.mArtist = tagMusic.mArtist;
            }
        }
        // The view is rebound even when no music was found in the response, so the current model
        // is redisplayed.
        bindArtist(getModel());
    }
}
