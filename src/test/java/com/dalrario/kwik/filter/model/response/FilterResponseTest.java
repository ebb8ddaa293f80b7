package com.dalrario.kwik.filter.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;
import com.dalrario.kwik.filter.model.Filter;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterResponseTest {

  private static Filter filter(String id, String name, float intensity) {
    Filter filter = new Filter();
    filter.mId = id;
    filter.mName = name;
    filter.mIntensity = intensity;
    return filter;
  }

  @Test
  public void filtersSurviveTheParcelAndAreFoundAgainByIndex() {
    FilterResponse response = new FilterResponse();
    response.mFilters = new ArrayList<>(Arrays.asList(filter("7", "Warm", 0.8f), filter("9", "Enhance", 1f)));

    Parcel parcel = Parcel.obtain();
    response.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    FilterResponse read = FilterResponse.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    assertEquals(2, read.getItems().size());
    assertEquals(0.8f, read.getItems().get(0).mIntensity, 0f);
    assertEquals("Enhance", read.getItems().get(1).mName);
    // A filter read back elsewhere (e.g. from a draft) is found in the list by its id.
    assertEquals(1, read.getItems().indexOf(filter("9", null, 0f)));

    FilterResponse copy = response.copy();
    assertNotSame(response.getItems(), copy.getItems());
    assertEquals(response.getItems(), copy.getItems());
  }
}
