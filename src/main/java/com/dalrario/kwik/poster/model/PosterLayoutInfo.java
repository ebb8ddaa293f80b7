/*
 * Layout description of a poster: canvas size, background, the default stacking levels for new
 * text and image stickers, and the ordered node list; copy() duplicates it along with each node.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterLayoutInfo implements Cloneable {
    @SerializedName("width") public int mWidth;
    @SerializedName("height") public int mHeight;
    @SerializedName("backgroundColor") public int mBackgroundColor;
    @SerializedName("textStickerLevel") public int mTextStickerLevel;
    @SerializedName("imageStickerLevel") public int mImageStickerLevel;
    @SerializedName("nodes") public List<PosterNode> mNodes;

    @Override
    public Object clone() {
        return copy();
    }

    public PosterLayoutInfo copy() {
        try {
            final PosterLayoutInfo copy = (PosterLayoutInfo) super.clone();
            // When CollectionUtils.isEmpty reports mNodes as empty, the copy keeps the original's
            // list reference from super.clone(); otherwise each node in the new list comes from
            // its own PosterNode.copy().
            if (!CollectionUtils.isEmpty(mNodes)) {
                copy.mNodes = new ArrayList<>(mNodes.size());
                for (PosterNode node : mNodes) {
                    copy.mNodes.add(node.copy());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
