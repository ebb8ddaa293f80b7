/*
 * Drives the favorite toggle on a music row. A click first requires login, then flips both the
 * button and the model's mHasFavorite before the request is sent, and calls the add or cancel API.
 * Success posts a MusicEvent tagged "RECOMMEND" and shows a toast. Failure restores the old flag
 * and has the adapter redraw the row. Each instance also listens on EventBus, so favorite changes
 * made from other sources show up on this button.
 */
package com.dalrario.kwik.music.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.api.MusicApiProvider;
import com.dalrario.kwik.music.event.MusicEvent;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteButtonPresenter extends BaseViewHolder<Music> {
  ImageView favButton;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    favButton = (ImageView) findView(R.id.fav_btn);
    favButton.setOnClickListener(v -> onFavButtonClicked(v));
    // Paired with unregister in onDestroy. onEvent is the @Subscribe method EventBus requires on a
    // registered object.
    EventBus.getDefault().register(this);
  }

  private void onFavButtonClicked(View v) {
    toggleFavorite();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onModelBound(Music model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);
    favButton.setSelected(model.mHasFavorite);
  }

  void toggleFavorite() {
    if (!Me.getInstance().isLogin()) {
      // Retries the toggle once the user has logged in.
      ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 37, null,
          new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
              toggleFavorite();
            }
          });
      return;
    }
    // The button's selected state, not the model, decides whether to add or remove. It is flipped
    // at once, before the server answers.
    if (favButton.isSelected()) {
      removeFavorite();
      favButton.setSelected(false);
    } else {
      addFavorite();
      favButton.setSelected(true);
    }
  }

  @SuppressLint("CheckResult")
  void addFavorite() {
    Music music = getModel();
    music.mHasFavorite = true;
    // Callbacks run on the main scheduler because they touch views and post events. The returned
    // Disposable is not kept, hence the CheckResult suppression.
    MusicApiProvider.getApi().addFavorite(music.mId, music.mType)
        .observeOn(KwaiSchedulers.mainScheduler).subscribe(this::onAddFavoriteSuccess, error -> onAddFavoriteError(error));
    MusicEventReporter.reportFavMusicClick(music.mId, music, true, getContext2().getPosition());
  }

  private void onAddFavoriteError(Throwable error) {
    // false is the state from before the add, restored when the add fails.
    handleFavoriteError(error, false);
  }

  void onAddFavoriteSuccess(ApiResponse<CommonResponse> response) {
    Music music = getModel();
    music.mHasFavorite = true;
    // The "RECOMMEND" source makes this class's own onEvent skip the event, so only other
    // subscribers react to it.
    EventBus.getDefault().post(
        new MusicEvent(
            music, true, "RECOMMEND"
        )
    );
    ToastUtil.normal(R.string.add_to_fav);
  }

  @SuppressLint("CheckResult")
  void removeFavorite() {
    Music music = getModel();
    music.mHasFavorite = false;
    MusicApiProvider.getApi().cancelFavorite(music.mId, getModel().mType)
        .observeOn(KwaiSchedulers.mainScheduler).subscribe(this::onCancelFavoriteSuccess, error -> onCancelFavoriteError(error));
    MusicEventReporter.reportFavMusicClick(music.mId, music, false, getContext2().getPosition());
  }

  private void onCancelFavoriteError(Throwable error) {
    // true is the state from before the cancel.
    handleFavoriteError(error, true);
  }

  void onCancelFavoriteSuccess(ApiResponse<CommonResponse> response) {
    Music music = getModel();
    music.mHasFavorite = false;
    EventBus.getDefault().post(
        new MusicEvent(
            music, false, "RECOMMEND"
        )
    );
    ToastUtil.normal(R.string.cancel_fav);
  }

  // Restores the previous favorite state and refreshes the item.
  void handleFavoriteError(Throwable error, boolean oldFavoriteState) {
    Music music = getModel();
    if (music == null) {
      return;
    }
    // The flag is restored before the null checks, so the model is corrected even when the row
    // cannot be redrawn. notifyItemChanged rebinds the row, and onModelBound then sets the button
    // from the restored flag.
    music.mHasFavorite = oldFavoriteState;
    RecyclerViewHolderBase.ItemBindParams params = getContext2();
    if (params == null) {
      return;
    }
    RecyclerView recyclerView = params.getRecyclerView();
    if (recyclerView == null) {
      return;
    }
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    if (adapter == null) {
      return;
    }
    adapter.notifyItemChanged(params.getPosition());
    ErrorHandler.handleError(error);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MusicEvent event) {
    // Events from these presenters' own requests carry "RECOMMEND" and are skipped. Others update
    // the row whose model equals the event's music.
    if ("RECOMMEND".equals(event.getSource())) {
      return;
    }
    if (event.getMusic().equals(getModel())) {
      getModel().mHasFavorite = event.isAdd();
      favButton.setSelected(event.isAdd());
    }
  }
}
