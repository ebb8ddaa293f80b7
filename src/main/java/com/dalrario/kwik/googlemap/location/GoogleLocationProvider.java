/*
 * Wraps Android's LocationManager. init fetches the service from the application context and sends
 * two GPS extra commands. startUpdates registers GPS and network listeners on the main looper at
 * the interval from LocationIntervalSource, and schedules a one-shot task 20 seconds later that
 * replays the newer last known fix. Both listeners feed LocationForwarder, which converts each fix
 * and calls the single callback only while a callback is set and locating is true. init must run
 * before the other methods, because they use locationManager directly.
 */
package com.dalrario.kwik.googlemap.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalrario.kwik.googlemap.GoogleMapLocation;
import com.dalrario.retrofit.utils.KwaiSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 封装 LocationManager 定位
 */
public class GoogleLocationProvider implements LocationCallbacks {
  /**
   * Supplies the update interval in milliseconds; -1 means neither listener is registered, which
   * leaves only the 20-second last-known replay.
   */
  interface LocationIntervalSource {
    long getLocationUpdateIntervalMs();
  }

  /**
   * Used when no source is given, so updates are requested every 1000 ms.
   */
  private static long defaultIntervalMs() { return 1000L; }


  // 如果忘了初始化,get会失败
  private LocationManager locationManager;

  private LocationForwarder gpsListener = new LocationForwarder();
  private LocationForwarder networkListener = new LocationForwarder();

  private LocationCallback callback;

  /**
   * True between startUpdates and stopUpdates; the forwarders drop fixes while it is false,
   * including a delayed replay that fires after stopping.
   */
  private boolean locating;
  private LocationIntervalSource intervalSource;

  public GoogleLocationProvider(LocationIntervalSource intervalSource) {
    this.intervalSource = intervalSource == null ? GoogleLocationProvider::defaultIntervalMs : intervalSource;
  }

  public GoogleLocationProvider() {
    this(null);
  }

  /**
   * The service comes from the application context. When getSystemService returns null, the extra
   * commands are skipped and locationManager stays null.
   */
  public void init(Context context) {
    locationManager = (LocationManager) context.getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);

    if (locationManager != null) {
      sendXtraInjection();
    }
  }

  // 定位部分
  public synchronized void startUpdates() {
    // A restart removes the existing registrations first, so calling startUpdates twice leaves one
    // registration per listener.
    if (locating) {
      stopUpdates();
    }

    locating = true;

    //两个provider都请求定位，分别检查各自的enable状态
    if (-1 != intervalSource.getLocationUpdateIntervalMs() && isGpsEnabled()) {
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalSource.getLocationUpdateIntervalMs(), 0,
          gpsListener,
          Looper.getMainLooper());
    }
    if (-1 != intervalSource.getLocationUpdateIntervalMs() && isNetworkEnabled()) {
      locationManager.requestLocationUpdates(
          LocationManager.NETWORK_PROVIDER, intervalSource.getLocationUpdateIntervalMs(), 0, networkListener,
          Looper.getMainLooper());
    }

    // 20秒后用最近一次已知的位置补发一次回调
    KwaiSchedulers.WORKER.scheduleDirect(new Runnable() {
      @Override
      public void run() {
        Location locationGps = null;
        Location locationNet = null;
        if (isGpsEnabled()) {
          locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (isNetworkEnabled()) {
          locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // If only one provider has a last known fix, that fix is replayed. If both do, the larger
        // getTime wins and ties go to network: GPS at 5000 and network at 5000 replays the network
        // fix. The replay passes through the same forwarder checks.
        if (null == locationGps || null == locationNet) {
          if (null != locationGps) {
            gpsListener.onLocationChanged(locationGps);
          } else if (null != locationNet) {
            networkListener.onLocationChanged(locationNet);
          }
        } else {
          long gpsFixTime = locationGps.getTime();
          long netFixTime = locationNet.getTime();

          if (gpsFixTime > netFixTime) {
            gpsListener.onLocationChanged(locationGps);
          } else {
            networkListener.onLocationChanged(locationNet);
          }
        }
      }
    }, 20000, TimeUnit.MILLISECONDS);
  }

  /**
   * Any exception, including one caused by a null locationManager, is read as disabled.
   */
  public boolean isGpsEnabled() {
    try {
      return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return false;
  }

  public boolean isNetworkEnabled() {
    try {
      return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return false;
  }

  /**
   * The callback is left in place; clearing locating is what makes the forwarders ignore a pending
   * 20-second replay.
   */
  public synchronized void stopUpdates() {
    locationManager.removeUpdates(gpsListener);
    locationManager.removeUpdates(networkListener);

    locating = false;
  }

  /**
   * Uses the class lock, the same one LocationForwarder takes, so swapping the callback never
   * interleaves with a delivery.
   */
  public void setCallback(LocationCallback callback) {
    synchronized (GoogleLocationProvider.class) {
      this.callback = callback;
    }
  }

  /**
   * True only if both commands succeed; the second is not sent if the first returns false, and an
   * exception yields false. init ignores the result.
   */
  private boolean sendXtraInjection(){
    boolean success = false;
    try {
      success = locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null) &&
              locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null);
    } catch (Exception e) {
      //ignore
    }
    return success;
  }

  private class LocationForwarder implements LocationListener {
    LocationForwarder() {

    }

    private GoogleMapLocation toMapLocation(Location location) {
      return new GoogleMapLocation(location.getLatitude(), location.getLongitude());
    }

    /**
     * Runs on the main looper for live updates and on the worker thread for the replay; the class
     * lock serializes the two.
     */
    @Override
    public void onLocationChanged(Location location) {
      synchronized (GoogleLocationProvider.class) {
        if (callback != null && location != null && locating) {
          callback.onLocationUpdate(toMapLocation(location));
        }
      }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
      // NOOP, for interface
    }

    @Override
    public void onProviderEnabled(String s) {
      // NOOP, for interface
    }

    @Override
    public void onProviderDisabled(String s) {
      // NOOP, for interface
    }
  }
}
