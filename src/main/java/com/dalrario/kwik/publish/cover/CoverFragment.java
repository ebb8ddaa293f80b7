/*
 * Shows a picker that lets the user choose a video cover frame by dragging a thumbnail seek bar.
 * Before showCover attaches it, the caller must set the cover provider, preview rect, cover time
 * and callback; without a provider, onViewCreated removes the fragment at once. Seek-bar progress
 * is turned into a frame index, and each new index starts a background decode whose bitmap is
 * shown in both the preview and the seek bar, disposing any earlier decode. Confirm, cancel and
 * back all run the hide animation, which removes the fragment when it ends. Only confirm and
 * cancel also report to the CoverCallback.
 */
package com.dalrario.kwik.publish.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.cover.animation.CoverAnimator;
import com.dalrario.kwik.publish.cover.animation.CoverGenerator;
import com.dalrario.kwik.publish.cover.widget.PublishCoverSeekBar;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

/**
 * 手动封面设置Fragment
 */

public final class CoverFragment extends BaseFragment {

  /**
   * Final and created here, so setPreviewRect only overwrites its values. It is handed to
   * CoverAnimator in onViewCreated.
   */
  private final Rect previewRect = new Rect();
  CoverGenerator coverProvider;
  /**
   * Starting seek-bar progress. onProgressChanged multiplies progress by the frame count, so this
   * acts as a fraction of the frames; cancel hands it back unchanged.
   */
  float coverTime;
  /**
   * Set by addHiddenListener and may stay null, so confirm and cancel check it before calling.
   */
  CoverCallback listener;

  private ViewGroup bottomLayout;
  private PublishCoverSeekBar seekBar;
  private TextView guideView;
  private ImageView cancelView;
  private ImageView confirmView;
  private ImageView previewView;

  /**
   * Kept in a field so that onDestroyView removes the very instance that was added; a fresh method
   * reference would be a different object.
   */
  private BackPressListener backListener = this::handleBackPress;
  private CoverAnimator animHelper;
  private Disposable decodeDisposable;

  /**
   * Runs the hide animation and hands the host true on every back press.
   */
  private boolean handleBackPress() {
    hidePreviewAnimated();
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.publish_cover_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Registers the back listener once the activity exists. The activity must be a HostActivity or
    // the cast throws.
    super.onActivityCreated(savedInstanceState);
    ((HostActivity) getActivity()).addBackPressListener(backListener);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without a provider there are no frames to show, so the fragment removes itself before
    // binding any views.
    if (coverProvider == null || previewRect == null) {
      popSelf();
      return;
    }

    bindViews(view);
    // The root consumes every touch through onTouchPreview, so touches on its empty area are not
    // passed on.
    view.setOnTouchListener(CoverFragment::onTouchPreview);

    // 指引图标
    guideView.setCompoundDrawablesWithIntrinsicBounds(
        DesignDrawables.selectableDefault(R.drawable.ic_edit_shinning), null, null, null);
    guideView.setTextColor(ColorStateLists.getColorStateList(R.color.color_177fe2));
    guideView.setOnClickListener(this::onGuideClick);

    // 确认图标
    ActionBarStyler.setIconResource(confirmView, R.drawable.ic_titlebar_confirm);
    confirmView.setOnClickListener(this::onConfirmClick);

    // 取消图标
    ActionBarStyler.setIconResource(cancelView, R.drawable.ic_titlebar_close);
    cancelView.setOnClickListener(this::onCancelClick);

    // Frame width over height, for example 720 by 1280 gives 0.5625. The float cast avoids integer
    // division; the value sets the seek bar's aspect ratio and each thumbnail's width relative to
    // THUMB_SIZE.
    float scaleFactor = (float) coverProvider.getWidth() / coverProvider.getHeight();
    seekBar.setAspectRatio(scaleFactor);

    // calcThumbCount reads the seek bar's layout margins, so bindViews must have run first.
    CoverFrameAdapter seekBarAdapter =
        new CoverFrameAdapter(view.getContext(), coverProvider, calcThumbCount());
    seekBarAdapter.setScaleFactor(scaleFactor);
    seekBar.setAdapter(seekBarAdapter);
    seekBar.setOnSeekBarChangeListener(new PublishCoverSeekBar.SeekBarListener() {
      // Starts at -1 so the first progress update always decodes a frame.
      int lastFrame = -1;

      @Override
      public void onProgressChanged(float progress) {
        // Progress times frame count, rounded: with 100 frames, progress 0.254 gives index 25.
        // Further small moves that stay within index 25 start no new decode.
        int frameIndex = Math.round(progress * coverProvider.getFrameCount());
        if (lastFrame != frameIndex) {
          lastFrame = frameIndex;
          updateCoverPreview(frameIndex);
        }
      }

      @Override
      public void onStartTrackingTouch() {
      }

      @Override
      public void onStopTrackingTouch() {
      }
    });

    // Restores the previous cover position before the show animation starts.
    seekBar.setProgress(coverTime);

    // hidePreviewAnimated uses animHelper, which is assigned only here.
    animHelper = new CoverAnimator(view, bottomLayout, previewView, previewRect);
    // An empty listener adapter, so nothing extra runs when the show animation ends.
    animHelper.show(new AnimatorListenerAdapter() {
    });
  }

