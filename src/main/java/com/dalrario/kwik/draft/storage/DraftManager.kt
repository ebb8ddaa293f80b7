/*
 * Keeps each draft as a directory under the app's drafts folder, named by a millisecond timestamp,
 * and decides which drafts may be reopened. createDraft makes the folder and writes its version
 * file. isDraftValid reads that version and checks that the info, version and publish-info files
 * exist and that no invalid marker does. removeDraft, removeInvalidDrafts and loadLatestDraft run
 * that check, queue failing drafts for deletion on the IO pool and parse the draft info JSON with
 * Gson. writeMediaMapping copies media into a draft and records origin-to-copy pairs, which
 * restoreMedias later uses to copy files back.
 */
package com.dalrario.kwik.draft.storage

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.AppDirectories
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.draft.value.DraftRemovedEvent
import com.dalrario.kwik.draft.model.Draft
import com.dalrario.kwik.draft.model.MediaMapping
import com.dalrario.kwik.retrofit.GsonHolder
import com.dalrario.util.CollectionUtils
import com.dalrario.util.ThreadPools
import com.dalrario.util.file.FileUtils2
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Comparator

object DraftManager {
    /**
     * The lowest version that passes without being listed in SUPPORTED_VERSIONS. It is compared
     * with String.compareTo, so the order follows characters rather than numeric value.
     */
    private val DRAFT_VERSION = if (AppConfig.isUVideo) "2.6.4.1000490" else "2.6.3.1000490"
    private val SUPPORTED_VERSIONS: Array<String> = if (AppConfig.isUVideo) arrayOf("2.5.1.1000352") else arrayOf("2.5.0.1000130", "2.5.0.1000131", "2.5.0.1000132", "2.5.0.1000133", "2.5.1.1000152", "2.5.1.1000153")

    @JvmStatic
    fun createDraft(): String {
        // The id is the creation time in milliseconds, which lets DraftNameComparator order drafts
        // by age. Two calls in the same millisecond get the same id and share one directory.
        val draftId: String = System.currentTimeMillis().toString()
        val draftDir: File = DraftPaths.draftDir(draftId)
        if (!draftDir.exists()) {
            draftDir.mkdirs()
        }
        // This file only gets the draft past the version step of isDraftValid. The draft info and
        // publish info files must still exist before the draft counts as valid.
        FileUtils2.writeFile(DraftPaths.versionFile(draftId), "2.8.1.1000634")
        return draftId
    }

    @JvmStatic
    fun deleteDraft(draftId: String) {
        Log.i("DraftManager", "removeDraft")
        FileUtils2.delete(DraftPaths.draftDir(draftId))
        // The event is posted after deletion, on the calling thread, which is the IO pool when
        // removeDraft queued the call.
        EventBus.getDefault().post(DraftRemovedEvent(draftId))
    }

    @JvmStatic
    fun markInvalid(draftId: String) {
        try {
            // Only the marker's existence matters: isDraftValid fails any draft that has it.
            DraftPaths.invalidMarkerFile(draftId).createNewFile()
        } catch (e: IOException) {
            ErrorReporter.report(e)
        }
    }

    // Returns whether the draft is valid; an invalid one is deleted in the background.
    @JvmStatic
    fun removeDraft(draftId: String): Boolean {
        val valid = isDraftValid(draftId)
        Log.i("DraftManager", "removeDraft = $valid")
        if (!valid) {
            // Deletion runs off the caller's thread, so the directory may still exist right after
            // this returns false.
            ThreadPools.IO_EXECUTOR.submit(Runnable { deleteDraft(draftId) })
        }
        return valid
    }

