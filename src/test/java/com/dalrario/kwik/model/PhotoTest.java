package com.dalrario.kwik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;

public class PhotoTest {

  @Test
  public void namesEachRateOnceReadFromJson() {
    Photo photo = new Gson().fromJson("{\"id\":\"9\",\"multiple_rate\":{"
        + "\"low\":{\"urls\":[{\"cdn\":\"a.cdn\",\"url\":\"http://a/low.mp4\"}]},"
        + "\"gif\":{\"urls\":[{\"url\":\"http://a/g.gif\"}]},"
        + "\"highWithWaterMark\":{\"urls\":[]}}}", Photo.class);

    photo.onDeserialized();

    MultipleRate rate = photo.mMultipleRate;
    assertEquals("low", rate.mLow.mRateName);
    assertFalse(rate.mLow.mIsAuxiliary);
    assertEquals("http://a/low.mp4", rate.mLow.mUrls.get(0).mUrl);
    assertEquals("gif", rate.mGif.mRateName);
    assertTrue(rate.mGif.mIsAuxiliary);
    assertEquals("high", rate.mHighWithWatermark.mRateName);
    assertTrue(rate.mHighWithWatermark.mIsAuxiliary);
  }
}
