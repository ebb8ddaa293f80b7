/*
 * Builds the rows of a favorites list and lets the user unfavorite a track from its row. Each
 * row's holder combines several presenters that share one Music model. FavoriteButtonHolder
 * handles the heart button. A click sends the cancel request, stops that track in the player, and
 * posts a removal MusicEvent, which MusicSceneFragment uses to drop the row.
 */
package com.dalrario.kwik.music.favorite;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.api.MusicApiProvider;
import com.dalrario.kwik.music.event.MusicEvent;
import com.dalrario.kwik.music.ui.BaseMusicAdapter;
import com.dalrario.kwik.music.ui.MusicCoverPresenter;
import com.dalrario.kwik.music.ui.MusicLoadingPresenter;
import com.dalrario.kwik.music.ui.MusicTagPresenter;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ToastUtil;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public class MusicAdapter extends BaseMusicAdapter {
    @Override
    protected BaseViewHolder<Music> setPendingPosition(int type) {
        // One holder per row, composed of child presenters that all receive the same bound Music;
        // the first argument to addChild is 0 for three of them and a view id for the button and
        // tag entrance.
        BaseViewHolder<Music> holder = new BaseViewHolder<>();
        holder.addChild(0, new MusicLoadingPresenter());
        holder.addChild(0, new BaseMusicItemPresenter());
        holder.addChild(0, new MusicCoverPresenter());
        holder.addChild(R.id.fav_btn, new FavoriteButtonHolder());
        holder.addChild(R.id.musicTagEntrance, new MusicTagPresenter());
        return holder;
    }

    class FavoriteButtonHolder extends BaseViewHolder<Music> {
        ImageView favButton;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            bindViews(getView());
        }

        @Override
        protected void onModelBound(Music music, ItemBindParams params) {
            super.onModelBound(music, params);
            // The button is always drawn selected here, whatever the model holds.
            favButton.setSelected(true);
        }

        /**
         * cancelFavorite runs first; the event is posted right after the request is fired, not
         * after the server answers.
         */
        void unfavorite() {
            cancelFavorite();
            Music music = getModel();
            MusicPlayer.getInstance().onMusicStopped(music);
            EventBus.getDefault().post(new MusicEvent(music, false, "FAVORITE"));
        }

        void bindViews(View view) {
            favButton = (ImageView) view.findViewById(R.id.fav_btn);
            favButton.setOnClickListener(v -> onFavoriteClick(v));
        }

        private void onFavoriteClick(View v) {
            unfavorite();
        }

        @SuppressLint("CheckResult")
        void cancelFavorite() {
            Music music = getModel();
            // Fire-and-forget: success is discarded by the empty consumer and errors go to
            // ApiErrorObserver; the returned Disposable is ignored, hence the CheckResult
            // suppression.
            MusicApiProvider.getApi().cancelFavorite(music.mId, music.mType).subscribe(Functions.emptyConsumer(), new ApiErrorObserver());
            // The report and toast happen immediately, so the user sees the cancel message even if
            // the request later fails.
            MusicEventReporter.reportFavMusicClick(music.mId, music, false, getContext2().getPosition());
            ToastUtil.normal(R.string.cancel_fav);
        }
    }
}
