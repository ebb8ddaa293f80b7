/*
 * Shows a looping guide video inside a rounded frame fitted to the video's aspect ratio over the
 * host activity, with a cover image until playback starts. onCreate builds the player and starts
 * an async fetch; its result sizes the views, sets the cover and hands the player its source.
 * onCreateView binds those views and passes the TextureView's surface to the player. Playback
 * follows fragment-manager resume and pause callbacks as well as this fragment's own pause and
 * destroy. Either button or a failed fetch removes the fragment through dismissSelf.
 */
package com.dalrario.kwik.moveguide

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.app.fragment.BaseFragment
import com.dalrario.kwik.design.spinner.LoadingDrawable
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.image.KwaiImageView
import com.dalrario.kwik.moveguide.log.GuideLogger
import com.dalrario.kwik.moveguide.data.MoveGuideRepository
import com.dalrario.kwik.player.VideoPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.retrofit.utils.AppSchedulers
import com.dalrario.util.DensityUtils
import com.dalrario.util.ScreenUtils
import com.dalrario.util.VersionUtils
import com.dalrario.widget.RoundRectOutlineProvider
import com.dalrario.widget.SafeTextureView
import io.reactivex.disposables.Disposable

class MoveGuideFragment(private val mFrom: String) : BaseFragment() {

  private lateinit var mCoverView: KwaiImageView

  private lateinit var mTextureView: SafeTextureView

  private lateinit var mPlayer: VideoPlayer

  private lateinit var mBufferView: ProgressBar
  private lateinit var mCloseView: ImageView
  private lateinit var mStartMakeView: TextView

  private var mGuideDisposable: Disposable? = null

