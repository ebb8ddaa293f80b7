/*
 * Supplies music and hash tag page lists that continue after the feeds already shown. Each list's
 * latest page is seeded with a cursor equal to the count of those feeds, and caching is turned
 * off.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.kwik.tag.hash.feed.NewTagFeed;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.kwik.tag.music.feed.MusicTagFeedPrimary;
import com.dalrario.networking.page.PageList;

import java.util.List;

public class TagPageListModuleBridgeImpl implements TagPageListModuleBridge{

  @Override public boolean isAvailable() {
    return true;
  }

  @Override public PageList getMusicPageList(Music music, List<Feed> pre) {
    return new MusicTagPageList(music, pre);
  }

  @Override public PageList getHashTagPageList(String hashtag, String photoId, List<Feed> pre) {
    return new HashTagPageList(hashtag, photoId, pre);
  }

  class MusicTagPageList extends MusicTagFeedPrimary {
    MusicTagPageList(Music music, List<Feed> pre) {
      super(music.mId, 2);
      MusicTagResponse response = new MusicTagResponse();
      // For example, 20 preloaded feeds give cursor "20" and an empty list gives "0"; pre must not
      // be null, since its size is read.
      response.mCursor=String.valueOf(pre.size());
      setLatestPage(response);
    }

    @Override protected boolean isCacheEnabled() {
      return false;
    }
  }

  class HashTagPageList extends NewTagFeed {
    HashTagPageList(String tagName, String realPhotoId, List<Feed> pre) {
      super(tagName, realPhotoId);
      TagInfo response = new TagInfo();
      // Same cursor seeding as MusicTagPageList, using a TagInfo response.
      response.mCursor=String.valueOf(pre.size());
      setLatestPage(response);
    }

    @Override protected boolean isCacheEnabled() {
      return false;
    }
  }
}
