/*
 * Static helpers for tag models: one returns the Music of the first feed in a tag response, the
 * other tells whether a UgcMusic carries a non-empty sound photo id.
 */
package com.dalrario.kwik.tag.music.util;

import android.text.TextUtils;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public final class MusicTagHelper {

    // 从MusicTagResponse的首个Feed中获取Music
    public static Music getMusicFromResponse(MusicTagResponse mResponse) {
        List<Feed> mItems = mResponse.getItems();
        if (!CollectionUtils.isEmpty(mItems)) {
            // Only the first item is consulted; an empty list or a first item without music gives
            // null.
            Music music = mItems.get(0).mPhoto.mMusic;
            if (music != null) return music;
        }
        return null;
    }

    // 是否有音乐副本id判断：通过PHOTOId
    public static boolean hasSoundPhotoId(UgcMusic ugcMusic) {
        return ugcMusic != null && !TextUtils.isEmpty(ugcMusic.mSoundPhotoId);
    }

}