  @SuppressLint("CheckResult")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // These callbacks fire for every fragment in the activity's manager, not only this one. They
    // run on later lifecycle events, so mPlayer is assigned below before they use it. Passing
    // false leaves child fragments out.
    activity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
      override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        // isAdded keeps resume from running once this fragment has been removed.
        if (isAdded) {
          mPlayer.resume()
        }
      }

      override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        mPlayer.stop()
      }

    }, false)

    // init player
    mPlayer = VideoPlayer()
    mPlayer.isLooping = true
    mPlayer.addListener(object : PlayerListener() {
      override fun onPlay(source: MediaSource?) {
        super.onPlay(source)
        Log.d("MoveGuideFragment", "onPlay...")
        // onSurfaceTextureAvailable may already have set the surface; this only fills it in when
        // the texture exists but the player still has none.
        if (mPlayer.surface == null && mTextureView.surfaceTexture != null) {
          mPlayer.surface = Surface(mTextureView.surfaceTexture)
        }
        // The cover and spinner stay visible until the first play callback, then give way to the
        // video.
        mCoverView.visibility = View.GONE
        mBufferView.visibility = View.GONE
      }

      override fun onCompletion() {
        super.onCompletion()
        // Restarts playback whenever a run completes, alongside isLooping.
        mPlayer.resume()
      }
    })

    // load the move guide
    mGuideDisposable = MoveGuideRepository.fetchGuide()
        .observeOn(AppSchedulers.main)
        .subscribe({ guide ->

          adjustLayoutSize(guide.mWidth, guide.mHeight)

          // This success path reaches mTextureView and mCoverView, here and through
          // adjustLayoutSize, so the views bound in onCreateView must exist before the result
          // arrives on the main thread.
          mCoverView.setImageUrl(guide.mCoverUrl)

          // Using the URL as the cache key means two guides with the same video URL share one key.
          val mediaSource = MediaSource.MediaSourceBuilder(guide.mId, guide.mVideoUrl)
              .setCacheKey(guide.mVideoUrl).build()
          mPlayer.dataSource = mediaSource
        }, {
          // On any fetch error the guide is removed before the error is reported, so no empty
          // frame stays on screen.
          dismissSelf()
          ErrorReporter.report(it)
        })
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.move_image_guide_layout, container, false)

    // findViewById results are force-unwrapped, so a layout without these ids throws here.
    mCloseView = view.findViewById<ImageView>(R.id.close_view)!!
    mCloseView.setOnClickListener {
      GuideLogger.logClose()
      dismissSelf()
    }

    mStartMakeView = view.findViewById<TextView>(R.id.start_make_view)!!
    // Orange fill with pill-shaped corners, using the 30dp buttonRadius converted to pixels.
    mStartMakeView.background = DesignDrawables.roundRectFillResource(R.color.color_ff8000, buttonRadius.toFloat())
    mStartMakeView.setOnClickListener {
      GuideLogger.logStartMake()
      dismissSelf()
    }

    // One button is shown per entry point: the close icon for the edit page, the start button for
    // media picking. Any other mFrom value changes neither.
    when (mFrom) {
      "move_image_edit_page" -> mCloseView.visibility = View.VISIBLE
      "media_pick" -> mStartMakeView.visibility = View.VISIBLE
    }

    mBufferView = view.findViewById<ProgressBar>(R.id.buffer_view)!!
    mBufferView.isIndeterminate = true
    mBufferView.indeterminateDrawable = LoadingDrawable()
    mCoverView = view.findViewById<KwaiImageView>(R.id.cover_view)!!
    mTextureView = view.findViewById<SafeTextureView>(R.id.play_texture_view)!!
    // View outlines and clipToOutline exist only from Lollipop, so older devices get no rounded
    // clipping.
    if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      mTextureView.outlineProvider = RoundRectOutlineProvider(cornerRadius.toFloat())
      mTextureView.clipToOutline = true
      mCoverView.outlineProvider = RoundRectOutlineProvider(cornerRadius.toFloat())
      mCoverView.clipToOutline = true
    }
    mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
      override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

      }

      override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
      }

      override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Clearing the surface keeps the player from drawing into a texture being released; this
        // is skipped once the activity is destroyed.
        if (activity != null && !activity!!.isDestroyed) {
          mPlayer.surface = null
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
      }

      override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (activity != null && !activity!!.isDestroyed) {
          Log.d("MoveGuideFragment", "SurfaceTextureAvailable set Surface...")
          // Each texture handed over gets a new Surface wrapper for the player.
          mPlayer.surface = Surface(surface)
        }
      }
    }
    // The show event is logged on every view creation, so a recreated view logs it again.
    GuideLogger.logShow()
    return view
  }

  private fun dismissSelf() {
    // Does nothing if the fragment has no activity.
    activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()

  }

  fun showAsDialog(activity: HostActivity) {

    // A full-screen container with a fixed id is added to the activity's content, so the fragment
    // attaches above everything already there.
    val dialogFg = FrameLayout(activity)
    dialogFg.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialogFg.id = R.id.dialog_container
    val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
    contentView!!.addView(dialogFg)

    activity.supportFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out).add(R.id.dialog_container, this).commit()
  }

  override fun onPause() {
    super.onPause()
    // Pauses the player on this fragment's own pause, in addition to the stop from the manager
    // callback.
    mPlayer.pause()
  }

  // A guide that arrived while paused plays with no pause left to stop it, so the player is
  // released here as well.
  override fun onDestroy() {
    // Disposing first keeps a late fetch result from reaching the player or views after stop.
    mGuideDisposable?.dispose()
    mPlayer.stop()
    super.onDestroy()
  }

  companion object {
    /**
     * Margins and radii are converted from dp to pixels once, when the companion object loads.
     */
    private val verticalMargin = DensityUtils.dpToPx(160F)
    private val horizontalMargin = DensityUtils.dpToPx(35F)
    private val cornerRadius = DensityUtils.dpToPx(4F)
    private val buttonRadius = DensityUtils.dpToPx(30F)
  }

  // Fits the video area into the screen while keeping the video's aspect ratio
  private fun adjustLayoutSize(width: Int, height: Int) {
    // The horizontal margin is taken off both sides; the vertical margin is taken off once in
    // total.
    var viewWidth = ScreenUtils.getScreenWidth() - horizontalMargin * 2
    var viewHeight = ScreenUtils.getScreenHeight((Activities.getCurrentActivity() as Activity)) - verticalMargin

    val ratio = width.toFloat() / height.toFloat()
    // The dimension that is too long for the ratio shrinks. With 1000x1600 of space and a 720x1280
    // video, the ratio is 0.5625 < 0.625, so the width becomes 1600*0.5625 = 900 and the height
    // stays 1600.
    if (viewWidth / viewHeight.toFloat() > ratio) {
      viewWidth = (viewHeight * ratio).toInt()
    } else {
      viewHeight = (viewWidth / ratio).toInt()
    }

    // Texture and cover get the same size, so the cover sits exactly over the video.
    var newTextureLayoutParams = mTextureView.layoutParams
    newTextureLayoutParams.width = viewWidth
    newTextureLayoutParams.height = viewHeight
    mTextureView.layoutParams = newTextureLayoutParams

    var newCoverLayoutParams = mCoverView.layoutParams
    newCoverLayoutParams.width = viewWidth
    newCoverLayoutParams.height = viewHeight
    mCoverView.layoutParams = newCoverLayoutParams

  }

}
