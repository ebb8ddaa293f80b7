/*
 * A press-and-hold voice recording control: a FrameLayout that inflates its own layout and turns
 * touches on the voice button into starting, finishing or slide-to-cancel of a recording. On
 * ACTION_DOWN a touch first passes a login check and then a RECORD_AUDIO permission check, and
 * only then reaches startRecording. VoiceRecorder reports progress and completion through a
 * Listener that is tied to mVoiceTag. The isRecording and isCancelling flags are shared state that
 * decide what UP, MOVE and CANCEL do. Results go out as VoiceActionEvent posts on EventBus and to
 * the optional VoiceRecorderListener, and a cancel reports its abort only after the mic-into-bin
 * animation ends.
 */
package com.dalrario.kwik.voicerecorder

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.holder.VoiceActionEvent
import com.dalrario.kwik.model.Me
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.login.LoginModuleBridge
import com.dalrario.kwik.util.PermissionChecker
import com.dalrario.kwik.util.PermissionRequester
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.voicerecorder.core.VoiceRecorder
import com.dalrario.kwik.voice.R
import com.dalrario.util.DensityUtils
import com.dalrario.util.ViewUtils
import com.dalrario.widget.loading.WaveDrawable
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class VoiceRecordLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Kotlin runs init blocks and property initializers in declaration order, so this block runs
    // before the initializers of listener, maxRecordMs, isRecording and isCancelling below.
    // initViews may only assign lateinit fields; anything it wrote to those initialized fields
    // would be overwritten afterwards.
    init {
        initViews()
    }

    // Sets the colours for both themes. The light branch restores the time text colour from the
    // layout.
    fun setMode(isDark: Boolean) {
        if (isDark) {
            mVoiceCancelLayout.setBackgroundResource(R.drawable.comment_dark_background)
            mVoiceView.setBackgroundDrawable(
                DesignDrawables.checkableResourcesOptional(
                    R.drawable.comment_dark_background,
                    R.drawable.voice_play_press_background,
                    false,
                    false
                )
            )
            mVoiceView.setImageDrawable(
                DesignDrawables.checkableStateOptional(
                    DesignDrawables.tintedResource(
                        R.drawable.ic_massagebar_voice,
                        R.color.color_ffffff
                    ),
                    DesignDrawables.tintedResource(
                        R.drawable.ic_massagebar_voice,
                        R.color.color_main_contrast_color
                    ), false, false
                )
            )
            mVoiceTimeView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            mWaveDrawable.setColor(ResourceUtils.getColor(R.color.color_ffffff))
            mGarbageCoverView.setImageDrawable(
                DesignDrawables.tintedResource(
                    R.drawable.ic_trash_cover,
                    R.color.color_ffffff
                )
            )
            mGarbageBinView.setImageDrawable(
                DesignDrawables.tintedResource(
                    R.drawable.ic_trash_bin,
                    R.color.color_ffffff
                )
            )
        } else {
            mVoiceCancelLayout.setBackgroundResource(R.drawable.comment_light_background)
            mVoiceView.setBackgroundDrawable(
                DesignDrawables.checkableResources(
                    R.drawable.comment_light_background,
                    R.drawable.voice_play_press_background
                )
            )
            mVoiceView.setImageDrawable(
                DesignDrawables.selectableStateNoPress(
                    R.drawable.ic_massagebar_voice,
                    R.color.color_b1b1b7,
                    R.color.color_main_contrast_color,
                    false
                )
            )
            mVoiceTimeView.setTextColor(mVoiceTimeDefaultColors)
            mWaveDrawable.setColor(ResourceUtils.getColor(R.color.color_000000_alpha_24))
            mGarbageCoverView.setImageDrawable(
                DesignDrawables.tintedResource(
                    R.drawable.ic_trash_cover,
                    R.color.color_b1b1b7
                )
            )
            mGarbageBinView.setImageDrawable(
                DesignDrawables.tintedResource(
                    R.drawable.ic_trash_bin,
                    R.color.color_b1b1b7
                )
            )
        }
    }

    // Every callback site uses listener?., so recording works without a listener and its events
    // are simply dropped.
    fun setVoiceRecorderListener(voiceListener: VoiceRecorderListener) {
        this.listener = voiceListener
    }

    private fun initViews() {
        // The layout is attached to this view, so the found children are descendants of this
        // FrameLayout.
        val root = ViewUtils.inflateView<View>(this, R.layout.voice_recorder_layout, true)
        mVoiceView = root.findViewById(R.id.iv_voice)!!
        mVoiceCancelLayout = root.findViewById(R.id.voice_cancel_root)!!
        mMicView = root.findViewById(R.id.left_voice_view)!!
        mVoiceTimeView = root.findViewById(R.id.voice_time)!!
        // This captures the XML text colours before setMode overrides them, so it must stay ahead
        // of the setMode call at the end of initViews; the light branch restores from it.
        mVoiceTimeDefaultColors = mVoiceTimeView.textColors
        mVoiceCancelTextView = root.findViewById(R.id.voice_cancel_text)!!
        mGarbageCoverView = root.findViewById(R.id.dustin_cover)!!
        mGarbageBinView = root.findViewById(R.id.dustin)!!
        mVoiceWaveView = root.findViewById(R.id.voice_wave_view)!!
        mWaveDrawable = WaveDrawable()
        mVoiceWaveView.setImageDrawable(mWaveDrawable)
        mMicView.setImageDrawable(
            DesignDrawables.tintedResource(
                R.drawable.ic_massage_voice,
                R.color.color_ff8000
            )
        )
        val slideDrawable =
            DesignDrawables.tintedResource(R.drawable.ic_leftslide, R.color.color_b1b1b7)
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
        // set first (10 x 14 dp here) or the arrow would not show.
        slideDrawable.setBounds(0, 0, cancelIconWidth, cancelIconHeight)
        mVoiceCancelTextView.setCompoundDrawables(slideDrawable, null, null, null)
        // The handler runs on the main looper because its only use is the delayed re-enable of the
        // voice button after a cancel, which touches views.
        mHandler = Handler(Looper.getMainLooper())
        setBackgroundColor(ResourceUtils.getColor(R.color.color_transparent))
        setupTouch()
        enableVoiceView()
        // The control starts in the idle look, then the light theme is applied by default.
        hideRecordingUi()
        setMode(false)
    }

    private fun setupTouch() {
        // Every branch returns true, so the button consumes the whole gesture and later MOVE and
        // UP events keep arriving here. A disabled view does not call its OnTouchListener, which
        // is how the post-cancel lockout blocks new presses.
        mVoiceView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val action = event.actionMasked
                val me = Me.get()
                // When the user is logged out, only DOWN is caught here and the gesture is
                // consumed without recording. The rest of that gesture does nothing, because
                // isRecording stays false: UP skips finishing, MOVE returns early and CANCEL hits
                // cancelRecording's guard.
                if (!me.isLogin && action == MotionEvent.ACTION_DOWN) {
                    ModuleLoader.getModule(
                        LoginModuleBridge::class.java
                    ).login(
                        context,
                        44,
                        ResourceUtils.getString(R.string.comment_to_login),
                        object : ActivityResultCallback {
                            override fun onActivityCallback(
                                requestCode: Int,
                                resultCode: Int,
                                data: Intent?
                            ) {
                            }
                        })
                    return true
                }
                // A grant only tells the listener; it does not start recording, so the user has to
                // press again. A denial reports onPermissionRefused, and only when forbidden is
                // true does it show the settings dialog, whose Runnable shows a toast.
                if (!PermissionChecker.isPermissionGranted(
                        Activities.getCurrentActivity() as Context,
                        Manifest.permission.RECORD_AUDIO
                    ) && action == MotionEvent.ACTION_DOWN
                ) {
                    PermissionRequester.requestPermission(
                        Activities.getCurrentActivity() as FragmentActivity, Manifest.permission.RECORD_AUDIO,
                        object : PermissionRequester.PermissionCallback {
                            override fun onPermissionGranted(permission: String, isGranted: Boolean) {
                                listener?.onPermissionGranted()
                            }

                            override fun onPermissionDenied(
                                permission: String, isGranted: Boolean,
                                showRationale: Boolean, forbidden: Boolean
                            ) {
                                listener?.onPermissionRefused()
                                if (forbidden) {
                                    PermissionRequester.showPermissionDialog(
                                        Activities.getCurrentActivity() as FragmentActivity,
                                        R.string.voice_permission_title,
                                        R.string.voice_permission_desc,
                                        null,
                                        object : Runnable {
                                            override fun run() {
                                                ToastUtil.normal(R.string.voice_permission_deny_toast)
                                            }
                                        }
                                    )
                                }
                            }
                        })
                    return true
                }
                when (action) {
                    // UP saves the clip only while recording is active and no cancel animation is
                    // running; a finger lifted after a slide-cancel has no effect.
                    MotionEvent.ACTION_UP -> {
                        if (!isCancelling && isRecording) {
                            finishRecording()
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> cancelRecording()
                    // Parents are asked not to intercept this gesture so a scrolling container
                    // cannot take the horizontal drag used for cancelling.
                    MotionEvent.ACTION_DOWN -> {
                        requestDisallowInterceptTouchEvent(true)
                        startRecording()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (!isRecording) {
                            return true
                        }
                        // This is the finger's offset from the button's left edge on screen, read
                        // fresh on each MOVE. Only leftward offsets move the hint text. The
                        // threshold uses abs, so an offset past cancelDistance on either side
                        // cancels; at density 2 the threshold is 160 px, so rawX 130 with the
                        // button at 300 gives -170 and cancels.
                        val translationX = (event.rawX - voiceViewInScreenX)
                        if (event.rawX < voiceViewInScreenX) {
                            setCancelTextTranslationX(translationX)
                        }
                        if (abs(translationX) > cancelDistance && !isCancelling) {
                            cancelRecording()
                            return true
                        }
                    }
                }
                return true
            }
        })
    }

    private fun startRecording() {
        // Each press gets its own tag from the current time, and the same tag is passed to start,
        // cancel and finish so VoiceRecorder acts on this press's recording.
        mVoiceTag = "voiceTag" + System.currentTimeMillis()
        isRecording = true
        mVoiceView.isSelected = true
        notifyRecordStart()

        // This local val shadows the field, which is why the forwarding below has to qualify it
        // with this@VoiceRecordLayout.
        val listener = object : VoiceRecorder.Listener {
            override fun onProgress(volume: Double, current: Long) {
                setVoiceTimeView(current)
                this@VoiceRecordLayout.listener?.onRecordProgress(volume, current)

                // Show a countdown during the last five seconds
                if (current >= maxRecordMs - 5000) {
                    val remainSecond = (maxRecordMs - current) / 1000 + 1
                    mVoiceCancelTextView
                            .text = ResourceUtils.getString(R.string.voice_sec_left, remainSecond)
                }
                if (current >= maxRecordMs) {
                    finishRecording()
                }
            }

            override fun onComplete(path: String, duration: Int) {
                // A finished recording under 1000 is thrown away with a toast and reported like a
                // cancel (onRecordCancel), not as a completion.
                if (duration < 1000) {
                    ToastUtil.normal(R.string.message_voice_too_short)
                    notifyRecordAborted()
                    return
                }
                notifyRecordComplete(path, duration)
            }
        }

        VoiceRecorder.start(mVoiceTag, listener)
    }

    // maxRecordMs is read on every progress callback, so a change takes effect mid-recording. A
    // value of 5000 or less shows the countdown from the first callback.
    fun setMaxRecordMs(maxRecordMs: Int) {
        this.maxRecordMs = maxRecordMs
    }

    // This method is public and is also called from ACTION_CANCEL and the MOVE threshold. The
    // guard makes repeat calls no-ops, so the animation cannot replay. The recording UI is not
    // hidden here but at the end of the release animation.
    fun cancelRecording() {
        if (!isRecording) {
            return
        }
        isRecording = false
        mVoiceView.isSelected = false
        setCancelTextTranslationX(0f)
        playReleaseAnimation()
        VoiceRecorder.cancel(mVoiceTag)
    }

    // The UI is hidden right away, while the listener hears the outcome only later, through
    // onComplete.
    private fun finishRecording() {
        isRecording = false
        mVoiceView.isSelected = false
        hideRecordingUi()
        VoiceRecorder.finish(mVoiceTag)
    }

    // The start event is posted and VoicePlayer.stop() is called before the recording UI appears
    // and the listener is told.
    private fun notifyRecordStart() {
        EventBus.getDefault().post(VoiceActionEvent(0))

        VoicePlayer.stop()

        showRecordingUi()
        listener?.onRecordStart()
    }

    private fun notifyRecordComplete(path: String, duration: Int) {
        EventBus.getDefault().post(VoiceActionEvent(1))
        listener?.onRecordComplete(path, duration)
    }

    // This is the single abort path, shared by too-short recordings and by the end of the cancel
    // animation.
    private fun notifyRecordAborted() {
        hideRecordingUi()
        EventBus.getDefault().post(VoiceActionEvent(4))
        listener?.onRecordCancel()
    }

    // Reporting horizontal scrollability in both directions tells parents that check their
    // children before taking a horizontal drag to leave it to this view.
    override fun canScrollHorizontally(direction: Int): Boolean {
        return true
    }

    private fun setCancelTextTranslationX(dx: Float) {
        mVoiceCancelTextView.translationX = dx
    }

    // The elapsed milliseconds are formatted as a time since the epoch in GMT+0, so m:ss shows
    // elapsed minutes and seconds: 65000 gives "1:05". Because m is the minute within the hour,
    // 3600000 would show "0:00".
    private fun setVoiceTimeView(duration: Long) {
        val timeFormat = SimpleDateFormat("m:ss", Locale.US)
        timeFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        val timeStr = timeFormat.format(duration)
        mVoiceTimeView.text = timeStr
    }

    private fun startMicBlink() {
        // The mic fades from opaque to clear each second and restarts at full opacity until
        // clearAnimation is called.
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 1000
        alphaAnimation.repeatCount = Animation.INFINITE
        mMicView.startAnimation(alphaAnimation)
    }

    private fun stopMicBlink() {
        mMicView.clearAnimation()
        // This also clears any animation on the hint text, so a stop leaves both views at rest.
        mVoiceCancelTextView.clearAnimation()
    }

    private fun showRecordingUi() {
        mVoiceCancelLayout.setVisibility(VISIBLE)
        mVoiceCancelTextView.text = ResourceUtils.getText(R.string.slinding_cancel)
        mMicView.visibility = VISIBLE
        mWaveDrawable.start()
        startMicBlink()
    }

    private fun hideRecordingUi() {
        mVoiceCancelLayout.setVisibility(GONE)
        mGarbageBinView.setVisibility(GONE)
        mGarbageCoverView.setVisibility(GONE)
        // Clearing the texts and the translation resets everything that progress callbacks and
        // drags changed during a recording.
        mVoiceCancelTextView.text = ""
        mVoiceTimeView.text = ""
        mWaveDrawable.stop()
        setCancelTextTranslationX(0f)
        stopMicBlink()
    }

    private fun enableVoiceView() {
        mVoiceView.setEnabled(true)
    }

    private fun disableVoiceView() {
        mVoiceView.setEnabled(false)
    }

    // This is recomputed on every access because the button's on-screen position can change while
    // a parent scrolls; only the x coordinate is used.
    private val voiceViewInScreenX: Int
        get() {
            var location: IntArray = IntArray(2)
            mVoiceView.getLocationOnScreen(location)
            return location[0]
        }

    // Mic flies up into the garbage bin, then the bin slides away; the voice button stays disabled meanwhile.
    private fun playReleaseAnimation() {
        // The mic is forced visible and upright with its blink stopped, so the flight starts from
        // a known state whatever the drag left behind.
        isCancelling = true
        stopMicBlink()
        mMicView.clearAnimation()
        mMicView.setVisibility(VISIBLE)
        mMicView.setRotation(0f)
        disableVoiceView()
        // After 1250 ms the button takes touches again and isCancelling clears; this timer runs
        // apart from the animation chain below.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                isCancelling = false
                enableVoiceView()
            }
        }, 1250)
        // The mic rises 150 dp, turns to 180 degrees and grows by 0.2 (1.0 to 1.2) over 500 ms.
        // When it starts, bin and cover are shifted 30 dp left and slide to 0 over 350 ms, while
        // the cover swings -120 degrees about its bottom-left corner to open the lid.
        mMicView.animate().translationY(-micLiftDistance.toFloat()).rotation(180f)
            .scaleXBy(0.2f).scaleYBy(0.2f).setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mGarbageBinView.translationX = -coverSlideOffset.toFloat()
                    mGarbageCoverView.translationX = -binSlideOffset.toFloat()
                    mGarbageCoverView.pivotX = 0f
                    mGarbageCoverView.pivotY = mGarbageCoverView.height.toFloat()
                    mGarbageCoverView.animate().translationX(0f).rotation(-120f).setDuration(350)
                        .setInterpolator(DecelerateInterpolator()).start()
                    mGarbageBinView.animate().translationX(0f).setDuration(350)
                        .setInterpolator(DecelerateInterpolator())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                // Both bin views become visible only when their slide-in begins,
                                // so they never show at their resting place before moving in.
                                mGarbageBinView.visibility = VISIBLE
                                mGarbageCoverView.visibility = VISIBLE
                            }
                        }).start()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The mic drops back to its start height and shrinks to 0.8 over 350 ms into
                    // the bin. It is then hidden and its rotation and scale are reset, so the next
                    // recording shows it at normal size.
                    mMicView.animate().translationY(0f).scaleX(0.8f).scaleY(0.8f).setDuration(350)
                        .setInterpolator(LinearInterpolator())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                mMicView.visibility = INVISIBLE
                                mMicView.rotation = 0f
                                mMicView.scaleX = 1f
                                mMicView.scaleY = 1f
                                mGarbageCoverView.animate().rotation(0f).setDuration(150)
                                    .setStartDelay(50).start()
                                // The lid closes first; then, after 250 ms, bin and cover slide 30
                                // dp left over 200 ms. Counting 500 + 350 + 250 + 200, the abort
                                // is reported about 1300 ms after the cancel, once the bin
                                // finishes.
                                mGarbageBinView.animate()
                                    .translationX(-coverSlideOffset.toFloat())
                                    .setDuration(200).setStartDelay(250)
                                    .setInterpolator(DecelerateInterpolator())
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            notifyRecordAborted()
                                        }
                                    }).start()
                                mGarbageCoverView.animate()
                                    .translationX(-binSlideOffset.toFloat())
                                    .setDuration(200).setStartDelay(250)
                                    .setInterpolator(DecelerateInterpolator())
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                        }
                                    }).start()
                            }
                        }).start()
                }
            }).start()
    }

    // onRecordCancel covers slide-cancels, ACTION_CANCEL and too-short recordings alike.
    // onPermissionGranted fires only after a runtime request, not when the permission was already
    // held.
    interface VoiceRecorderListener {
        fun onRecordStart()
        fun onRecordProgress(volume: Double, current: Long)
        fun onRecordComplete(path: String?, duration: Int)
        fun onRecordCancel()
        fun onPermissionRefused()
        fun onPermissionGranted()
    }

    private var listener: VoiceRecorderListener? = null
    // This is read only after startRecording assigns it; cancelRecording's isRecording guard keeps
    // the public entry point from reading it before the first press.
    private lateinit var mVoiceTag: String
    // The maximum length in milliseconds, after which progress ends the recording; it can be
    // changed through setMaxRecordMs.
    private var maxRecordMs = 15000
    // True from a permitted DOWN until finishRecording or cancelRecording clears it; MOVE, UP and
    // cancel all check it.
    private var isRecording = false
    // True while the release animation runs
    private var isCancelling = false
    private lateinit var mHandler: Handler
    private lateinit var mVoiceView: ImageView
    private lateinit var mVoiceCancelLayout: View
    private lateinit var mMicView: ImageView
    private lateinit var mVoiceTimeView: TextView
    private lateinit var mVoiceTimeDefaultColors: ColorStateList
    private lateinit var mVoiceCancelTextView: TextView
    private lateinit var mGarbageCoverView: ImageView
    private lateinit var mGarbageBinView: ImageView
    private lateinit var mVoiceWaveView: ImageView
    private lateinit var mWaveDrawable: WaveDrawable

    companion object {
        /**
         * These dp sizes are turned into pixels once, when the class loads: an 80 dp drag
         * threshold, a 10 by 14 dp arrow, a 150 dp mic lift and 30 dp bin offsets.
         */
        private val cancelDistance: Int = DensityUtils.dpToPx(80f)
        private val cancelIconWidth: Int = DensityUtils.dpToPx(10f)
        private val cancelIconHeight: Int = DensityUtils.dpToPx(14f)
        private val micLiftDistance: Int = DensityUtils.dpToPx(150f)
        private val coverSlideOffset: Int = DensityUtils.dpToPx(30f)
        private val binSlideOffset: Int = DensityUtils.dpToPx(30f)
    }
}
