package com.dalrario.kwik.moveeffect.speed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.moveeffect.R

/**
 * Bottom sheet that picks the frame time of the move effect on a slider. Changes are previewed
 * through the listener and kept only on confirm; cancel, back or a tap outside report onCancel.
 */
class SpeedEditFragment : BaseFragment2() {
    private var listener: SpeedChangeListener? = null
    private var frameTime: Long = MIN_FRAME_TIME
    private var playable = false

    interface SpeedChangeListener {
        fun onSpeedChanged(newFrameTime: Long)

        fun onConfirm(newFrameTime: Long)

        fun onPlay()

        fun onPause()

        fun onCancel()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.move_speed_edit_layout, container, false)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val valueView = view.findViewById<TextView>(R.id.speed_value_view)!!
        val seekBar = view.findViewById<SeekBar>(R.id.speed_seek_bar)!!
        seekBar.max = (MAX_FRAME_TIME - MIN_FRAME_TIME).toInt()
        seekBar.progress = (frameTime.coerceIn(MIN_FRAME_TIME, MAX_FRAME_TIME) - MIN_FRAME_TIME).toInt()
        valueView.text = formatSeconds(frameTime)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }
                frameTime = MIN_FRAME_TIME + progress
                valueView.text = formatSeconds(frameTime)
                listener?.onSpeedChanged(frameTime)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })

        // The play button shows only when there is an effect to play; selected means playing.
        val playView = view.findViewById<ImageView>(R.id.play_status_view)!!
        playView.setImageDrawable(DesignDrawables.checkableResourcesOptional(R.drawable.ic_download_play,
                R.drawable.ic_download_pause, true, true))
        playView.visibility = if (playable) View.VISIBLE else View.GONE
        playView.setOnClickListener {
            playView.isSelected = !playView.isSelected
            if (playView.isSelected) {
                listener?.onPlay()
            } else {
                listener?.onPause()
            }
        }

        view.findViewById<View>(R.id.done_view)!!.setOnClickListener {
            listener?.onConfirm(frameTime)
            slideDismiss()
        }
        view.findViewById<View>(R.id.cancel_view)!!.setOnClickListener {
            listener?.onCancel()
            slideDismiss()
        }
        // Back and a tap outside the sheet cancel as the cancel button does.
        addHelperCallback { listener?.onCancel() }
    }

    class Builder {
        private var listener: SpeedChangeListener? = null
        private var currentValue: Long = MIN_FRAME_TIME
        private var playable = false

        fun setListener(listener: SpeedChangeListener): Builder {
            this.listener = listener
            return this
        }

        fun setCurrentValue(frameTime: Long): Builder {
            this.currentValue = frameTime
            return this
        }

        fun setPlayable(playable: Boolean): Builder {
            this.playable = playable
            return this
        }

        fun build(): SpeedEditFragment {
            val fragment = SpeedEditFragment()
            fragment.listener = listener
            fragment.frameTime = currentValue
            fragment.playable = playable
            return fragment
        }
    }

    companion object {
        // Frame times in milliseconds; the effect's default of 2200 lies inside.
        const val MIN_FRAME_TIME = 500L
        const val MAX_FRAME_TIME = 5000L

        private fun formatSeconds(frameTime: Long): String {
            return String.format("%.1fs", frameTime / 1000f)
        }
    }
}
