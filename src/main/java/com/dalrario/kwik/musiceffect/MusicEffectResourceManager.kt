/*
 * Keeps an extracted copy of the bundled avee.zip asset under the app's music-effect directory in
 * step with the bundled avee.md5 asset. syncResources compares the checksum stored in the
 * extracted directory with the asset's checksum. It re-extracts when the directory or the stored
 * file is missing or when the two values differ. deleteMd5 removes the stored checksum, so the
 * next sync always re-extracts. getAveeDir is the preset root the renderer passes to its presets.
 */
package com.dalrario.kwik.musiceffect

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.util.ZipUtils
import com.dalrario.util.io.FileUtils
import com.dalrario.util.io.IoCloser
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets

object MusicEffectResourceManager {

    /**
     * Makes a call that arrives while a sync is still running return at once instead of extracting
     * twice.
     */
    private var isLoading = false

    @JvmStatic
    fun getAveeDir(): File = File(AppDirectories.getMusicEffectDir(), "avee")

    @JvmStatic
    fun getMd5File(): File = File(getAveeDir(), "avee.md5")

    // Extracts the bundled avee.zip again when the stored checksum differs from the asset's one
    @SuppressLint("CheckResult")
    @JvmStatic
    fun syncResources() {
        if (isLoading) {
            return
        }
        try {
            isLoading = true
            val aveeDir = getAveeDir()
            val aveeMd5 = getMd5File()
            val realMd5 = IoCloser.readString(Activities.getAppContext().assets.open("avee.md5"), StandardCharsets.US_ASCII)
            if (!aveeDir.exists() || !aveeMd5.exists() || !TextUtils.equals(FileUtils.readString(aveeMd5), realMd5)) {
                Log.i("MusicEffectResourceManager", "upgrade to $realMd5")
                FileUtils.delete(aveeDir)

                val zipInputStream = Activities.getAppContext().assets.open("avee.zip")
                // The temporary zip goes beside aveeDir, not inside it, because aveeDir was just
                // deleted and is filled by the unzip.
                val zipFile = File(aveeDir.parentFile, "temp_" + aveeDir.name)
                IoCloser.copy(zipInputStream, FileOutputStream(zipFile))

                ZipUtils.unzip(zipFile, aveeDir)
                FileUtils.delete(zipFile)

                // The checksum is written last, so a run interrupted before this point leaves no
                // stored checksum and the next sync extracts again.
                FileUtils.writeString(getMd5File(), realMd5)
            } else {
                Log.i("MusicEffectResourceManager", "up to date $realMd5")
            }
        } catch (e: Throwable) {
            // Any failure is reported and swallowed, and the finally block still clears isLoading
            // so later syncs can run.
            ErrorReporter.report(e)
        } finally {
            isLoading = false
        }
    }

    @JvmStatic
    fun deleteMd5() {
        getMd5File().delete()
    }
}
