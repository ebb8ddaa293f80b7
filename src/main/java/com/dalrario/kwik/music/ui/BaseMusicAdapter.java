/*
 * Adapts a list of Music into rows whose holder is composed of child presenters for loading, the
 * main item, the cover, the favorite button and the tag entrance. The main item presenter listens
 * to the shared MusicPlayer and to the host activity's lifecycle, and notifies the adapter so the
 * row rebinds to the current play state. A tap on a row pauses the music if it is playing, resumes
 * it if it is paused, and otherwise shows a spinning loader and starts playback. Listeners
 * attached while binding are removed in onDestroy.
 */
package com.dalrario.kwik.music.ui;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicPlayer;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.listener.ItemClickListener;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ViewUtils;

import java.util.List;
import java.util.Objects;

public class BaseMusicAdapter extends BaseRecyclerAdapter<Music> {
  private static final int COVER_WIDTH = DensityUtils.dpToPx(40.0f);
  private static final int COVER_HEIGHT = DensityUtils.dpToPx(40.0f);

  private ItemClickListener itemClickListener;

  /**
   * Used only to build MusicTagPresenter, which passes it on to the tag-click report.
   */
  private boolean secondary;

  public BaseMusicAdapter() {
  }

  /**
   * Called on every accepted tap, before the connectivity check, so it fires even when playback is
   * then refused.
   */
  public BaseMusicAdapter(ItemClickListener listener) {
    itemClickListener = listener;
  }

