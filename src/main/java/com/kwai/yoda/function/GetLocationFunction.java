package com.kwai.yoda.function;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known location; without the permission or a fix the page gets an error.
 */
public class GetLocationFunction extends BaseFunction {
  public GetLocationFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws YodaException {
    LocationManager manager =
        (LocationManager) webView.getContext().getSystemService(Context.LOCATION_SERVICE);
    Location location = null;
    try {
      for (String provider : manager.getProviders(true)) {
        Location last = manager.getLastKnownLocation(provider);
        if (last != null && (location == null || last.getTime() > location.getTime())) {
          location = last;
        }
      }
    } catch (SecurityException e) {
      throw new YodaException(125009, "no location permission");
    }
    if (location == null) {
      throw new YodaException(125010, "location unknown");
    }
    Map<String, Object> data = new HashMap<>();
    data.put("latitude", location.getLatitude());
    data.put("longitude", location.getLongitude());
    resolveData(command, url, data, callback);
  }
}
