package com.dalrario.kwik.voicerecorder.core

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.voicerecorder.VoiceRecorderManager
import java.io.File
import kotlin.math.log10

/**
 * Records one voice clip into the voice comment dir. Progress (volume in dB, elapsed ms) is
 * reported every 100 ms on the main thread; stop delivers the file, cancel deletes it.
 */
class VoiceRecorder {

    interface Listener {
        fun onProgress(volume: Double, current: Long)
        fun onComplete(path: String, duration: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L

    private val progressTask = object : Runnable {
        override fun run() {
            val current = recorder ?: return
            val amplitude = current.maxAmplitude
            val volume = if (amplitude > 1) 20 * log10(amplitude.toDouble()) else 0.0
            listener?.onProgress(volume, SystemClock.elapsedRealtime() - startTime)
            handler.postDelayed(this, 100)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun start() {
        val dir = AppDirectories.getVoiceCommentDir()
        dir.mkdirs()
        val output = File(dir, "voice_" + System.currentTimeMillis() + ".m4a")
        val mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(output.absolutePath)
        mediaRecorder.prepare()
        mediaRecorder.start()
        recorder = mediaRecorder
        file = output
        startTime = SystemClock.elapsedRealtime()
        active.add(this)
        handler.post(progressTask)
    }

    fun stop() {
        val output = file ?: return
        val duration = (SystemClock.elapsedRealtime() - startTime).toInt()
        close()
        listener?.onComplete(output.absolutePath, duration)
    }

    fun cancel() {
        val output = file
        close()
        output?.delete()
    }

    private fun close() {
        handler.removeCallbacks(progressTask)
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop() throws when no data was recorded yet
            }
            it.release()
        }
        recorder = null
        file = null
        active.remove(this)
    }

    companion object {
        private val active = ArrayList<VoiceRecorder>()

        @JvmStatic
        fun start(voiceTag: String, listener: Listener) {
            VoiceRecorderManager.startRecording(voiceTag, listener)
        }

        @JvmStatic
        fun finish(voiceTag: String) {
            VoiceRecorderManager.stopRecording(voiceTag)
        }

        @JvmStatic
        fun cancel(voiceTag: String) {
            VoiceRecorderManager.cancelRecording(voiceTag)
        }

        /** Cancels every running recording. */
        @JvmStatic
        fun release() {
            for (recorder in ArrayList(active)) {
                recorder.cancel()
            }
            VoiceRecorderManager.clearAll()
        }
    }
}
