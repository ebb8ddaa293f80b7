/*
 * Page loader that builds the recent-sticker list from local files instead of a network request.
 * onCreateRequest wraps buildRecentList in an Observable that runs on the ASYNC scheduler.
 * buildRecentList reads the files newest first from RecentStickerStore and turns each one into a
 * StickerInfo, so the list order follows the modification times.
 */
package com.dalrario.kwik.sticker.icon.recent;

import android.net.Uri;

import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.model.StickerResponse;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.util.Dimension;
import com.dalrario.util.ImageSizes;
import com.dalrario.util.io.FileExtensions;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentStickerLoader extends RetrofitPageList<StickerResponse, StickerInfo> {

    @Override
    protected Observable<StickerResponse> onCreateRequest() {
        // fromCallable puts off the directory scan until subscription, and subscribeOn keeps that
        // disk work off the subscribing thread.
        return Observable.fromCallable(() -> buildRecentList())
                .subscribeOn(RetrofitSchedulers.ASYNC);
    }

    private StickerResponse buildRecentList() {
        List<File> files = RecentStickerStore.listRecent();
        StickerResponse response = new StickerResponse();
        response.mStickerInfos = new ArrayList<>();
        for (File file : files) {
            response.mStickerInfos.add(toStickerInfo(file));
        }
        return response;
    }

    private StickerInfo toStickerInfo(File file) {
        StickerInfo info = new StickerInfo();
        // The base name recovers the id that RecentStickerStore.save used for the file name. For
        // example, "abc.gif" gives id "abc".
        info.mId = FileExtensions.getBaseName(file.getAbsolutePath());
        info.mImageUri = Uri.fromFile(file).toString();
        // GIF files map to type 2 and everything else to type 1, matching the gif or png extension
        // that save picks.
        info.mType = MediaTypeUtil.isGif(file.getAbsolutePath()) ? 2 : 1;
        // Width and height are read from the stored file itself rather than kept from the original
        // sticker metadata.
        Dimension dimension = ImageSizes.getImageSize(file.getAbsolutePath());
        info.mWidth = dimension.width;
        info.mHeight = dimension.height;
        info.needLocalFile = false;
        info.isNetworkSticker = false;
        return info;
    }
}
