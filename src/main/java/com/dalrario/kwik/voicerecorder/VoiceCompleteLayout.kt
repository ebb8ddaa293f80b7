/*
 * Shows a finished voice recording as a row with delete, play, wave, duration and send controls.
 * showWithMode stores the path, duration, listener and mode, then setupPlayer builds the visuals
 * and click handlers. Playback itself goes through the shared VoicePlayer, and this view follows
 * it through a listener that is registered only while attached and ignores events for other paths.
 * One of the show methods must run before any click or player callback reaches this view, because
 * listener and waveDrawable are only assigned there.
 */
package com.dalrario.kwik.voicerecorder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.holder.VoiceActionEvent
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.voice.R
import com.dalrario.kwik.voicerecorder.VoicePlayer.VoicePlayListener
import com.dalrario.util.ViewUtils
import com.dalrario.widget.loading.WaveDrawable
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

class VoiceCompleteLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                    defStyle: Int = 0) : FrameLayout(
    context,
    attrs,
    defStyle) {
    private val deleteView: ImageView
    private val playBackgroundView: ViewGroup
    private val playView: ImageView
    private val waveView: ImageView
    private val timeView: TextView
    private val sendView: ImageView
    private var path = ""
    /**
     * Assigned only by showWithMode; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: VoiceCompleteListener
    /**
     * Treated as milliseconds: setupPlayer divides it by 1000 and shows the rounded seconds.
     */
    private var duration = 0
    /**
     * Built anew on every setupPlayer call; setMode and both state methods recolour it, so they
     * rely on setupPlayer having run at least once.
     */
    private lateinit var waveDrawable: WaveDrawable
    private val voicePlayListener: VoicePlayListener
    /**
     * Kept so showStoppedState can restore the colours of the current mode after playback ends.
     */
    private var darkMode = false

    interface VoiceCompleteListener {
        fun onDelete(path: String?)
        fun onSend(path: String?)
        fun onPlay(path: String?)
        fun onStop(path: String?)
    }

    init {
        val root = ViewUtils.inflateView<View>(
            this,
            R.layout.voice_complete_layout,
            true)
        deleteView = root.findViewById(R.id.voice_delete_view)!!
        playBackgroundView = root.findViewById(R.id.voice_play_layout)!!
        playView = root.findViewById(R.id.voice_play_view)!!
        waveView = root.findViewById(R.id.voice_wave_view)!!
        timeView = root.findViewById(R.id.voice_time_view)!!
        sendView = root.findViewById(R.id.voice_send_view)!!
        voicePlayListener = object : VoicePlayListener {
            override fun onPlayStarted(path: String?) {
                // VoicePlayer sends every event to all registered listeners, so each layout reacts
                // only when the event's path equals its own recording.
                if (path == this@VoiceCompleteLayout.path) {
                    showPlayingState()
                }
            }

            override fun onPlayStopped(path: String?) {
                if (path == this@VoiceCompleteLayout.path) {
                    showStoppedState()
                }
            }

            override fun onPlayCompleted(path: String?) {
                if (path == this@VoiceCompleteLayout.path) {
                    showStoppedState()
                }
            }

            // VoicePlayer.stop sends this before it releases, including when another recording
            // starts, so the row that was playing goes back to the stopped look.
            override fun onPlayReleased(path: String?) {
                if (path == this@VoiceCompleteLayout.path) {
                    showStoppedState()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach keeps detached views out of VoicePlayer's
        // shared listener list.
        VoicePlayer.addListener(voicePlayListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VoicePlayer.removeListener(voicePlayListener)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Stops the shared player whatever it is playing, so audio does not go on once this window
        // is hidden.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            VoicePlayer.stop()
        }
    }

    private fun setupPlayer() {
        // Example: 4600 ms gives 4.6, which rounds to 5, so "5s" is shown.
        val durationValue = (duration / 1000f).roundToInt()
        setBackgroundResource(R.color.color_transparent)
        playView.setImageDrawable(DesignDrawables.tintedResource(
            R.drawable.ic_comment_voice_paly,
            R.color.color_main_contrast_color))
        playView.setBackgroundResource(R.drawable.voice_play_press_background)
        // The wave size grows by one step for every five seconds of voice
        waveDrawable = when (durationValue / 5) {
            0 -> {
                WaveDrawable(0)
            }
            1 -> {
                WaveDrawable(1)
            }
            else -> {
                WaveDrawable(2)
            }
        }
        // The view's layout size is set to the drawable's content size, so a longer recording gets
        // a wider wave.
        waveView.layoutParams.width = waveDrawable.contentWidth
        waveView.layoutParams.height = waveDrawable.contentHeight
        waveView.requestLayout()
        waveView.setImageDrawable(waveDrawable)
        timeView.text = "${durationValue}s"
        sendView.setImageDrawable(
            DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_send, R.color.color_ff8000, 0, false))
        // Tapping toggles playback. isPlaying needs both this path and an active player. Otherwise
        // play(path) takes over the shared player, stopping any other recording first.
        playBackgroundView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (VoicePlayer.isPlaying(path)) {
                    VoicePlayer.stop()
                    listener?.onStop(path)
                } else {
                    VoicePlayer.play(path)
                    listener?.onPlay(path)
                }
            }

        })
        // Hides the row, posts VoiceActionEvent with code 3, notifies the listener, and then stops
        // playback. The onPlayReleased that follows resets this row's visuals even though it is
        // hidden.
        deleteView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                visibility = GONE
                EventBus.getDefault().post(VoiceActionEvent(3))
                listener?.onDelete(path)
                VoicePlayer.stop()
            }

        })
        // Same sequence as delete, but with event code 2 and onSend.
        sendView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                visibility = GONE
                EventBus.getDefault().post(VoiceActionEvent(2))
                listener?.onSend(path)
                VoicePlayer.stop()
            }

        })
        // Must run after waveDrawable is created above, since it recolours that drawable and, on
        // the first call, the field would not yet be set.
        setMode(darkMode)
    }

    /**
     * The parameter shadows the darkMode field, so this method applies the colours it is given
     * without storing them.
     */
    private fun setMode(darkMode: Boolean) {
        if (darkMode) {
            deleteView.setImageDrawable(
                DesignDrawables.selectableStateNoPress(R.drawable.ic_more_delete, R.color.color_ffffff, 0, false))
            playBackgroundView.setBackgroundResource(R.drawable.comment_dark_background)
            waveDrawable.setColor(ResourceUtils.getColor(R.color.color_ffffff))
            timeView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        } else {
            deleteView.setImageDrawable(
                DesignDrawables.selectableStateNoPress(
                    R.drawable.ic_more_delete,
                    R.color.color_000000_alpha_20,
                    0,
                    false))
            playBackgroundView.setBackgroundResource(R.drawable.comment_light_background)
            waveDrawable.setColor(ResourceUtils.getColor(R.color.color_000000_alpha_24))
            timeView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_24))
        }
    }

    /**
     * While playing, time and wave turn orange, the icon switches to pause, and the wave animation
     * starts.
     */
    private fun showPlayingState() {
        playView.setImageDrawable(
            DesignDrawables.tintedResource(
                R.drawable.ic_comment_voice_pause,
                R.color.color_main_contrast_color))
        playView.setBackgroundResource(R.drawable.voice_play_press_background)
        timeView.setTextColor(ResourceUtils.getColor(R.color.color_ff8000))
        waveDrawable.setColor(ResourceUtils.getColor(R.color.color_ff8000))
        waveDrawable.start()
    }

    /**
     * Restores the same wave and time colours that setMode uses for the current mode, leaving the
     * delete icon and background as they are.
     */
    private fun showStoppedState() {
        playView.setImageDrawable(
            DesignDrawables.tintedResource(
                R.drawable.ic_comment_voice_paly,
                R.color.color_main_contrast_color))
        playView.setBackgroundResource(R.drawable.voice_play_press_background)
        if (darkMode) {
            timeView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            waveDrawable.setColor(ResourceUtils.getColor(R.color.color_ffffff))
        } else {
            waveDrawable.setColor(ResourceUtils.getColor(R.color.color_000000_alpha_24))
            timeView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_24))
        }
        waveDrawable.stop()
    }

    /**
     * Shortcut for the light mode.
     */
    fun show(path: String, duration: Int, listener: VoiceCompleteListener) {
        showWithMode(false, path, duration, listener)
    }

    /**
     * The fields are set before setupPlayer because it reads duration and darkMode, and its click
     * handlers read path and listener. Visibility is reset to VISIBLE because send and delete set
     * it to GONE.
     */
    fun showWithMode(darkMode: Boolean,
                     path: String, duration: Int, listener: VoiceCompleteListener) {
        this.path = path
        this.listener = listener
        this.duration = duration
        visibility = VISIBLE
        this.darkMode = darkMode
        setupPlayer()
    }
}
