/*
 * Manages the grid fragments for images, videos and downloaded covers, and turns each selection
 * into a PickedMedia with a crop rectangle before passing it to the PickState controller. Album
 * changes swap the image grid and the video grid in fragment_container, and onRelease puts the
 * gallery grid there instead. Crop rectangles, cover downloads and editor intents are built on the
 * background scheduler behind a loading transformer, and their results are applied on the main
 * scheduler. Page visibility and the activity's resume and pause events call showPicker or
 * postDelayedHide. The delayed clear of both grids runs one second later unless showPicker cancels
 * it first.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.log.PausableTimer;
import com.dalrario.kwik.mediapick.EventBusGridFragment;
import com.dalrario.kwik.mediapick.GridFragment;
import com.dalrario.kwik.mediapick.ImagePickFragment;
import com.dalrario.kwik.mediapick.MediaListFragment;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.event.ActivityHolder;
import com.dalrario.kwik.mediapick.listener.AlbumListener;
import com.dalrario.kwik.mediapick.listener.ItemCheckListener;
import com.dalrario.kwik.mediapick.listener.LifecycleListener;
import com.dalrario.kwik.mediapick.listener.MediaSelectionListener;
import com.dalrario.kwik.mediapick.listener.PickCallback;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.model.Album;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ImageCropUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CancelToken;
import com.dalrario.util.HashUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.io.FileExtensions;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;

public class MediaPickerPresenter extends Presenter<TabModel, PickState>
    implements AlbumListener, PickCallback, LifecycleListener, MediaSelectionListener,
    ItemCheckListener {
  private PickState controller;
  private MediaListFragment videoPickFragment;
  private ImagePickFragment imagePickFragment;
  private EventBusGridFragment galleryPickFragment;
  private Disposable pendingSubscription;
  /**
   * Resumed whenever the picker is shown and paused whenever it is hidden, so the timer only runs
   * while the page is visible.
   */
  private PausableTimer pageLogger = new PausableTimer();
  private Runnable hideRunnable;

  public MediaPickerPresenter() {
    // A single Runnable instance is kept so that removeCallbacks in showPicker cancels exactly the
    // task posted by postDelayedHide.
    this.hideRunnable = this::refreshPickers;
  }

  private void refreshPickers() {
    getImagePickFragment().clear();
    getVideoPickFragment().clear();
  }

  private static File coverFile(MediaCoverInfo info) {
    // The file name is the md5 of the cover string plus that string's extension. The same cover
    // therefore always maps to the same file in the gallery directory, and buildCoverMedia can
    // skip the download when that file exists.
    String name = HashUtils.md5(info.mCover) + '.' + FileExtensions.getExtension(info.mCover);
    return new File(AppDirectories.getGalleryDir(), name);
  }

  @Override
  public void onModelBound(TabModel model, PickState controller) {
    super.onModelBound(model, controller);
    controller.addAlbumListener(this);
    controller.addLifecycleListener(this);
    controller.hostActivity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        // Reads the controller field, which is assigned at the end of onModelBound, before any
        // resume callback can fire.
        BaseFragment fragment = MediaPickerPresenter.this.controller.fragment;
        // The picker is shown only when the page fragment is attached and not being removed, so a
        // resume during teardown does not reload the grids.
        if (fragment.isAdded() && !fragment.isRemoving()) {
          showPicker();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        postDelayedHide();
      }
    });
    // Changes to the page fragment's hidden state go to onPageVisibility. That method decides from
    // the fragment's own isVisible and isRemoving state.
    controller.fragment.addHiddenListener(this::onPageVisibility);
    this.controller = controller;
  }

  void onPageVisibility(boolean visible) {
    BaseFragment fragment = controller.fragment;
    if (fragment.isVisible() && !fragment.isRemoving()) {
      showPicker();
    } else {
      postDelayedHide();
    }
  }

  void showPicker() {
    TabModel model = getModel();
    pageLogger.resume();
    // Cancels any clear that is still pending, so returning within one second keeps the loaded
    // grids.
    ThreadUtils3.removeCallbacks(hideRunnable);
    // The first call only arms the flag
    if (!model.multiSelect) {
      model.multiSelect = true;
    } else if (model.defaultAlbum != null) {
      model.currentAlbum = null;
      controller.onAlbumChanged(model.defaultAlbum);
    } else {
      ImagePickFragment imagePickFragment = getImagePickFragment();
      MediaListFragment videoPickFragment = getVideoPickFragment();
      if (videoPickFragment.isAdded()) {
        videoPickFragment.reload();
      } else if (imagePickFragment.isAdded()) {
        imagePickFragment.reload();
      }
    }
  }

  void postDelayedHide() {
    pageLogger.pause();

    TabModel model = getModel();
    // Until the first showPicker sets multiSelect, nothing is scheduled. A null model skips this
    // guard and still posts the clear.
    if (model != null && !model.multiSelect) {
      return;
    }
    // For example, a pause followed by a resume after 500 ms removes the task, so the grids stay.
    // A resume after 1500 ms arrives after both grids have been cleared.
    ThreadUtils3.postDelayed(hideRunnable, 1000L);
  }

  /**
   * Uses the same lookup order as the album list: the cached field, then the tag "image_pick",
   * then a new instance. The selection listener and the multi-select flag are applied on every
   * call, and multi-select is on only when pickState.tabMode is 4.
   */
  ImagePickFragment getImagePickFragment() {
    if (imagePickFragment == null) {
      imagePickFragment = (ImagePickFragment)controller.fragmentManager.findFragmentByTag("image_pick");
    }
    if (imagePickFragment == null) {
      imagePickFragment = new ImagePickFragment();
    }
    imagePickFragment.addSelectionListener(this);
    imagePickFragment.setMultiSelect(controller.pickState.tabMode == 4);
    return imagePickFragment;
  }

  MediaListFragment getVideoPickFragment() {
    if (videoPickFragment == null) {
      videoPickFragment = (MediaListFragment)controller.fragmentManager.findFragmentByTag("video_pick");
    }
    if (videoPickFragment == null) {
      videoPickFragment = new MediaListFragment();
    }
    videoPickFragment.addSelectionListener(this);
    return videoPickFragment;
  }

  /**
   * The gallery grid registers this presenter as its load listener, which feeds onPicked and
   * onCanceled.
   */
  EventBusGridFragment getGalleryFragment() {
    if (galleryPickFragment == null) {
      galleryPickFragment = (EventBusGridFragment)controller.fragmentManager.findFragmentByTag("gallery_pick");
    }
    if (galleryPickFragment == null) {
      galleryPickFragment = new EventBusGridFragment();
    }
    galleryPickFragment.addLoadListener(this);
    return galleryPickFragment;
  }

  @Override
  public void onMediaSelected(Media item) {
    TabModel model = getModel();
    PickedMedia media = new PickedMedia(item, model.cropLeft);
    media.mIsPicked = true;
    // For every tabMode except 6, the crop rectangle is computed in the background before the item
    // is used. tabMode 6 selects the item at once with a full-frame rectangle.
    if (model.tabMode != 6) {
      Observable.fromCallable(() -> cropRectForMedia(media))
          .compose(new RxLoadingTransformer<>())
          .subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN)
          .subscribe(info -> onPickCropped(media, model, info), ErrorReporter::report);
    } else {
      // Full-frame crop for this mode
      media.mCropInfo = new RectF(0, 0, 1, 1);
      controller.selectMedia(media);
    }
  }

  private static RectF cropRectForMedia(PickedMedia media) {
    return ImageCropUtils.getCropRect(media);
  }

  private void onPickCropped(PickedMedia media, TabModel model, RectF cropInfo) {
    media.mCropInfo = cropInfo;

    // In tabMode 4 the item goes to onMediaPicked instead of selectMedia. In modes 2, 8 and 3 the
    // item is selected and then an ActivityHolder with the host activity is posted on the default
    // EventBus.
    if (model.tabMode == 4) {
      controller.onMediaPicked(media);
    } else {
      controller.selectMedia(media);
      if (model.tabMode == 2 || model.tabMode == 8
          || model.tabMode == 3) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityHolder(controller.hostActivity));
      }
    }
  }

  @Override
  public void onMediaDeselected(Media item) {
    handleMedia(item);
  }

  @Override
  public void onItemUnchecked(Media item) {
    handleMedia(item);
  }

  /**
   * Deselecting and unchecking both rebuild a PickedMedia with a fresh crop rectangle and send it
   * to controller.onMediaPicked.
   */
  private void handleMedia(Media item) {
    PickedMedia media = new PickedMedia(item, getModel().cropLeft);
    Observable.fromCallable(() -> cropRectForItem(media))
        .compose(new RxLoadingTransformer<>())
        .subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN)
        .subscribe(info -> onItemCropped(media, info), ErrorReporter::report);
  }

  private static RectF cropRectForItem(PickedMedia media) {
    return ImageCropUtils.getCropRect(media);
  }

  private void onItemCropped(PickedMedia media, RectF cropInfo) {
    media.mCropInfo = cropInfo;
    controller.onMediaPicked(media);
  }

  @Override
  public void onItemChecked(Media item) {
    // Items whose mDuration is below 1000 trigger the minimum-duration toast and are ignored. For
    // example, 800 is rejected and 1000 passes.
    if (item.mDuration < 1000) {
      ToastUtil.normal(R.string.video_min_duration_tip);
      return;
    }
    TabModel model = getModel();
    if (model.tabMode == 6) {
      // no crop
      PickedMedia media = new PickedMedia(item, model.cropLeft);
      media.mCropInfo = new RectF(0, 0, 1f, 1f);
      controller.selectMedia(media);
    } else {
      // tabMode 1 crops in the background and then selects the item. Any mode other than 6 or 1
      // opens the video editor on the item's path.
      if (model.tabMode == 1) {
        PickedMedia media = new PickedMedia(item, model.cropLeft);
        Observable.fromCallable(() -> cropRectForVideo(media))
            .compose(new RxLoadingTransformer<>())
            .subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN)
            .subscribe(cropInfo -> onVideoCropped(media, cropInfo), ErrorReporter::report);
      } else {
        editImportedVideo(item.mPath);
      }
    }
  }

  private static RectF cropRectForVideo(PickedMedia media) {
    return ImageCropUtils.getCropRect(media);
  }

  private void onVideoCropped(PickedMedia media, RectF cropInfo) {
    media.mCropInfo = cropInfo;
    controller.selectMedia(media);
  }

  private void editImportedVideo(String path) {
    HostActivity activity = controller.hostActivity;
    // The same token goes to the editor observable and to the loading dialog's cancel listener, so
    // cancelling the dialog both signals the token and disposes the subscription.
    CancelToken cancelToken = new CancelToken();

    RxLoadingTransformer.LoadingOptions loadingOptions = new RxLoadingTransformer.LoadingOptions();
    loadingOptions.setOnCancelListener(dialog -> onLoadingCancelled(cancelToken, dialog));

    TabModel model = getModel();
    // The model's passThroughParams are changed in place. The publish source is set to "import"
    // only when it is empty, so a source set earlier is kept.
    model.passThroughParams.mMediaType = "video";
    if (TextUtils.isEmpty(model.passThroughParams.mPublishSource)) {
      model.passThroughParams.mPublishSource = "import";
    }

    // Kept so onLoadingCancelled can dispose it. startVideoEdit clears it once the intent has
    // arrived.
    pendingSubscription =
        ModuleLoader.getModule(EditModuleBridge.class)
            .buildVideoEditIntentObservable(activity, path, model.passThroughParams, cancelToken)
            .subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN)
            .compose(new RxLoadingTransformer<>(loadingOptions))
            .subscribe(intent -> startVideoEdit(activity, intent), ErrorReporter::report);
  }

  private void onLoadingCancelled(CancelToken cancelToken, DialogInterface dialog) {
    cancelToken.cancel();
    if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
      pendingSubscription.dispose();
      pendingSubscription = null;
    }
  }

  private void startVideoEdit(HostActivity activity, Intent intent) {
    // The editor is started with request code 35, and its result is delivered to onEditResult.
    activity.startActivityForCallback(intent, 35, (requestCode, resultCode, data) -> onEditResult(activity, requestCode,
        resultCode, data));
    pendingSubscription = null;
  }

  private static void onEditResult(HostActivity activity, int requestCode, int resultCode,
      Intent data) {
    // Only RESULT_OK passes the editor's data on as this activity's result and closes the picker.
    // Any other result leaves the picker open.
    if (resultCode == Activity.RESULT_OK) {
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  @Override
  public void onAlbumChanged(Album album) {
    // The image grid is shown by default. A video album swaps the pair, so the video grid is shown
    // and the image grid is cleared.
    GridFragment showFragment = getImagePickFragment();
    GridFragment hideFragment = getVideoPickFragment();
    if (album.isVideo()) {
      GridFragment tmp = hideFragment;
      hideFragment = showFragment;
      showFragment = tmp;
    }
    String showTag = album.isVideo() ? "video_pick" : "image_pick";

    hideFragment.clear();
    Bundle args = new Bundle();
    // The shown grid receives a copy of the page fragment's arguments, with the album path added
    // under "key_path".
    args.putAll(controller.fragment.getArguments());
    args.putString("key_path", album.getPath());
    showFragment.setArguments(args);
    // An attached grid reloads in place. Otherwise it replaces whatever is in fragment_container
    // under its own tag, so later tag lookups in the getters find it.
    if (showFragment.isAdded()) {
      showFragment.reload();
    } else {
      controller.fragmentManager.beginTransaction().replace(R.id.fragment_container, showFragment, showTag).commit();
    }
  }

  @Override
  public void onRelease() {
    // Both local grids are cleared, and the gallery grid takes over the container with a copy of
    // the page's arguments.
    getImagePickFragment().clear();
    getVideoPickFragment().clear();
    EventBusGridFragment fragment = getGalleryFragment();
    Bundle args = new Bundle();
    args.putAll(controller.fragment.getArguments());
    fragment.setArguments(args);
    controller.fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, "gallery_pick").commit();
  }

  @Override
  public void onPicked(MediaCoverInfo mediaCoverInfo) {
    // A picked cover is marked as picked and selected, and for tabMode 2 an ActivityHolder is also
    // posted.
    buildCoverObservable(mediaCoverInfo)
        .subscribe(this::selectMediaAndNotify, ErrorReporter::report);
  }

  private void selectMediaAndNotify(PickedMedia media) {
    media.mIsPicked = true;
    controller.selectMedia(media);
    if (getModel().tabMode == 2) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityHolder(controller.hostActivity));
    }
  }

  @Override
  public void onCanceled(MediaCoverInfo mediaCoverInfo) {
    // A cancelled cover goes through the same build step but is passed to onMediaPicked instead of
    // being selected.
    buildCoverObservable(mediaCoverInfo).subscribe(this::pickMedia, ErrorReporter::report);
  }

  private void pickMedia(PickedMedia media) {
    controller.onMediaPicked(media);
  }

  private Observable<PickedMedia> buildCoverObservable(MediaCoverInfo mediaCoverInfo) {
    // buildCoverMedia may download a file, so it runs on the background scheduler. The result
    // arrives on the main scheduler.
    return Observable.fromCallable(() -> buildCoverMedia(mediaCoverInfo))
        .compose(new RxLoadingTransformer<>())
        .subscribeOn(AppSchedulers.BACKGROUND).observeOn(AppSchedulers.MAIN);
  }

  private PickedMedia buildCoverMedia(MediaCoverInfo mediaCoverInfo) {
    File file = coverFile(mediaCoverInfo);
    // The download happens only when the cached file is missing, so picking the same cover again
    // reuses the saved file.
    if (!file.exists()) {
      ImageConverter.downloadToFile(mediaCoverInfo.mCover, file.getAbsolutePath(), null, null);
    }
    Media media = new Media(file.getAbsolutePath(), 0, file.lastModified(), 0);
    PickedMedia pickedMedia = new PickedMedia(media, getModel().cropLeft);
    // The crop rectangle is computed here on the background thread, unlike the grid selections,
    // which compute it in a separate callable.
    pickedMedia.mCropInfo = ImageCropUtils.getCropRect(pickedMedia);
    return pickedMedia;
  }
}
