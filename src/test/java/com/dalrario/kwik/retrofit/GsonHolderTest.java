package com.dalrario.kwik.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.kwik.entity.QPhoto;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonHolderTest {

  private static final String FEED_PHOTO = "{\"photo_id\":\"5\",\"user_id\":\"7\",\"user_name\":\"ann\","
      + "\"isFollowed\":1,\"type\":1,\"liked\":1,\"view_count\":\"12\",\"timestamp\":99,"
      + "\"ext_params\":{\"mtype\":2,\"w\":720,\"h\":1280,\"color\":\"FF8800\"},"
      + "\"main_mv_urls\":[{\"cdn\":\"a\",\"url\":\"\"},{\"cdn\":\"b\",\"url\":\" http://v/2.mp4 \"}]}";

  @Test
  public void readsAFlatFeedPhotoAndWritesItBackInTheSameShape() {
    QPhoto photo = GsonHolder.GSON.fromJson(FEED_PHOTO, QPhoto.class);
    assertEquals("5", photo.getPhotoId());
    assertEquals("7", photo.getUserId());
    assertEquals("ann", photo.getUserName());
    assertTrue(photo.getUser().isFollowed());
    // Type 1 gives way to the ext_params type; the colour gets its "#" before parsing.
    assertEquals(2, photo.getType());
    assertEquals(0xFFFF8800, photo.getColor());
    assertEquals(12, photo.getViewCount());
    assertTrue(photo.isLiked());

    QPhoto again = GsonHolder.GSON.fromJson(GsonHolder.GSON.toJson(photo), QPhoto.class);
    assertEquals("7", again.getUserId());
    assertEquals(2, again.getType());
    assertEquals(720, again.getWidth());
    assertEquals(photo.getColor(), again.getColor());
    assertEquals(99, again.getTimestamp());
  }
}
