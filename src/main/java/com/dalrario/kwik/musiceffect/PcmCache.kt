package com.dalrario.kwik.musiceffect

import java.util.ArrayDeque

/**
 * Keeps the most recent PCM buffers fed to the renderer, by audio time, so a video frame can pick
 * the audio playing at its timestamp.
 */
class PcmCache {

    private val frames = ArrayDeque<Frame>()

    @Synchronized
    fun add(frame: Frame) {
        frames.addLast(frame)
        while (frames.size > MAX_FRAMES) {
            frames.removeFirst()
        }
    }

    /**
     * The latest buffer that started at or before the timestamp; null when all cached audio is
     * later.
     */
    @Synchronized
    fun frameAt(timestamp: Double): Frame? {
        var match: Frame? = null
        for (frame in frames) {
            if (frame.time <= timestamp && (match == null || frame.time >= match.time)) {
                match = frame
            }
        }
        return match
    }

    class Frame(val time: Double, private val pcm: ByteArray) {
        fun bytes(): ByteArray = pcm
    }

    companion object {
        private const val MAX_FRAMES = 64
    }
}
