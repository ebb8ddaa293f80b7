/*
 * Root presenter of the music tag header: it attaches one child presenter per view id and, when
 * the bound music lacks a cover or name, fetches the music details by id. The fetched music
 * replaces model.mMusic and is posted as a MusicEvent, which the cover and name presenters use to
 * update their views.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.text.TextUtils;

import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.api.TagApiProvider;
import com.dalrario.kwik.tag.model.MusicTag;
import com.dalrario.kwik.tag.music.event.MusicEvent;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public final class DetailPresenter extends TagPresenter<MusicTagIntentParams> {
    public DetailPresenter() {
        // Each child is bound to the view with the given id inside this presenter's view; the
        // producer line is hidden.
        addChild(R.id.back_view, new BackButtonPresenter());
        addChild(R.id.tag_name, new NamePresenter());
        addChild(R.id.tag_producer, new HideViewPresenter());
        addChild(R.id.tag_desc, new ArtistPresenter());
        addChild(R.id.tag_cover_layout, new CoverPresenter());
        addChild(R.id.share_view, new SharePresenter());
        addChild(R.id.shoot_container, new MusicShootPresenter());
        addChild(R.id.tag_participate_count, new CountPresenter());
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        // Only fetch the music details when the cover or the name is missing.
        if (model.mMusic != null && !TextUtils.isEmpty(model.mMusic.mAvatarUrl)
                && !TextUtils.isEmpty(model.mMusic.mName)) {
            return;
        }

        // A null music yields a null id, and the empty check below then skips the request.
        final String musicId = model.mMusic != null ? model.mMusic.mId : null;

        if (TextUtils.isEmpty(musicId)) {
            return;
        }

        // ResponseMapFunction turns the API response into the MusicTag payload.
        Observable<MusicTag> observable = TagApiProvider.getTagApi().fetchMusic(musicId)
              .map(new ResponseMapFunction<MusicTag>());

        // Results are delivered on the main thread because applying them posts to presenters that
        // update views.
        observable
                .observeOn(RxSchedulers.MAIN)
                .subscribe(musicDetail -> applyMusicDetail(model, musicDetail));
    }

    private static void applyMusicDetail(MusicTagIntentParams model, MusicTag musicTag) {
        // The model's music object is replaced wholesale by the fetched one rather than merged
        // field by field.
        model.mMusic = musicTag.mMusic;
        EventBus.getDefault().post(new MusicEvent(musicTag.mMusic));
    }
}
