/*
 * Keeps one VoiceRecorder per tag in a map. Starting a recording creates a recorder, attaches the
 * listener, starts it and stores it under the tag. Stopping or cancelling calls the matching
 * recorder method and then removes the entry; unknown tags are ignored.
 */
package com.dalrario.kwik.voicerecorder

import com.dalrario.kwik.voicerecorder.core.VoiceRecorder

object VoiceRecorderManager {

    private val recorders = HashMap<String, VoiceRecorder>()

    fun startRecording(voiceTag: String, listener: VoiceRecorder.Listener) {
        val recorder = VoiceRecorder()
        recorder.setListener(listener)
        recorder.start()
        recorders[voiceTag] = recorder
    }

    fun stopRecording(voiceTag: String) {
        recorders[voiceTag]?.let {
            it.stop()
            recorders.remove(voiceTag)
        }
    }

    fun cancelRecording(voiceTag: String) {
        recorders[voiceTag]?.let {
            it.cancel()
            recorders.remove(voiceTag)
        }
    }

    /**
     * This only empties the map; it does not call stop or cancel on any recorder.
     */
    fun clearAll() {
        recorders.clear()
    }
}