  public BaseMusicAdapter(boolean secondary) {
    this.secondary = secondary;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.music_item_category);
  }

  @Override
  protected BaseViewHolder<Music> setPendingPosition(int type) {
    BaseViewHolder<Music> holder = new BaseViewHolder<>();
    holder.addChild(0, new MusicLoadingPresenter());
    holder.addChild(0, new BaseMusicItemPresenter());
    holder.addChild(0, new MusicCoverPresenter());
    holder.addChild(R.id.fav_btn, new FavoriteButtonPresenter());
    holder.addChild(R.id.musicTagEntrance, new MusicTagPresenter(secondary));
    return holder;
  }

  public class BaseMusicItemPresenter extends BaseViewHolder<Music> {
    public KwaiImageView cover;
    public ToggleButton playButton;
    public ImageView loadingView;
    public ImageView favButton;

    /**
     * True while the host activity is paused; onPlayClicked ignores taps while it is set.
     */
    private boolean paused;

    // Refreshes the item whenever the playback state of its music changes.
    private MusicPlayer.PlaybackListener playerListener = new MusicPlayer.MusicHolder() {
      @Override
      public void onPlayStarted() {
        Music music = getMusic();
        BaseMusicAdapter.this.notifyItemChanged(BaseMusicAdapter.this.indexOfItem(music));
      }

      @Override
      public void onError() {
        // The message depends on connectivity. The row is still redrawn, so the rebind hides the
        // spinner and restores the play toggle.
        if (!NetworkUtil.isAvailable()) {
          ToastUtil.error(R.string.network_failed_tip);
        } else {
          ToastUtil.error(R.string.fail_to_play_music);
        }
        BaseMusicAdapter.this.notifyItemChanged(BaseMusicAdapter.this.indexOfItem(getMusic()));
      }

      @Override
      public void onEvent() {
        BaseMusicAdapter.this.notifyItemChanged(BaseMusicAdapter.this.indexOfItem(getMusic()));
      }
    };

    /**
     * Registered with the HostActivity in onModelBound and removed in onDestroy.
     */
    private ActivityLifecycleAdapter activityListener = new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        paused = false;
        super.onActivityResumed(activity);
      }

      @Override
      public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        paused = true;
        BaseMusicAdapter.this.notifyItemChanged(BaseMusicItemPresenter.this.getCount());
      }
    };

    @Override
    protected void onViewBound() {
      super.onViewBound();
      bindViews(getView());
      favButton.setImageDrawable(
              DesignDrawables.selectableStateNoPress(
                      R.drawable.shoot_btn_tag_normal,
                      R.color.color_000000_alpha_38,
                      R.color.color_f9d50e,
                      false
              )
      );
      playButton.setBackgroundDrawable(
              DesignDrawables.checkableResources(
                      R.drawable.edit_music_btn_play_normal,
                      R.drawable.edit_music_btn_stop_normal
              )
      );

      loadingView.setBackground(DesignDrawables.selectableDefault(R.drawable.edit_music_btn_loading_normal));

      MusicPlayer.getInstance().addListener(playerListener);
    }

    @Override
    protected void onDestroy() {
      // Casts to HostActivity, as registration does, so these presenters must be hosted by a
      // HostActivity.
      super.onDestroy();
      ((HostActivity) getActivity()).removeLifecycleCallback(activityListener);
      MusicPlayer.getInstance().removeListener(playerListener);
    }

    private void bindViews(View root) {
      cover = (KwaiImageView) root.findViewById(R.id.cover_image);
      playButton = (ToggleButton) root.findViewById(R.id.play_btn);
      loadingView = (ImageView) root.findViewById(R.id.loading_iv);
      favButton = (ImageView) root.findViewById(R.id.fav_btn);
      // The whole row (item_root) takes the tap. playButton is made non-clickable in onModelBound
      // and only shows state.
      root.findViewById(R.id.item_root).setOnClickListener(v -> onItemClicked(v));
    }

    private void onItemClicked(View v) {
      onPlayClicked();
    }

    /**
     * The cover stays disabled while the image loads. Success, failure and a missing url all
     * re-enable it.
     */
    protected void loadCover(Music music) {
      cover.setEnabled(false);
      if (music.mAvatarUrl != null) {
        Uri coverUri = Uri.parse(music.mAvatarUrl);
        cover.loadImage(coverUri, COVER_WIDTH, COVER_HEIGHT,
                new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
          @Override
          public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            cover.setEnabled(true);
          }

          @Override
          public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
            cover.setEnabled(true);
          }
        });
      } else {
        cover.setEnabled(true);
      }
    }

    private void startLoadingAnimation() {
      Animation anim = new RotateAnimation(0, 360,
              RotateAnimation.RELATIVE_TO_SELF, 0.5f,
              RotateAnimation.RELATIVE_TO_SELF, 0.5f);
      // The loader makes one full turn every 800 ms around its centre, at constant speed, until
      // clearAnimation.
      anim.setDuration(800);
      anim.setRepeatCount(Animation.INFINITE);
      anim.setInterpolator(new LinearInterpolator());
      loadingView.startAnimation(anim);
    }

    @Override
    protected void onModelBound(Music model, RecyclerViewHolderBase.ItemBindParams params) {
      super.onModelBound(model, params);
      // Registers the lifecycle callback only when isModelBound reports false, so a rebind does
      // not add it again.
      if (!isModelBound()) {
        ((HostActivity) getActivity()).addLifecycleCallback(activityListener);
      }
      if (model == null)
        return;
      if (TextUtils.isEmpty(model.mName) || !MusicMetaUtils.isSupportedType(model.mType)) {
        return;
      }
      View root = getView();
      List<Music> musics = getItems();
      // With 10 items, only the row showing item 9 gets the 12dp bottom padding. Recycled holders
      // are reset to 0 so the padding does not follow a reused view.
      Music lastItem = CollectionUtils.isEmpty(musics) ? null : musics.get(musics.size() - 1);
      // The last item gets extra bottom padding.
      if (Objects.equals(lastItem, model))
        root.setPadding(0, 0, 0, DensityUtils.dpToPx(12.0f));
      else
        root.setPadding(0, 0, 0, 0);

      // Each bind resets the row to idle: the spinner is stopped and hidden, and the toggle is
      // visible and checked only if this music is playing now.
      playerListener.setMusic(model);
      loadingView.clearAnimation();
      loadingView.setVisibility(View.GONE);
      playButton.setClickable(false);
      playButton.setVisibility(View.VISIBLE);
      playButton.setChecked(MusicPlayer.getInstance().isCurrentlyPlaying(model));
      loadCover(model);
    }

    void onPlayClicked() {
      if (paused) {
        return;
      }
      Music music = getModel();
      int index = indexOfItem(music);
      if (itemClickListener != null) {
        itemClickListener.onItemClick(music, index);
      }
      // Without a network, only music already downloaded may play.
      if (!NetworkUtil.isAvailable()) {
        if (!MusicUtils.isDownloaded(music)) {
          ToastUtil.error(R.string.network_failed_tip);
          return;
        }
      }
      MusicPlayer player = MusicPlayer.getInstance();
      if (player.isCurrentlyPlaying(music)) {
        player.pause();
        MusicEventReporter.reportStopMusic(music.mId, music.mName, index);
      } else if (player.isCurrentlyPaused(music)) {
        player.resume();
      } else {
        // The spinner replaces the toggle until onPlayStarted or onError redraws the row and
        // onModelBound restores it.
        playButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        startLoadingAnimation();
        player.play(music);
        MusicEventReporter.reportPlayMusic(music.mId, music.mName, index);
      }
    }
  }
}