  /**
   * Logs the guide click, then opens UrlConstants.indiaCoverUrl with an intent built by the loaded
   * WebViewModuleBridge module.
   */
  private void onGuideClick(View v) {
    PublishLogger.logCoverGuideClick();

    WebViewIntentParams params = new WebViewIntentParams(UrlConstants.indiaCoverUrl);
    Intent intent = ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(params);
    getActivity().startActivity(intent);
  }

  /**
   * The hide animation is only started here and runs asynchronously. The callback therefore
   * receives the seek bar's current progress before the fragment is removed.
   */
  private void onConfirmClick(View v) {
    hidePreviewAnimated();
    CoverCallback renderer = listener;
    if (renderer != null) {
      renderer.onConfirm(seekBar.getProgress());
    }
  }

  /**
   * Cancel passes back the original coverTime, not the seek-bar position, so any dragging is
   * discarded.
   */
  private void onCancelClick(View v) {
    hidePreviewAnimated();
    CoverCallback renderer = listener;
    if (renderer != null) {
      renderer.onCancel(coverTime);
    }
  }

  /**
   * Looks up every view this class uses. All later setup assumes these ids exist in
   * publish_cover_fragment.
   */
  void bindViews(View root) {
    previewView = root.findViewById(R.id.preview_view);
    bottomLayout = root.findViewById(R.id.bottom_layout);
    guideView = root.findViewById(R.id.guide_view);
    confirmView = root.findViewById(R.id.confirm_view);
    cancelView = root.findViewById(R.id.cancel_view);
    seekBar = root.findViewById(R.id.cover_seek_view);
  }

  @Override
  public void onDestroyView() {
    // Unregisters the listener instance added in onActivityCreated, treating the view's context as
    // the host activity.
    super.onDestroyView();
    ((HostActivity) getView().getContext()).removeBackPressListener(backListener);
  }

