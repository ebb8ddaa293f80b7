/*
 * Reads and changes the volume of one audio stream through the AudioManager of the Application
 * held by AppContext, so AppContext must be set first. Volume keys map to raising, lowering or
 * toggling mute. Below Marshmallow the mute state is read through a reflective call, and the
 * opposite state is then set.
 */
package com.dalrario.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.dalrario.util.reflect.Reflection;

public final class AudioUtils {

    public static float getVolumeRatio(int streamType) {
        AudioManager audioManager = (AudioManager) AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        int currentVolume = audioManager.getStreamVolume(streamType);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        // Ratio of current to maximum volume: 5 of 15 gives about 0.33, and a zero maximum or a
        // missing service yields 0.
        return maxVolume != 0 ? (float) currentVolume / maxVolume : 0;
    }

    public static void onVolumeKey(int streamType, int keyCode) {
        AudioManager audioManager = (AudioManager) AppContext.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Flags are 0, so the change requests no volume panel and no sound.
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, 0);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, 0);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                unmuteStream(audioManager, streamType);
                break;
            default:
                break;
        }
    }

    private static void unmuteStream(AudioManager am, int streamType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.adjustStreamVolume(streamType, AudioManager.ADJUST_TOGGLE_MUTE, 0);
        } else {
            // A null result means the state couldn't be read, and the stream is then left
            // unchanged.
            Boolean muted = isStreamMuted(am, streamType);
            if (muted != null) {
                am.setStreamMute(streamType, !muted);
            }
        }
    }

    private static Boolean isStreamMuted(AudioManager audioManager, int streamType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return audioManager.isStreamMute(streamType);
        }
        return (Boolean) Reflection.invokeMethod(audioManager, "isStreamMute", new Object[]{streamType}, new Class[]{int.class});
    }

    public static boolean isVolumeKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }
}