    // Drafts older than DRAFT_VERSION are only accepted when their version is listed as supported.
    @JvmStatic
    private fun isDraftValid(draftId: String?): Boolean {
        if (draftId.isNullOrEmpty()) {
            return false
        }
        if (!DraftPaths.versionFile(draftId).exists()) {
            return false
        }
        val version: String? = FileUtils2.readFile(DraftPaths.versionFile(draftId))
        if (version.isNullOrEmpty()) {
            return false
        }
        // Example: with DRAFT_VERSION "2.6.3.1000490", a stored "2.5.0.1000130" compares lower at
        // the third character. It passes only because it is listed in SUPPORTED_VERSIONS, while
        // "2.5.0.1000129" would fail. Any version equal to or above DRAFT_VERSION passes the
        // version part.
        return (!(DRAFT_VERSION.compareTo(version) > 0 && !SUPPORTED_VERSIONS.contains(version))
                && DraftPaths.versionFile(draftId).exists() && DraftPaths.draftInfoFile(draftId).exists()
                && DraftPaths.publishInfoFile(draftId).exists() && !DraftPaths.invalidMarkerFile(draftId).exists())
    }

    @JvmStatic
    fun removeInvalidDrafts(): Boolean {
        val files: Array<File>? = AppDirectories.getDraftDir().listFiles()
        if (CollectionUtils.isEmpty(files)) {
            return false
        }
        // Returns true at the first valid draft in listing order, so the result tells whether any
        // valid draft exists. Only the invalid drafts listed before that one are queued for
        // deletion.
        for (file in (files)!!) {
            val draftId: String = file.getName()
            if (removeDraft(draftId)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun loadDraft(draftId: String): Draft? {
        try {
            // Returns null when the info file can't be read. A Gson parse error is not an
            // IOException, so it reaches the caller, where loadLatestDraft catches it.
            return GsonHolder.GSON.fromJson<Draft?>(FileUtils2.readFile(DraftPaths.draftInfoFile(draftId)), Draft::class.java)
        } catch (e: IOException) {
            ErrorReporter.report(e)
            return null
        }
    }

    // Newest first: draft ids are creation timestamps.
    private object DraftNameComparator : Comparator<File> {
        public override fun compare(f1: File, f2: File): Int {
            // Negating the comparison sorts names in descending order. Ids with the same digit
            // count sort like numbers, so "1700000000500" comes before "1700000000100".
            return -f1.getName().compareTo(f2.getName())
        }
    }

    @JvmStatic
    fun loadLatestDraft(): Draft? {
        val files: Array<File>? = AppDirectories.getDraftDir().listFiles()
        if (!CollectionUtils.isEmpty(files)) {
            Arrays.sort(files, DraftNameComparator)
            for (file in (files)!!) {
                val draftId: String = file.getName()
                // removeDraft queues invalid drafts for deletion, and they are skipped here. A
                // valid draft whose info does not parse to a Draft is deleted synchronously, and
                // the search moves on to the next older draft.
                if (removeDraft(draftId)) {
                    try {
                        val draft: Draft? = loadDraft(draftId)
                        if (draft != null) {
                            return draft
                        }
                        deleteDraft(draftId)
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                        deleteDraft(draftId)
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun writeMediaMapping(mappingFile: File, draftMediasDir: File, originMediaPaths: List<String>) {
        try {
            // An empty list returns before writing a mapping file or pruning, so the earlier media
            // and mapping stay as they were.
            if (CollectionUtils.isEmpty(originMediaPaths)) {
                return
            }
            val mediaFileNames: MutableList<String> = ArrayList<String>()
            val mediaMappings: MutableList<MediaMapping?> = ArrayList<MediaMapping?>()
            for (path in originMediaPaths) {
                if (path.isEmpty()) {
                    throw RuntimeException("origin media path can't be null")
                }
                val originFile = File(path)
                if (!originFile.exists()) {
                    throw RuntimeException("origin media path must exist")
                }
                // Copies are keyed by file name only. Two origins with the same name map to one
                // destination, and the first copy is kept.
                val destFile = File(draftMediasDir, originFile.getName())
                mediaFileNames.add(destFile.getName())
                // A destination that exists with content is reused as it is. A missing or empty
                // one is cleared and copied again.
                if (!destFile.exists() || destFile.length() <= 0L) {
                    FileUtils2.delete(destFile)
                    FileUtils2.copyFile(originFile, destFile)
                }
                mediaMappings.add(MediaMapping(originFile.getAbsolutePath(), destFile.getAbsolutePath()))
            }
            FileUtils2.writeFile(mappingFile, GsonHolder.GSON.toJson(mediaMappings))
            // Runs after the new mapping is written, so media no longer listed in it are removed.
            deleteUnlistedFiles(draftMediasDir, mediaFileNames)
        } catch (e: Exception) {
            // Every failure, including the checks above, reaches the caller as a RuntimeException.
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    private fun deleteUnlistedFiles(draftMediasDir: File, mediaFileNames: List<String>) {
        val unlistedFiles: Array<File>? = draftMediasDir.listFiles()
        if (!CollectionUtils.isEmpty(unlistedFiles)) {
            for (file in (unlistedFiles)!!) {
                // mapping.dat and version.dat are kept even though they are not media.
                if (DraftPaths.isMappingFile(file)) {
                    continue
                }
                if (DraftPaths.isVersionFile(file)) {
                    continue
                }
                if (!mediaFileNames.contains(file.getName())) {
                    FileUtils2.delete(file)
                }
            }
        }
    }

    // Copies draft media back to their original paths where those are missing.
    @JvmStatic
    fun restoreMedias(mappingFile: File) {
        if (!mappingFile.exists()) {
            return
        }
        val mediaMappings: List<MediaMapping>? = GsonHolder.GSON.fromJson<List<MediaMapping>?>(
                FileUtils2.readFile(mappingFile),
                object : TypeToken<List<MediaMapping>>() {}.type)
        if (CollectionUtils.isEmpty(mediaMappings)) {
            return
        }
        for (mapping in (mediaMappings)!!) {
            val originFile = File(mapping.mOriginFilePath)
            val draftFile = File(mapping.mDraftFilePath)
            if (originFile.exists()) {
                continue
            }
            FileUtils2.copyFile(draftFile, originFile)
        }
    }

    // Drafts failing validation keep only their info and cover files and are marked compatible.
    @JvmStatic
    @Throws(IOException::class)
    fun migrateDrafts() {
        val files: Array<File>? = AppDirectories.getDraftDir().listFiles()
        for (draftFile in (files)!!) {
            val draftId: String = draftFile.getName()
            if (isDraftValid(draftId)) {
                continue
            }
            val draftInfoFile = DraftPaths.draftInfoFile(draftId)
            val draftCoverFile = DraftPaths.coverFile(draftId)
            // A draft info stored as draft_info.dat is renamed to the current info file name, so
            // it survives the cleanup below.
            File(draftFile, "draft_info.dat").renameTo(File(draftFile, draftInfoFile.getName()))
            val filesToDelete: Array<File>? = draftFile.listFiles()
            // Removes everything except the info file and cover.png, including the version file
            // and any section directories. The new version and publish-info files are written
            // after this.
            for (fileToDelete in (filesToDelete)!!) {
                if (fileToDelete.getName() == draftInfoFile.getName() || fileToDelete.getName() == draftCoverFile.getName()) {
                    continue
                }
                FileUtils2.delete(fileToDelete)
            }
            DraftPaths.compatibleMarkerFile(draftId).createNewFile()
            FileUtils2.writeFile(DraftPaths.versionFile(draftId), "2.8.1.1000634")
            FileUtils2.writeFile(DraftPaths.publishInfoFile(draftId), "")
            Log.i("DraftManager", "migrate draft = " + draftId)
        }
    }

    // Rebases a path containing "gdata" onto the base directory.
    @JvmStatic
    fun fixGdataPath(path: String): String {
        var fixedPath: String = path
        if (path.contains("gdata")) {
            // Example: "/sdcard/x/gdata/a.mp4" has "gdata" at index 10. The 5 characters of
            // "gdata" are skipped, leaving "/a.mp4", which resolves to a.mp4 directly under the
            // base directory. Only the first occurrence counts.
            val index: Int = path.indexOf("gdata")
            val restPath: String = path.substring(index + 5)
            fixedPath = File(AppDirectories.getBaseDir(), restPath).getAbsolutePath()
        }
        return fixedPath
    }
}