  /**
   * Does nothing for a non-positive container id; otherwise it replaces the container's content
   * with no animation. commitAllowingStateLoss lets this run after the activity's state is saved,
   * and any failure is reported rather than thrown.
   */
  public void showCover(FragmentActivity activity, int containerId) {
    if (containerId <= 0) {
      return;
    }
    try {
      activity.getSupportFragmentManager()
          .beginTransaction().setCustomAnimations(0, 0)
          .replace(containerId, this).commitAllowingStateLoss();
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
  }

  /**
   * The fragment is removed only after the hide animation ends, and only when w() is true, y() is
   * false and getView() is non-null.
   */
  public void hidePreviewAnimated() {
    animHelper.hide(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (isAdded() && !isRemoving()) {
          if (getView() == null) {
            return;
          }
          popSelf();
        }
      }
    });
  }

  /**
   * Removes this fragment from its manager with no animation. Like showCover, it allows state loss
   * and reports failures instead of throwing them.
   */
  void popSelf() {
    try {
      getFragmentManager().beginTransaction().setCustomAnimations(0, 0)
          .remove(this).commitAllowingStateLoss();
    } catch (Throwable t) {
      ErrorReporter.report(t);
    }
  }

  /**
   * Disposing the previous subscription drops a decode still in flight. When the user drags
   * quickly, only the latest frame's bitmap reaches showPreview.
   */
  void updateCoverPreview(int frameIndex) {
    if (decodeDisposable != null) {
      decodeDisposable.dispose();
    }
    // Decoding runs on the background scheduler and the result is delivered on the main thread.
    // Errors go to an empty consumer, so a failed decode leaves the old preview in place.
    decodeDisposable = Observable.just(frameIndex)
        .map(position -> decodeFrame(frameIndex, position))
        .subscribeOn(AppSchedulers.BACKGROUND)
        .observeOn(AppSchedulers.MAIN)
        .subscribe(this::showPreview, Functions.emptyConsumer());
  }

  /**
   * Converts the frame index to a time with getTimeAt, then asks the provider for a thumbnail at
   * that time with the flag set to true.
   */
  private Bitmap decodeFrame(int frameIndex, Integer position) {
    return coverProvider.requestThumbnail(coverProvider.getTimeAt(frameIndex), true);
  }

  /**
   * Runs on the main thread; the same bitmap goes to the large preview and to the seek bar.
   */
  private void showPreview(Bitmap bitmap) {
    previewView.setImageBitmap(bitmap);
    seekBar.setImageBitmap(bitmap);
  }

  public void setPreviewRect(Rect rect) {
    previewRect.set(rect);
  }

  public void setCoverTime(float coverTime) {
    this.coverTime = coverTime;
  }

  public void setCoverProvider(CoverGenerator coverProvider) {
    this.coverProvider = coverProvider;
  }

  public void addHiddenListener(CoverCallback listener) {
    this.listener = listener;
  }

  /**
   * Number of thumbnails needed to fill the seek bar's width between its left and right margins.
   */
  private int calcThumbCount() {
    int startMargine = ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).leftMargin;
    int endMargine = ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).rightMargin;
    int visibleFrames = calcVisibleFrames(startMargine, endMargine);
    return visibleFrames;
  }

  /**
   * Divides the visible width by one thumbnail's width and rounds up so the strip is fully
   * covered. Example: a 1080 px screen with 40 px margins on each side, THUMB_SIZE 144 px and
   * ratio 0.5625 gives thumbWidth 81 and 1000 / 81 = 12.35, so 13 thumbnails.
   */
  private int calcVisibleFrames(int startMargine, int endMargine) {
    int screenWidth = ScreenUtils.getScreenWidth();
    float visibleWidth = screenWidth - startMargine - endMargine;
    float thumbWidth = CoverFrameAdapter.THUMB_SIZE * ((float) coverProvider.getWidth() / coverProvider.getHeight());
    return (int) Math.ceil(visibleWidth / thumbWidth);
  }

  /**
   * 拦截滑动事件
   */
  private static boolean onTouchPreview(View v, MotionEvent event) {
    return true;
  }

  /**
   * 缩略图Adapter
   */
  static final class CoverFrameAdapter implements PublishCoverSeekBar.SeekBarAdapter {
    /**
     * Thumbnail height in pixels, 48 dp converted for the device; each thumbnail's width is this
     * value times scaleFactor.
     */
    public static final int THUMB_SIZE = DensityUtils.dpToPx(48.0f);
    private final CoverGenerator coverProvider;
    /**
     * Number of thumbnail slots in the strip, not the video's frame count; toFrameIndex maps
     * between the two.
     */
    private final int frameCount;
    private final Context context;
    /**
     * Defaults to 1, which gives square thumbnails until setScaleFactor is called.
     */
    private float scaleFactor = 1.0f;

    CoverFrameAdapter(Context context, CoverGenerator coverProvider, int frameCount) {
      this.context = context;
      this.coverProvider = coverProvider;
      this.frameCount = frameCount;
    }

    public void setScaleFactor(float scaleFactor) {
      this.scaleFactor = scaleFactor;
    }

    @Override
    public int getCount() {
      return frameCount;
    }

    /**
     * Builds a fresh Observable on each call, and nothing loads until bindView subscribes. The
     * frame is then picked, decoded and scaled on the background scheduler, and delivered on the
     * main thread.
     */
    @Override
    public Observable<Bitmap> loadBitmap(int position) {
      return Observable.just(position)
          .map(this::toFrameIndex)
          .map(this::loadScaledFrame)
          .subscribeOn(AppSchedulers.BACKGROUND)
          .observeOn(AppSchedulers.MAIN);
    }

    /**
     * Spreads the slots evenly over the video's frames, from frame 0 at the first slot to
     * getFrameCount at the last. Example: 13 slots and 300 frames, so slot 6 gives 6 / 12 * 300 =
     * 150. With one slot or none, every position maps to frame 0, which avoids dividing by zero.
     */
    private Integer toFrameIndex(Integer position) {
      return getCount() <= 1 ? 0 : Math.round((float) position / (getCount() - 1) * coverProvider.getFrameCount());
    }

    /**
     * Scales the provider's thumbnail to THUMB_SIZE * scaleFactor by THUMB_SIZE without filtering,
     * then recycles the source bitmap.
     */
    private Bitmap loadScaledFrame(Integer frame) {
      Log.i("debug", String.valueOf(frame));
      Bitmap coverFrame = coverProvider.getThumbnail(coverProvider.getTimeAt(frame));
      Bitmap scaledFrame =
          Bitmap.createScaledBitmap(coverFrame, (int) (THUMB_SIZE * scaleFactor), THUMB_SIZE,
              false);
      coverFrame.recycle();
      return scaledFrame;
    }

    /**
     * Sizes each cell to match loadScaledFrame's output, with center-crop for any mismatch.
     */
    @Override
    public View createView(int index, ViewGroup parentView) {
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setLayoutParams(
          new ViewGroup.LayoutParams((int) (THUMB_SIZE * scaleFactor), THUMB_SIZE));
      return imageView;
    }

    /**
     * The returned Disposable is not kept. Errors are dropped by the empty consumer and leave the
     * cell unchanged.
     */
    @Override
    @SuppressLint("CheckResult")
    public void bindView(View view, Observable<Bitmap> bitmapObservable) {
      bitmapObservable
          .subscribe(bitmap -> setFrameBitmap(view, bitmap), Functions.emptyConsumer());
    }

    private static void setFrameBitmap(View imageView, Bitmap bitmap) {
      ((ImageView) imageView).setImageBitmap(bitmap);
    }
  }

  /**
   * Implemented by the caller to receive the result: onConfirm gets the chosen seek-bar progress,
   * and onCancel gets the starting coverTime back.
   */
  public interface CoverCallback {
    void onConfirm(float progress);

    void onCancel(float coverTime);
  }
}
