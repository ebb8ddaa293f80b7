/*
 * Shows the import button on the record screen with a thumbnail of recent media, and opens the
 * media picker when tapped. The thumbnail first loads a path cached in RecordPrefs, then a
 * background media scan replaces the cache with the first item's path. The button is disabled and
 * hidden while recording or once the draft has segments, rechecked at bind, at each segment start
 * and at record end; VisibilityEvents move it only while no segments exist. A storage permission
 * change seen on resume reloads the thumbnail.
 */
package com.dalrario.kwik.record.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.RecordPrefs;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.RecordCloseButtonPresenter;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.List;

public final class ImportPhotoPresenter extends BasePresenter {
  /**
   * Both sizes are converted from dp once at class load and used for the white stroke drawn over
   * the thumbnail.
   */
  private static final int cornerRadius = DensityUtils.dpToPx(2.0F);
  
  private static final int strokeWidth = DensityUtils.dpToPx(2.0F);
  
  KwaiImageView importImageView;
  
  ViewGroup importLayout;
  
  TextView importTextView;
  
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    // Shown unconditionally here; refreshImportLayout at the end of this method hides it again if
    // recording is on or segments already exist.
    this.importLayout.setVisibility(View.VISIBLE);
    registerFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
          // Captured when the callback is created, so a resume reloads the thumbnail only when the
          // permission differs from the last value seen.
          boolean storagePermitted = PermissionChecker.isPermissionGranted(ImportPhotoPresenter.this.activity, Manifest.permission.READ_EXTERNAL_STORAGE);
          
          // Reload the thumbnail once the storage permission changes
          @Override
          public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
            boolean granted = PermissionChecker.isPermissionGranted(ImportPhotoPresenter.this.activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (this.storagePermitted != granted) {
              this.storagePermitted = granted;
              ImportPhotoPresenter.this.loadThumbnail();
            } 
          }
        });
    this.recordController.addFrameListener(new RecordFrameListener(this) {
          @Override
          public void onSegmentStart(int segment) {
            super.onSegmentStart(segment);
            ImportPhotoPresenter.this.refreshImportLayout();
          }
          
          @Override
          public void onRecordEnd() {
            super.onRecordEnd();
            ImportPhotoPresenter.this.refreshImportLayout();
          }
        });
    this.eventBus.register(new Presenter<VisibilityEvent>() {
          @Override
          public void onEvent(VisibilityEvent event) {
            // Once any segment exists the event is ignored, so a VISIBLE event, such as the one
            // posted when the filter panel is dismissed, cannot show a button that
            // refreshImportLayout has hidden.
            if (!CollectionUtils.isEmpty(ImportPhotoPresenter.this.getModel().mVideoProject.getSegments()))
              return; 
            ViewUtils.setVisibilityAnimated(ImportPhotoPresenter.this.importLayout, event.visibility, true);
          }
        });
    this.importLayout.setOnClickListener(view -> onImportClick(view));
    TouchFeedbackUtils.setScaleFeedback(this.importLayout);
    this.importTextView.setShadowLayer(DensityUtils.dpToPx(1.0F), 0.0F, DensityUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.color_000000_alpha_24));
    refreshImportLayout();
    loadThumbnail();
  }
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.importImageView = (KwaiImageView)findView(R.id.import_photo_image_view);
    this.importTextView = (TextView)findView(R.id.import_photo_text_view);
    this.importLayout = findView(R.id.import_photo_layout);
  }
  
  private void onImportClick(View view) {
    MediaPickIntentParams params = new MediaPickIntentParams();
    Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(params);
    // Request code 5; an OK result that PublishIntentUtils identifies as a draft or post finishes
    // the record activity, and other OK results leave it open.
    this.activity.startActivityForCallback(intent, 5, new ActivityResultCallback2() {
          @Override
          public void onResultOk(Intent data) {
            if (PublishIntentUtils.isDraftOrPostResult(data))
              ImportPhotoPresenter.this.activity.finish(); 
          }
        });
    // Called right after starting the picker so the slide-in and scale-down animations apply to
    // that transition.
    this.activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
    RecordStatsReporter.reportImport();
  }
  
  @SuppressLint("CheckResult")
  private void loadThumbnail() {
    this.importImageView.setForegroundDrawable(DesignDrawables.strokeShape(R.color.color_ffffff, strokeWidth, cornerRadius));
    this.importImageView.setPlaceHolderImage(R.drawable.ic_shoot_import_default);
    // The cached path gives a thumbnail before the scan below finishes; if it fails to load, the
    // cache is cleared unless the presenter is already destroyed.
    if (!TextUtils.isEmpty(RecordPrefs.getLatestMediaPath())) {
      // 192 dp converted to pixels and used as the decode width and height.
      int size = DensityUtils.dpToPx(192.0F);
      this.importImageView.loadFileWithCallback(new File(RecordPrefs.getLatestMediaPath()), size, size, new com.facebook.drawee.controller.BaseControllerListener() {
            @Override
            public void onFailure(String id, Throwable throwable) {
              super.onFailure(id, throwable);
              if (ImportPhotoPresenter.this.isDestroyed())
                return; 
              RecordPrefs.clearLatestMediaPath();
            }
          });
    } 
    // The scan runs on the async scheduler and delivers on the main thread, since the callback
    // touches the image view; errors go to ErrorReporter.
    MediaUtils.loadAllMedia().subscribeOn(KwaiSchedulers.ASYNC).observeOn(KwaiSchedulers.MAIN)
        .subscribe(list -> onLatestMediaLoaded(list), ErrorReporter::report);
  }
  
  private void onLatestMediaLoaded(List list) {
    if (!CollectionUtils.isEmpty(list)) {
      // The first item's path is cached for the next bind and loaded; an empty list changes
      // nothing.
      String path = ((Media)list.get(0)).mPath;
      RecordPrefs.setLatestMediaPath(path);
      this.importImageView.loadFile(new File(path), 192, 192);
    } 
  }
  
  /**
   * Disables and hides the import button while recording or once clips exist, and enables and shows
   * it otherwise; does nothing once detached.
   */
  void refreshImportLayout() {
    if (isDestroyed())
      return; 
    // Either condition hides it: a draft with one segment and no recording in progress still gets
    // a disabled, invisible button.
    if (this.recordController.isRecording()
        || !CollectionUtils.isEmpty(getModel().mVideoProject.getSegments())) {
      this.importLayout.setEnabled(false);
      ViewUtils.setVisibilityAnimated(this.importLayout, View.INVISIBLE, true);
      return;
    } 
    this.importLayout.setEnabled(true);
    ViewUtils.setVisibilityAnimated(this.importLayout, View.VISIBLE, true);
  }
}
