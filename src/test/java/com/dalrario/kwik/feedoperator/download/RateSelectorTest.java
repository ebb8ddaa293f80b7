package com.dalrario.kwik.feedoperator.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.MultipleRate;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.RateUrlItem;
import com.dalrario.kwik.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateSelectorTest {

  private static Feed feed(int type) {
    Feed feed = new Feed();
    feed.mUser = new User();
    feed.mPhoto = new Photo();
    feed.mPhoto.mId = "p1";
    feed.mPhoto.mType = type;
    feed.mPhoto.mThumbnailCdnUrls = new CDNUrl[] {new CDNUrl("http://cdn/cover.jpg")};
    return feed;
  }

  @Test
  public void aVideoDownloadsItsBestRenditionWatermarkedFirst() {
    Feed feed = feed(1);
    feed.mPhoto.mMultipleRate = new MultipleRate();
    feed.mPhoto.mMultipleRate.mLow = new RateUrlItem();
    feed.mPhoto.mMultipleRate.mMiddleWithWatermark = new RateUrlItem();
    feed.mPhoto.mMultipleRate.mMiddle = new RateUrlItem();

    DownloadItem item = RateSelector.createSpec(feed);

    assertEquals(4, item.rate);
    assertSame(feed.mPhoto.mMultipleRate.mMiddleWithWatermark, item.urlItem);
    assertEquals("p1", item.photoId);
    assertEquals("http://cdn/cover.jpg", item.cacheKey);
    assertEquals("middle", DownloadItem.rateName(item.rate));
  }

  @Test
  public void anImageSetFallsBackToItsCdnUrlsAndAFeedWithoutUrlsGivesNothing() {
    Feed images = feed(2);
    images.mPhoto.mVideoCdnUrls = new CDNUrl[] {new CDNUrl("http://cdn/1.jpg")};

    DownloadItem item = RateSelector.createSpec(images);

    assertEquals(1, item.rate);
    assertEquals("http://cdn/1.jpg", item.urlItem.mUrls.get(0).mUrl);
    assertNull(RateSelector.createSpec(feed(1)));
  }
}
