/*
 * List entry for the download page, either a header or a video row, with checked and pinned flags.
 * Equality and hashing depend on type: type 1 entries match on title and all others match on
 * video. Entries of different types never match, and checked and pinned are ignored.
 */
package com.dalrario.kwik.profile.download.model;

import com.dalrario.kwik.model.Video;

import java.util.Objects;

public class DownloadItem {
    public Video video;
    public String title;
    public int type;

    public boolean checked;
    public boolean pinned;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DownloadItem)) {
            return false;
        }

        DownloadItem rhs = (DownloadItem) obj;
        if (type != rhs.type) {
            return false;
        }

        // Headers built by DownloadListManager use type 1 and have no video, so they can only be
        // told apart by title.
        if (type == 1) {
            return Objects.equals(title, rhs.title);
        } else {
            return Objects.equals(video, rhs.video);
        }
    }

    @Override
    public int hashCode() {
        if (type == 1) {
            return Objects.hash(type, title);
        } else {
            return Objects.hash(type, video);
        }
    }
}
