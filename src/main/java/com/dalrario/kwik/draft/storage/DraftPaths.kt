/*
 * Builds every file location inside a draft folder from its id, without creating anything on disk.
 * Each draft directory holds version.dat, cover.png, dot-named marker files and one subdirectory
 * per section (record, video_edit, mv_edit, poster, publish, move_edit). Each section has its own
 * info.dat and medias folder. DraftManager uses these paths to check, migrate and prune drafts, so
 * renaming a file here changes which existing drafts pass its checks.
 */
package com.dalrario.kwik.draft.storage

import com.dalrario.kwik.AppDirectories
import java.io.File

object DraftPaths {

    @JvmStatic
    fun draftDir(draftId: String): File {
        // The draft id becomes the directory name unchanged, so an id containing a separator would
        // nest deeper folders.
        return File(AppDirectories.getDraftDir(), draftId)
    }

    @JvmStatic
    fun draftInfoFile(draftId: String): File {
        // Several files are named info.dat; only the parent directory tells this top-level one
        // apart from the section ones.
        return File(draftDir(draftId), "info.dat")
    }

    @JvmStatic
    fun versionFile(draftId: String): File {
        return File(draftDir(draftId), "version.dat")
    }

    @JvmStatic
    fun recordDir(draftId: String): File {
        return File(draftDir(draftId), "record")
    }

    @JvmStatic
    fun recordInfoFile(draftId: String): File {
        return File(recordDir(draftId), "info.dat")
    }

    @JvmStatic
    fun recordMediasDir(draftId: String): File {
        return File(recordDir(draftId), "medias")
    }

    @JvmStatic
    fun recordMappingFile(draftId: String): File {
        // The mapping file sits inside the medias directory, which is why DraftManager's pruning
        // of that directory skips files named mapping.dat.
        return File(recordMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun videoEditDir(draftId: String): File {
        return File(draftDir(draftId), "video_edit")
    }

    @JvmStatic
    fun videoEditInfoFile(draftId: String): File {
        return File(videoEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun videoEditMediasDir(draftId: String): File {
        return File(videoEditDir(draftId), "medias")
    }

    @JvmStatic
    fun videoEditMappingFile(draftId: String): File {
        return File(videoEditMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun mvEditDir(draftId: String): File {
        return File(draftDir(draftId), "mv_edit")
    }

    @JvmStatic
    fun mvEditInfoFile(draftId: String): File {
        return File(mvEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun mvEditMediasDir(draftId: String): File {
        return File(mvEditDir(draftId), "medias")
    }

    @JvmStatic
    fun mvEditMappingFile(draftId: String): File {
        return File(mvEditMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun posterDir(draftId: String): File {
        return File(draftDir(draftId), "poster")
    }

    @JvmStatic
    fun posterInfoFile(draftId: String): File {
        return File(posterDir(draftId), "info.dat")
    }

    @JvmStatic
    fun posterMediasDir(draftId: String): File {
        return File(posterDir(draftId), "medias")
    }

    @JvmStatic
    fun posterMappingFile(draftId: String): File {
        return File(posterMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun publishDir(draftId: String): File {
        return File(draftDir(draftId), "publish")
    }

    @JvmStatic
    fun publishInfoFile(draftId: String): File {
        return File(publishDir(draftId), "info.dat")
    }

    @JvmStatic
    fun publishMediasDir(draftId: String): File {
        return File(publishDir(draftId), "medias")
    }

    @JvmStatic
    fun publishMappingFile(draftId: String): File {
        return File(publishMediasDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun moveEditDir(draftId: String): File {
        return File(draftDir(draftId), "move_edit")
    }

    @JvmStatic
    fun moveEditInfoFile(draftId: String): File {
        return File(moveEditDir(draftId), "info.dat")
    }

    @JvmStatic
    fun moveEditMediasDir(draftId: String): File {
        return File(moveEditDir(draftId), "medias")
    }

    @JvmStatic
    fun moveEditMappingFile(draftId: String): File {
        // Unlike the other sections, this mapping file is placed in move_edit itself rather than
        // in its medias directory.
        return File(moveEditDir(draftId), "mapping.dat")
    }

    @JvmStatic
    fun coverFile(draftId: String): File {
        return File(draftDir(draftId), "cover.png")
    }

    @JvmStatic
    fun invalidMarkerFile(draftId: String): File {
        // Marker files carry meaning only by existing; DraftManager creates them empty.
        return File(draftDir(draftId), ".invalid_draft")
    }

    @JvmStatic
    fun compatibleMarkerFile(draftId: String): File {
        return File(draftDir(draftId), ".compatible_draft")
    }

    @JvmStatic
    fun isMappingFile(file: File): Boolean {
        // Matches by name alone, so a mapping.dat in any directory counts, whatever section it
        // belongs to.
        return file.getName() == "mapping.dat"
    }

    @JvmStatic
    fun isVersionFile(file: File): Boolean {
        // Uses the same name-only match as isMappingFile; it keeps version.dat when a medias
        // directory is pruned.
        return file.getName() == "version.dat"
    }
}
