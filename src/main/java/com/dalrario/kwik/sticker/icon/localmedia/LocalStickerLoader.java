/*
 * Turns local image files into one page of stickers. onCreateRequest asks MediaUtils for media
 * whose paths match the image pattern, subscribing on the async scheduler, and maps the resulting
 * list into a single StickerResponse. toStickerInfo builds each StickerInfo from a file path: an
 * id hashed from the path, a file URI, a GIF or static type, and the image's size.
 */
package com.dalrario.kwik.sticker.icon.localmedia;

import android.net.Uri;

import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerResponse;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.ImageSizes;
import com.dalrario.util.Dimension;
import com.dalrario.util.HashUtils;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LocalStickerLoader extends RetrofitPageList<StickerResponse, StickerInfo> {
    /**
     * Matches paths ending in .jpg, .jpeg, .png, .bmp or .gif in any letter case. For example,
     * "a/B.JPG" matches and "a/b.webp" does not.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile(".*\\.(jpe?g|png|bmp|gif)$", Pattern.CASE_INSENSITIVE);

    @Override
    protected Observable<StickerResponse> onCreateRequest() {
        return MediaUtils.loadImages(null, IMAGE_PATTERN)
                .subscribeOn(RetrofitSchedulers.ASYNC)
                .map((list) -> toStickerList(list));
    }

    private StickerResponse toStickerList(List<Media> list) {
        StickerResponse stickerList = new StickerResponse();
        stickerList.mStickerInfos = new ArrayList<>();
        for (Media media : list) {
            stickerList.mStickerInfos.add(toStickerInfo(media));
        }
        return stickerList;
    }

    private StickerInfo toStickerInfo(Media media) {
        StickerInfo sticker = new StickerInfo();
        // The id is the MD5 of the path, so one file gets the same id on every load. Two paths to
        // identical bytes still get different ids.
        sticker.mId = HashUtils.md5(media.mPath);
        sticker.mImageUri = Uri.fromFile(new File(media.mPath)).toString();
        // 2: GIF, 1: static image
        sticker.mType = MediaTypeUtil.isGif(media.mPath) ? 2 : 1;
        Dimension dimen = ImageSizes.getImageSize(media.mPath);
        sticker.mWidth = dimen.width;
        sticker.mHeight = dimen.height;
        // Marks the sticker as local. StickerAddPresenter then saves it to recents straight from
        // its file URI rather than from the network file cache.
        sticker.isNetworkSticker = false;
        return sticker;
    }
}
