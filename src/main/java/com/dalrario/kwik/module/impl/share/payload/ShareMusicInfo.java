/*
 * Flattens either a regular Music or a user-made UgcMusic paired with its original track into
 * plain public fields for sharing. The ugc flag records which constructor filled the object.
 */
package com.dalrario.kwik.module.impl.share.payload;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.util.MusicMetaUtils;

public class ShareMusicInfo {
    public String avatarUrl;
    public String musicId;
    public String musicName;
    public String photoUrl;
    public String soundPhotoId;
    public int type;
    public String typeName;
    public boolean ugc;
    public String url;

    /**
     * soundPhotoId and photoUrl are left null on this path.
     */
    public ShareMusicInfo(Music music) {
        this.musicId = music.mId;
        this.musicName = music.mName;
        this.avatarUrl = music.mAvatarUrl;
        this.type = music.mType;
        // typeName is derived from the numeric type through MusicMetaUtils, so the two stay
        // consistent.
        this.typeName = MusicMetaUtils.getTypeName(music.mType);
        this.url = music.mUrl;
        this.ugc = false;
    }

    /**
     * When originalMusic is null, url, type, typeName and musicId stay null or zero, so readers
     * must handle a ugc entry without them.
     */
    public ShareMusicInfo(UgcMusic music, Music originalMusic) {
        this.soundPhotoId = music.mSoundPhotoId;
        this.musicName = music.mSoundAuthorName;
        this.avatarUrl = music.mUgcMusicCover;
        this.photoUrl = music.mPhotoUrl;
        if (originalMusic != null) {
            this.url = originalMusic.mUrl;
            this.type = originalMusic.mType;
            this.typeName = MusicMetaUtils.getTypeName(originalMusic.mType);
            this.musicId = originalMusic.mId;
        }
        this.ugc = true;
    }
}
