/*
 * Converts search results into arrays of ContentPackage entries and passes each array to
 * SearchLogReporter.reportSearchResult under a page name such as "search_video" or "search_all".
 * Each method walks its input in order and numbers positions from 1. Users get type 1, music 2,
 * tags 3 and feeds 7. Scenes go through SearchTags.normalizeType, except in logSearchResult when
 * isAll is true. Feed entries also carry ElementPackage arrays holding user and photo ids. The
 * class is stateless, so its calls need no particular order.
 */
package com.dalrario.kwik.search.log;

import android.util.Pair;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.TagInfo;
import com.dalrario.kwik.model.response.TagResponse;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.MentionTextUtil;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.StringUtils3;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultLogger {
  /**
   * A null music returns a blank package rather than null, so the caller can still set its
   * elements.
   */
  private static ContentPackage buildMusicItem(Music music, String keyword, int pos,
      int count, String source, int scene) {
    if (music == null) {
      return new ContentPackage();
    }

    ContentPackage item = new ContentPackage();
    item.id = music.mId;
    item.position = pos;
    item.type = 2;
    item.keyword = keyword;
    item.scene = scene;
    item.title = music.mName;
    item.musicType = MusicMetaUtils.getTypeName(music.mType);
    item.count = count;
    item.source = StringUtils3.toStringOrEmpty(source);
    return item;
  }

  /**
   * Mirrors buildMusicItem for tags: type 3, an id made from the text form of mTagId, and a blank
   * package for null input.
   */
  private static ContentPackage buildTagItem(TagInfo tagInfo, String keyword,
      int pos, int count, String source, int scene) {
    if (tagInfo == null) {
      return new ContentPackage();
    }

    ContentPackage item = new ContentPackage();
    item.id = String.valueOf(tagInfo.mTagId);
    item.position = pos;
    item.type = 3;
    item.keyword = keyword;
    item.scene = scene;
    item.title = tagInfo.mName;
    item.count = count;
    item.source = StringUtils3.toStringOrEmpty(source);
    return item;
  }

  private static ElementPackage[] buildFeedUsers(List<Feed> feeds) {
    // An empty feed list returns null, which leaves the package's elements unset rather than
    // holding an empty array.
    if (CollectionUtils.isEmpty(feeds)) {
      return null;
    }

    // Creates one element per feed in list order; every feed needs mPhoto and mUser set, since
    // both are read directly.
    ElementPackage[] users = new ElementPackage[feeds.size()];

    int i = 0;
    for (Feed feed : feeds) {
      ElementPackage user = new ElementPackage();
      user.photoId = feed.mPhoto.mId;
      user.userId = feed.mUser.mId;
      users[i++] = user;
    }
    return users;
  }


  public static void logSearchResult(String tabType, TagResponse response, String keyword,
      int scene, String source, boolean isAll) {
    // A null response, or one with no items, sends no log.
    if (response == null || CollectionUtils.isEmpty(response.getItems())) {
      return;
    }


    List<FeedTagGroup> groups = response.getItems();
    ContentPackage[] songItemList = new ContentPackage[groups.size()];
    int i = 0;
    for (FeedTagGroup group : groups) {
      ContentPackage item = null;
      if (group.isMusicTag()) {
        // Positions start at 1, so the first group is position 1. isAll keeps the raw scene and
        // otherwise the scene is normalized; music groups read group.mTagInfo.mMusic, so they need
        // mTagInfo set.
        item = buildMusicItem(group.mTagInfo.mMusic, keyword, i + 1, group.mPhotoCount, source,
            isAll ? scene : SearchTags.normalizeType(scene));
      } else {
        item = buildTagItem(group.mTagInfo, keyword, i + 1, group.mPhotoCount, source,
            isAll ? scene : SearchTags.normalizeType(scene));
      }
      // Both builders return a package even for null input, so the elements can be assigned
      // without a null check.
      item.elements = buildFeedUsers(group.mFeeds);
      songItemList[i++] = item;
    }

    // The report goes out with an empty keyword and scene 0; the real keyword and scene travel
    // only inside each package.
    SearchLogReporter.reportSearchResult(tabType, "", 0, songItemList);
  }

  public static void logSearchVideo(List<Feed> feeds, String keyword, int scene) {
    // The for-each dereferences feeds, so the list must not be null; an empty list reports an
    // empty array.
    List<ContentPackage> itemList = new ArrayList<ContentPackage>();

    int p = 1;
    for (Feed feed : feeds) {
      ContentPackage item = new ContentPackage();
      // Each feed needs a non-null mPhoto here; only the element ids below tolerate a missing user
      // or photo.
      item.id = feed.mPhoto.mId;
      item.position = p;
      item.type = 7;
      item.keyword = keyword;
      // Item scenes are normalized, while the raw scene goes to the report itself.
      item.scene = SearchTags.normalizeType(scene);
      item.title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
      item.source = "focus_search_box_recommend";
      ElementPackage[] users = new ElementPackage[1];
      users[0] = new ElementPackage();
      if (feed.mUser != null) {
        users[0].userId = feed.mUser.mId;
      }
      if (feed.mPhoto != null) {
        users[0].photoId = feed.mPhoto.mId;
      }
      item.elements = users;
      itemList.add(item);
      p++;
    }

    // Copies the list into an array in the same order for the reporter.
    ContentPackage[] songItemList = new ContentPackage[itemList.size()];
    int i = 0;
    for (ContentPackage item : itemList) {
      songItemList[i++] = item;
    }

    SearchLogReporter.reportSearchResult("search_video", keyword, scene, songItemList);
  }

  /**
   * Music counterpart of logSearchVideo: type 2, musicType from MusicMetaUtils, and no count or
   * elements.
   */
  public static void logSearchMusic(List<Music> musics, String keyword, int scene) {
    List<ContentPackage> itemList = new ArrayList<ContentPackage>();

    int p = 1;
    for (Music music : musics) {
      ContentPackage item = new ContentPackage();
      item.id = music.mId;
      item.position = p;
      item.type = 2;
      item.keyword = keyword;
      item.scene = SearchTags.normalizeType(scene);
      item.title = music.mName;
      item.musicType = MusicMetaUtils.getTypeName(music.mType);
      item.source = "focus_search_box_recommend";
      itemList.add(item);
      p++;
    }

    ContentPackage[] songItemList = new ContentPackage[itemList.size()];
    int i = 0;
    for (ContentPackage item : itemList) {
      songItemList[i++] = item;
    }

    SearchLogReporter.reportSearchResult("search_music", keyword, scene, songItemList);
  }

  /**
   * Tags get type 3 and carry mCount as their count, with an id made from the text form of mTagId.
   */
  public static void logSearchHashtag(List<TagItem> tags, String keyword, int scene) {
    List<ContentPackage> itemList = new ArrayList<ContentPackage>();

    int p = 1;
    for (TagItem tagItem : tags) {
      ContentPackage item = new ContentPackage();
      item.id = String.valueOf(tagItem.mTagId);
      item.position = p;
      item.type = 3;
      item.keyword = keyword;
      item.scene = SearchTags.normalizeType(scene);
      item.title = tagItem.mTag;
      item.count = tagItem.mCount;
      item.source = "focus_search_box_recommend";
      itemList.add(item);
      p++;
    }

    ContentPackage[] songItemList = new ContentPackage[itemList.size()];
    int i = 0;
    for (ContentPackage item : itemList) {
      songItemList[i++] = item;
    }

    SearchLogReporter.reportSearchResult("search_hashtag", keyword, scene, songItemList);
  }

  /**
   * Users get type 1, with the id from getUserId and the title from getName; no count or elements
   * are set.
   */
  public static void logSearchUser(List<QUser> users, String keyword, int scene) {
    List<ContentPackage> itemList = new ArrayList<ContentPackage>();

    int p = 1;
    for (QUser user : users) {
      ContentPackage item = new ContentPackage();
      item.id = user.getUserId();
      item.position = p;
      item.type = 1;
      item.keyword = keyword;
      item.scene = SearchTags.normalizeType(scene);
      item.title = user.getName();
      item.source = "focus_search_box_recommend";
      itemList.add(item);
      p++;
    }

    ContentPackage[] songItemList = new ContentPackage[itemList.size()];
    int i = 0;
    for (ContentPackage item : itemList) {
      songItemList[i++] = item;
    }

    SearchLogReporter.reportSearchResult("search_user", keyword, scene, songItemList);
  }

  public static void logSearchAll(List<Object> items, String keyword, int scene) {
    List<ContentPackage> itemList = new ArrayList<ContentPackage>();

    int p = 1;
    // Users, music and tags each add one package and advance p at the bottom of the loop. For
    // [user, Pair(f1, f2), Pair(f3, null), music] the positions come out as 1, 2, 3, 4 and 5. A
    // pair with a null second half takes the continue and skips that shared increment.
    for (Object item : items) {
      if (item instanceof QUser) {
        ContentPackage packageItem = new ContentPackage();
        QUser user = (QUser) item;
        packageItem.id = user.getUserId();
        packageItem.position = p;
        packageItem.type = 1;
        packageItem.keyword = keyword;
        packageItem.scene = SearchTags.normalizeType(scene);
        packageItem.title = user.getName();
        packageItem.source = "focus_search_box_recommend";
        itemList.add(packageItem);
      } else if (item instanceof Music) {
        ContentPackage packageItem = new ContentPackage();
        Music music = (Music) item;
        packageItem.id = music.mId;
        packageItem.position = p;
        packageItem.type = 2;
        packageItem.keyword = keyword;
        packageItem.scene = SearchTags.normalizeType(scene);
        packageItem.title = music.mName;
        packageItem.musicType = MusicMetaUtils.getTypeName(music.mType);
        packageItem.source = "focus_search_box_recommend";
        itemList.add(packageItem);
      } else if (item instanceof TagItem) {
        ContentPackage packageItem = new ContentPackage();
        TagItem tagItem = (TagItem) item;
        packageItem.id = String.valueOf(tagItem.mTagId);
        packageItem.position = p;
        packageItem.type = 3;
        packageItem.keyword = keyword;
        packageItem.scene = SearchTags.normalizeType(scene);
        packageItem.title = tagItem.mTag;
        packageItem.count = tagItem.mCount;
        packageItem.source = "focus_search_box_recommend";
        itemList.add(packageItem);
      } else if (item instanceof Pair) {
        // each pair contributes up to two feed items; the position only advances per added item
        Pair pair = (Pair) item;
        if (pair.first != null) {
          // Both halves of a pair must be Feed instances, or the cast throws ClassCastException,
          // and each feed needs mUser and mPhoto set.
          Feed feed = (Feed) pair.first;
          ContentPackage packageItem = new ContentPackage();
          packageItem.id = feed.mPhoto.mId;
          packageItem.position = p;
          packageItem.type = 7;
          packageItem.keyword = keyword;
          packageItem.scene = SearchTags.normalizeType(scene);
          packageItem.title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
          packageItem.source = "focus_search_box_recommend";
          ElementPackage[] users = new ElementPackage[1];
          users[0] = new ElementPackage();
          users[0].userId = StringUtils3.toStringOrEmpty(feed.mUser.mId);
          users[0].photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
          packageItem.elements = users;
          itemList.add(packageItem);
          // Advances here so that the second half, if present, takes the next position.
          p++;
        }
        // Skipping ahead here keeps p from advancing for a feed that was never added.
        if (pair.second == null) {
          continue;
        }
        Feed feed = (Feed) pair.second;
        ContentPackage packageItem = new ContentPackage();
        packageItem.id = feed.mPhoto.mId;
        packageItem.position = p;
        packageItem.type = 7;
        packageItem.keyword = keyword;
        packageItem.scene = SearchTags.normalizeType(scene);
        packageItem.title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
        packageItem.source = "focus_search_box_recommend";
        ElementPackage[] users = new ElementPackage[1];
        users[0] = new ElementPackage();
        users[0].userId = StringUtils3.toStringOrEmpty(feed.mUser.mId);
        users[0].photoId = StringUtils3.toStringOrEmpty(feed.mPhoto.mId);
        packageItem.elements = users;
        itemList.add(packageItem);
      } else {
        // Unrecognised item types add nothing and keep the current position.
        continue;
      }
      // Reached after a user, a music or a tag, and after a pair whose second half was added.
      p++;
    }

    ContentPackage[] songItemList = new ContentPackage[itemList.size()];
    int i = 0;
    for (ContentPackage item : itemList) {
      songItemList[i++] = item;
    }

    // Reported under "search_all" with the raw scene, while each package holds the normalized one.
    SearchLogReporter.reportSearchResult("search_all", keyword, scene, songItemList);
  }
}
