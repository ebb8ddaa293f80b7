/*
 * Handles the "select piece" button on the row of the current music. The button is visible only
 * while that music is playing or paused. A tap pauses the player and builds a MusicInfo on the io
 * scheduler behind a cancellable loading dialog. If the audio file is available, the info is
 * returned to the caller as the "music_info" extra with RESULT_OK and the activity finishes.
 * Otherwise a download-failure toast appears.
 */
package com.dalrario.kwik.music.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.music.MusicPreloader;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;

public class MusicCoverPresenter extends BaseViewHolder<Music>{
  KwaiImageView coverView;
  Disposable loadDisposable;
  Button selectPieceButton;
  @Override
  protected void onViewBound() {
    super.onViewBound();
    bindViews(getView());
  }

  @Override
  protected void onModelBound(Music model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);
    // The button's background and text colour are applied only while isModelBound reports false,
    // not on every rebind.
    if(!isModelBound()){
      selectPieceButton.setBackground(DesignDrawables.colorStates(R.color.color_ff8000,
              ResourceUtils.getPixelSize(R.dimen.radius_4)));
      selectPieceButton.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
    }

    // The piece selection is only offered for the music being played or paused.
    MusicPlayer player = MusicPlayer.getInstance();
    Music curMusic = getModel();
    if(player.isCurrentlyPlaying(curMusic) || player.isCurrentlyPaused(curMusic)){
      selectPieceButton.setVisibility(View.VISIBLE);
    } else {
      selectPieceButton.setVisibility(View.GONE);
    }
  }

  private void bindViews(View root) {
    selectPieceButton = (Button) root.findViewById(R.id.selectMusicPieceBtn);
    coverView = (KwaiImageView) root.findViewById(R.id.cover_image);
    root.findViewById(R.id.selectMusicPieceBtn).setOnClickListener(v -> onSelectPieceClicked(v));
  }

  private void onSelectPieceClicked(View v) {
    selectMusic(getModel());
  }

  /**
   * The player is paused before preparation starts, so the audio stops while the dialog is shown.
   */
  void selectMusic(Music music) {
    MusicEventReporter.reportSelectMusic(false, music, getContext2().getPosition());
    MusicPlayer.getInstance().pause();
    RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
    // Cancelling the dialog disposes the subscription, so onMusicLoaded does not run for that
    // request.
    options.setOnCancelListener(dialog -> onLoadingCancelled(dialog));
    loadDisposable = Observable.fromCallable(() -> prepareMusicInfo(music))
        .subscribeOn(KwaiSchedulers.ioScheduler)
        .observeOn(KwaiSchedulers.mainScheduler)
        .compose(new RxLoadingTransformer<>(options))
        .subscribe(result -> onMusicLoaded(result), new ApiErrorObserver());
  }

  private void onLoadingCancelled(DialogInterface dialog) {
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
  }

  /**
   * Runs on the io scheduler, so the file, export and lyrics work stays off the main thread.
   */
  private Pair<Boolean, MusicInfo> prepareMusicInfo(Music music) {
    File file;
    // Type 6 music is read directly from its url as a local file.
    if (music.mType == 6) {
      file = new File(music.mUrl);
    } else {
      file = MusicUtils.getMusicFile(music);
      // When the cached file is missing, the player is asked to export the music. The check below
      // then decides: if the file is still absent, the result is (false, null).
      if (!file.exists()) {
        MusicPlayer.getInstance().exportMusic(music);
      }
    }
    if (!file.exists()) {
      return new Pair<>(false, null);
    }

    Lyrics lyrics = MusicUtils.loadLyrics(music);
    // The preloader is tried when no lyrics load; lyrics may still be null and are stored as they
    // are.
    if (lyrics == null) {
      lyrics = MusicPreloader.getInstance().preloadLyrics(music);
    }

    MusicInfo info = new MusicInfo();
    info.mFilePath = file.getAbsolutePath();
    info.mMusic = music;
    info.mLyrics = lyrics;
    // The meta JSON comes from the bound model. That is the same object as music when selectMusic
    // is reached through the button.
    info.mMeta = MusicUtils.toJson(getModel()).toString();
    ClipInfo clipInfo = new ClipInfo();
    // The clip spans the whole file. For a 30000 ms file, the clip starts at 0 and lasts 30000 ms.
    clipInfo.mStartTime = 0;
    clipInfo.mDuration = VideoUtils.getDurationMs(info.mFilePath);
    info.mClipInfo = clipInfo;
    return new Pair<>(true, info);
  }

  private void onMusicLoaded(Pair<Boolean, MusicInfo> result) {
    // first is true only when a file was found, and only then is second non-null.
    boolean success = result.first;
    if (!success) {
      ToastUtil.error(R.string.download_failure);
      return;
    }
    MusicInfo info = result.second;
    Intent data = new Intent();
    data.putExtra("music_info", info);
    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();
  }
}
