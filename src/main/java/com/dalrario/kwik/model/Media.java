package com.dalrario.kwik.model;

import java.io.Serializable;

/**
 * A picture or a video found on the device; mType is 0 for a picture and 1 for a video.
 */
public class Media implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mPath;
    public long mDuration;
    public long mCreateTime;
    public int mType;
    public boolean mIsPicked;

    public Media(String path, long duration, long createTime, int type) {
        mPath = path;
        mDuration = duration;
        mCreateTime = createTime;
        mType = type;
    }

    public boolean isVideo() {
        return mType == 1;
    }

    public boolean isImage() {
        return mType == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Media && android.text.TextUtils.equals(mPath, ((Media) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
