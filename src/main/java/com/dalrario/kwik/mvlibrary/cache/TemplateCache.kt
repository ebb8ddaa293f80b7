/*
 * Keeps one cover image per template in the app files directory, named by template id, so an
 * existing file is reused and never refreshed. saveCoverToCache copies a cover the image loader
 * has already cached, getCachedCover downloads the cover when no copy exists, and getBlurredCover
 * builds and stores a blurred version of that cover.
 */
package com.dalrario.kwik.mvlibrary.cache

import android.net.Uri
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.image.loader.ImageConverter
import com.dalrario.kwik.media.util.QEffect
import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.dalrario.util.BitmapSaver
import com.dalrario.util.io.FileUtils2
import java.io.File

object TemplateCache {
    @JvmStatic
    fun saveCoverToCache(template: MVTemplate) {
        val targetFile = File(AppDirectories.getFilesDir(), coverFileName(template))
        if (targetFile.exists()) {
            return
        }

        // Without a loader cache file for the cover URL nothing is copied, and the target stays
        // missing until getCachedCover downloads it.
        val coverCacheFile = ImageConverter.getCacheFile(Uri.parse(template.mCoverUrl)) ?: return
        if (coverCacheFile.exists()) {
            FileUtils2.copyFile(coverCacheFile, targetFile)
        }
    }

    @JvmStatic
    fun getCachedCover(template: MVTemplate): File {
        val targetFile = File(AppDirectories.getFilesDir(), coverFileName(template))
        if (targetFile.exists()) {
            return targetFile
        }

        // The same path is returned whether or not the download wrote a file there.
        ImageConverter.downloadToFile(template.mCoverUrl, targetFile.absolutePath, null, null)
        return targetFile
    }

    @JvmStatic
    fun getBlurredCover(template: MVTemplate): File {
        val targetFile = File(AppDirectories.getFilesDir(), blurredCoverFileName(template))
        if (targetFile.exists()) {
            return targetFile
        }

        // If decoding fails, the unwritten blur path is returned, so a later call tries again.
        val coverBitmap = BitmapSaver.decodeFile(getCachedCover(template).toString()) ?: return targetFile
        // Blurs the whole bitmap in place, from (0,0) to its full width and height, before it is
        // saved.
        QEffect.applyBlur(coverBitmap, 0, 0, coverBitmap.width, coverBitmap.height, 0, 60)
        BitmapSaver.saveBitmap(coverBitmap, targetFile.absolutePath, 85)
        return targetFile
    }

    @JvmStatic
    private fun coverFileName(template: MVTemplate) = "mv_template_${template.mId}.png"

    @JvmStatic
    private fun blurredCoverFileName(template: MVTemplate) = "blur_mv_template_${template.mId}.png"
}
