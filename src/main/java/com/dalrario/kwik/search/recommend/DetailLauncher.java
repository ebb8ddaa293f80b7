/*
 * Opens the detail screen on one feed from a list, backed by a page list built either for a music
 * or for a hashtag. Both named entry points first get their page list from the tag page-list
 * module bridge and then hand it to openDetail. openDetail adds every given feed to that page
 * list, records the chosen feed's index, and builds detail parameters from them. It then starts
 * the detail activity for a result.
 */
package com.dalrario.kwik.search.recommend;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.networking.page.PageList;

import java.util.List;

public final class DetailLauncher {

    public static void openDetailFromMusic(Activity activity, final Feed photo, List<Feed> feeds, final Music music) {
        openDetail(activity, photo, feeds, getMusicPageList(music, feeds));
    }

    public static void openDetailFromHashTag(Activity activity, final Feed photo, List<Feed> feeds, final String hashTagId, final String hashTagName) {
        openDetail(activity, photo, feeds, getHashTagPageList(hashTagId, hashTagName, feeds));
    }

    // 通用的打开detail界面
    public static void openDetail(Activity activity, final Feed photo, List<Feed> feeds, PageList feedPageList) {
        // indexOf gives -1 when photo is not in feeds, and that -1 is passed on unchanged as the
        // page count. For example, feeds [a, b, c] with photo b gives 1.
        int pageCount = feeds.indexOf(photo);
        // Each feed goes to the page list's addItem in list order, after the bridge has already
        // been given the same feeds.
        for (Feed feedItem : feeds) {
            feedPageList.addItem(feedItem);
        }

        DetailParams params;
        params = new DetailParams.Builder(2)
                .setSinglePage(false)
                .setPageList(feedPageList)
                .setPageCount(pageCount)
                .build();
        // The activity is cast to HostActivity, so any other Activity throws ClassCastException
        // when the detail activity is started with request code 0.
        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);
        ((HostActivity)activity).startActivityForResult(intent, 0, null);
    }

    /**
     * The bridge is looked up on every call, and the music and feeds are passed straight through
     * to it.
     */
    private static PageList getMusicPageList(Music extra, List<Feed> feeds) {
        TagPageListModuleBridge bridge = ModuleLoader.getModule(TagPageListModuleBridge.class);
        return bridge.getMusicPageList(extra, feeds);
    }

    private static PageList getHashTagPageList(String tagId, String tagName, List<Feed> feeds) {
        TagPageListModuleBridge bridge = ModuleLoader.getModule(TagPageListModuleBridge.class);
        return bridge.getHashTagPageList(tagId, tagName, feeds);
    }
}
