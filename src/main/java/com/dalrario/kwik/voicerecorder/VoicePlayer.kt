/*
 * Plays one voice file at a time through a single KsPlayer. Each play creates a new player, and
 * onPrepared starts it. Player callbacks are passed on to the registered VoicePlayListeners with
 * the current path, and a PlayStateEvent is posted on the default EventBus: 0 when playback
 * starts, 1 when it stops or completes. stop notifies listeners first and then releases the player
 * and clears the path.
 */
package com.dalrario.kwik.voicerecorder

import com.dalrario.kwik.holder.PlayStateEvent
import com.dalrario.kwik.player.KsPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import org.greenrobot.eventbus.EventBus

object VoicePlayer {
    @JvmField
    val instance: VoicePlayer = this
    private var player: KsPlayer? = null
    private var currentPath: String? = null
    private val listeners = ArrayList<VoicePlayListener>()
    private val playerListener = object : PlayerListener() {
        override fun onPrepared() {
            player?.start()
            EventBus.getDefault().post(PlayStateEvent(0))
            for (listener in listeners) {
                listener.onPlayStarted(currentPath)
            }
        }

        override fun onInfo(what: Int, extra: Int) {
            // Only this info code is handled as a stop; every other info code is ignored.
            if (what == 10101) {
                EventBus.getDefault().post(PlayStateEvent(1))
                for (listener in listeners) {
                    listener.onPlayStopped(currentPath)
                }
            }
        }

        // Completion does not release the player or clear currentPath, so isPlaying then depends
        // on the player's own state.
        override fun onCompletion() {
            EventBus.getDefault().post(PlayStateEvent(1))
            for (listener in listeners) {
                listener.onPlayCompleted(currentPath)
            }
        }
    }

    fun play(path: String) {
        playLooping(path, false)
    }

    /**
     * Any existing player is stopped first, so listeners get onPlayReleased for the old path
     * before currentPath changes. The path is passed as both builder arguments.
     */
    fun playLooping(path: String, looping: Boolean) {
        if (player != null) {
            stop()
        }
        currentPath = path
        player = KsPlayer()
        player?.setLooping(looping)
        player?.addPlayerListener(playerListener)
        player?.play(MediaSource.MediaSourceBuilder(path, path).build())
    }

    /**
     * Listeners are notified before release so they still receive the current path. With nothing
     * playing they receive null.
     */
    fun stop() {
        for (listener in listeners) {
            listener.onPlayReleased(currentPath)
        }
        release()
    }

    private fun release() {
        if (player != null) {
            player?.removePlayerListener(playerListener)
            player?.release()
            player = null
        }
        currentPath = null
    }

    fun addListener(listener: VoicePlayListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: VoicePlayListener) {
        listeners.remove(listener)
    }

    fun isPlaying(path: String?): Boolean {
        // Both conditions must hold; with no player, the result is false even when the paths
        // match.
        return path == currentPath && (player?.isPlaying ?: false)
    }

    interface VoicePlayListener {
        fun onPlayStarted(path: String?)

        fun onPlayStopped(path: String?)

        fun onPlayCompleted(path: String?)

        fun onPlayReleased(path: String?)
    }
}
