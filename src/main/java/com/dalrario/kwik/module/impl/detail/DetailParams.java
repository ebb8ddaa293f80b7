/*
 * Collects the options for opening a detail page so they can be passed between screens as a
 * number. Callers fill a Builder, whose build() checks the single-page rules and defaults the
 * position before creating the object. register() then stores it in a static map under its
 * hashCode and returns that int; lookup() reads the entry and unregister() removes it.
 * DetailParams does not override hashCode, so the key is the object's identity hash.
 */
package com.dalrario.kwik.module.impl.detail;

import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.Video;
import com.dalrario.networking.page.PageList;

import java.util.HashMap;

public final class DetailParams {

    public final int startIndex;

    public final boolean singlePage;

    public final String photoId;

    public final PageList pageList;

    public final boolean showComments;

    public final boolean autoPlay;

    public final int pageCount;

    public final int position;

    public final PrePhotoInfo prePhotoInfo;

    public final Comment comment;

    public final Video video;

    /**
     * anchor, keepPlaying and fromDraft are not final, so they can be changed after build() while
     * the other fields stay fixed.
     */
    public AnchorPosition anchor;

    public boolean keepPlaying;

    public boolean fromDraft;

    /**
     * Private, so every instance passes through Builder.build() and its validation.
     */
    private DetailParams(int startIndex, boolean singlePage, String photoId, PageList pageList,
                         boolean showComments, boolean autoPlay, int pageCount, int position,
                         PrePhotoInfo prePhotoInfo, Comment comment, Video video, AnchorPosition anchor,
                         boolean keepPlaying, boolean fromDraft) {
        this.startIndex = startIndex;
        this.singlePage = singlePage;
        this.photoId = photoId;
        this.pageList = pageList;
        this.showComments = showComments;
        this.autoPlay = autoPlay;
        this.pageCount = pageCount;
        this.position = position;
        this.prePhotoInfo = prePhotoInfo;
        this.comment = comment;
        this.video = video;
        this.anchor = anchor;
        this.keepPlaying = keepPlaying;
        this.fromDraft = fromDraft;
    }

    public static class Builder {
        private int startIndex;

        /**
         * Defaults to true, so unless setSinglePage(false) is called, build() requires a photo id
         * or video and rejects a page list.
         */
        private boolean singlePage = true;

        private String photoId;

        private PageList pageList;

        private boolean showComments;

        private boolean autoPlay;

        private int pageCount;

        /**
         * -1 means not set; build() replaces it with pageCount.
         */
        private int position = -1;

        private PrePhotoInfo prePhotoInfo;

        private Comment comment;

        private Video video;

        private AnchorPosition anchor;

        private boolean keepPlaying = false;
        private boolean fromDraft;

        public Builder(int startIndex) {
            this.startIndex = startIndex;
        }

        public Builder setKeepPlaying(boolean keepPlaying) {
            this.keepPlaying = keepPlaying;
            return this;
        }

        public Builder setSinglePage(boolean singlePage) {
            this.singlePage = singlePage;
            return this;
        }

        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public Builder setPageList(PageList pageList) {
            this.pageList = pageList;
            return this;
        }

        public Builder setShowComments(boolean showComments) {
            this.showComments = showComments;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setPrePhotoInfo(PrePhotoInfo prePhotoInfo) {
            this.prePhotoInfo = prePhotoInfo;
            return this;
        }

        public Builder setComment(Comment comment) {
            this.comment = comment;
            return this;
        }

        public Builder setVideo(Video video) {
            this.video = video;
            return this;
        }

        public Builder setAnchor(AnchorPosition anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setFromDraft(boolean isFromDraft) {
            this.fromDraft = isFromDraft;
            return this;
        }

        /**
         * Validation runs before the position default, so an invalid setup throws before any field
         * changes. Example: pageCount 5 with no setPosition gives position 5. Because the
         * builder's own field is overwritten, a later build() keeps 5 even after setPageCount(8).
         */
        public DetailParams build() {
            validate();

            if (position == -1) {
                position = pageCount;
            }

            return new DetailParams(startIndex, singlePage, photoId, pageList, showComments,
                    autoPlay, pageCount, position, prePhotoInfo, comment, video, anchor, keepPlaying, fromDraft);
        }

        /**
         * In single-page mode a photo id or video is required and a page list is forbidden.
         * Otherwise a photo id or page list is required and a video is forbidden, so a video is
         * accepted only with singlePage. Example: setSinglePage(false) with only setVideo fails
         * the first multi-page check.
         */
        private void validate() {
            if (singlePage) {
                if (photoId == null && video == null) {
                    throw new IllegalArgumentException("must set photo id or video if show single page");
                }

                if (pageList != null) {
                    throw new IllegalArgumentException("must not set page list if show single page");
                }
            } else {
                if (photoId == null && pageList == null) {
                    throw new IllegalArgumentException("must set photo id or page list if not show single page");
                }

                if (video != null) {
                    throw new IllegalArgumentException("must be single page when play local video");
                }
            }
        }
    }

    /**
     * Static and shared by every caller in the process; entries stay until unregister() removes
     * them.
     */
    private static HashMap<Integer, DetailParams> registry = new HashMap<>();

    /**
     * Registering the same object twice yields the same id and a single entry; a different object
     * with an equal hash replaces the stored one.
     */
    public static int register(DetailParams params) {
        int id = params.hashCode();
        registry.put(id, params);
        return id;
    }

    /**
     * Returns the stored params and drops the entry, or null if the id is unknown or already
     * removed.
     */
    public static DetailParams unregister(int id) {
        return registry.remove(id);
    }

    /**
     * Reads without removing, so one id can be looked up repeatedly until unregister(); returns
     * null if absent.
     */
    public static DetailParams lookup(int id) {
        return registry.get(id);
    }

}
