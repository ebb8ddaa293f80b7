/*
 * Opens the music tag screen for a detail feed, sending a PrePhotoInfo built from the feed's photo
 * id, user id and exp tag on every path. Feeds with a UGC sound get a UgcMusic record and the UGC
 * intent. If the feed's music has a non-empty url, the record carries the sound id, author and
 * cover, and the Music is passed too. Otherwise the record instead describes the video: the best
 * CDN file as a local path when one exists, and the first url of the first rate item. All other
 * feeds use the plain music intent.
 */
package com.dalrario.kwik.detail.preload;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.util.CollectionUtils;

import java.io.File;
import java.util.List;

public final class TagMusicLauncher {
    public static void launchMusicTag(HostActivity hostActivity, DetailFeed detailFeed) {
        PrePhotoInfo prePhotoInfo = new PrePhotoInfo(detailFeed.getPhotoId(), detailFeed.getUserId(), detailFeed.getExpTag());
        Music music = detailFeed.getMusic();
        if (detailFeed.hasUgcSound()) {
            // Both the UgcMusic record and the feed's Music go into the params on this path.
            if (music != null && !TextUtils.isEmpty(music.mUrl)) {
                UgcMusic ugcMusic = new UgcMusic();
                ugcMusic.mSoundPhotoId = detailFeed.getUgcSoundId();
                ugcMusic.mSoundAuthorName = detailFeed.getUgcSoundAuthor();
                ugcMusic.mUgcMusicCover = detailFeed.getCoverUrl();
                MusicTagIntentParams musicTagIntentParams = new MusicTagIntentParams();
                musicTagIntentParams.mUgcMusic = ugcMusic;
                musicTagIntentParams.mMusic = detailFeed.getMusic();
                musicTagIntentParams.mPrePhotoInfo = prePhotoInfo;
                hostActivity.startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildUgcTagMusicIntent(musicTagIntentParams));
            } else {
                // A null file means no local copy, which sets mIsLocalVideo below.
                File file = FeedUtils.getBestCdnFile(detailFeed.getFeed());
                // get(0) needs getRateItemsOrDefault to return at least one item; an empty url
                // list only leaves photoUrl as "".
                List<CDNUrl> list = FeedUtils.getRateItemsOrDefault(detailFeed.getFeed()).get(0).mUrls;
                String photoUrl = !CollectionUtils.isEmpty(list) ? list.get(0).mUrl : "";
                UgcMusic ugcMusic = new UgcMusic();
                ugcMusic.mSoundPhotoId = detailFeed.getUgcSoundId();
                ugcMusic.mSoundAuthorName = detailFeed.getUgcSoundAuthor();
                // With no local file, mIsLocalVideo is false and the path is "", so neither field
                // is left null.
                ugcMusic.mIsLocalVideo = file != null;
                ugcMusic.mPhotoUrl = photoUrl;
                ugcMusic.mLocalVideoPath = file != null ? file.getAbsolutePath() : "";
                ugcMusic.mUgcMusicCover = detailFeed.getCoverUrl();
                MusicTagIntentParams musicTagIntentParams = new MusicTagIntentParams();
                musicTagIntentParams.mUgcMusic = ugcMusic;
                musicTagIntentParams.mPrePhotoInfo = prePhotoInfo;
                hostActivity.startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildUgcTagMusicIntent(musicTagIntentParams));
            }
        } else {
            // The cover url is written into the music avatar field before launch; a null music is
            // still passed as mMusic.
            if (music != null) {
                music.mAvatarUrl = detailFeed.getCoverUrl();
            }
            MusicTagIntentParams musicTagIntentParams2 = new MusicTagIntentParams();
            musicTagIntentParams2.mMusic = detailFeed.getMusic();
            musicTagIntentParams2.mPrePhotoInfo = prePhotoInfo;
            hostActivity.startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildTagMusicIntent(musicTagIntentParams2));
        }
    }
}
