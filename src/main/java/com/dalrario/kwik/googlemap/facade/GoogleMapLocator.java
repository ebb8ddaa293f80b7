/*
 * Owns one process-wide GoogleLocationProvider and caches the most recently accepted fix.
 * startLocation and restartLocation create the provider lazily, attach the shared callback and
 * start updates on the IO executor. The first valid, changed fix that reaches handleLocation stops
 * updates and replaces the cache. It is then persisted through CachedLoginInfo on the HTTP
 * executor, and listeners are notified through ThreadUtils3.post. getLocation seeds the cache from
 * the persisted location on its first call, and provider and cache state are guarded by the class
 * lock.
 */
package com.dalrario.kwik.googlemap.facade;

import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.googlemap.GoogleMapLocation;
import com.dalrario.kwik.googlemap.location.GoogleLocationProvider;
import com.dalrario.kwik.googlemap.location.LocationCallbacks;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.map.LocationListener2;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.task.BaseTask;

import java.util.ArrayList;

/**
 * 1.定位服务启动开关
 * 2.定位结果缓存
 */
public final class GoogleMapLocator {
  private static GoogleMapLocation cachedLocation;
  /**
   * Becomes true on the first getLocation call, so the persisted location is read at most once per
   * process.
   */
  private static boolean initialized;
  private static ArrayList<LocationListener2> listeners = new ArrayList<>();
  private static GoogleLocationProvider provider;

  /**
   * A single shared instance, so stopLocation can detach it with setCallback(null) and
   * restartLocation can re-attach the same one.
   */
  private static LocationCallbacks.LocationCallback locationCallback = location -> handleLocation(location);

  private GoogleMapLocator() {
  }

  public static void startLocation() {
    synchronized (GoogleMapLocator.class) {
      initProvider();
    }
  }

  /**
   * Callers hold the class lock; a non-null provider means setup already happened, so repeated
   * starts do nothing. startUpdates runs on the IO executor, not on the calling thread.
   */
  private static void initProvider() {
    if (provider != null) {
      return;
    }

    provider = new GoogleLocationProvider();

    provider.init(Activities.getAppContext());
    provider.setCallback(locationCallback);

    ThreadPools.IO_EXECUTOR.submit(new Runnable() {
      @Override
      public void run() {
        provider.startUpdates();
      }
    });
  }

  private static void handleLocation(GoogleMapLocation location) {
    //try to get the first valid non-null location as the cachedLocation
    if (location != null && !location.isInvalid()) {
      // Detaches the callback and removes updates, so only one valid fix is taken per start;
      // restartLocation is needed to receive another.
      stopLocation();
      // This call also loads the persisted fix on first use, so a stored fix with the same
      // coordinates counts as a duplicate, and a later getLocation cannot overwrite the new fix.
      GoogleMapLocation currentLocation = getLocation();
      // Exact double comparison: a fix at 10.0, 20.0 arriving while the cache already holds 10.0,
      // 20.0 is dropped without persisting or notifying.
      if (currentLocation != null && location.getLongitude() == currentLocation.getLongitude()
          && location.getLatitude() == currentLocation.getLatitude()) {
        return;
      }
      setCachedLocation(location);
      ThreadPools.HTTP_EXECUTOR.submit(new Runnable() {
        @Override
        public void run() {
          CachedLoginInfo.setLastLocation(location);

          // getLocation returns the fix set above unless a newer one replaced it meanwhile; an
          // empty address leads to clear() on this fix, and any exception is logged, not thrown.
          if (TextUtils.isEmpty(getLocation().getAddress())) {
            try {
              location.clear();
            } catch (Exception e) {
              LegacyLog.logError("updatelocation", e);
            }
          }

          ThreadUtils3.post(new BaseTask() {
            @Override
            protected void runTask() {
              // Iterates over a copy, so a listener that removes itself inside onLocationChanged
              // does not break the loop.
              for (LocationListener2 locationListener : new ArrayList<>(listeners)) {
                locationListener.onLocationChanged(location);
              }
            }
          });
        }
      });
    }
  }

  /**
   * An existing provider gets back the callback that stopLocation cleared and starts again;
   * startUpdates stops a running session first. Any Throwable is logged instead of thrown.
   */
  public static void restartLocation() {
    try {
      synchronized (GoogleMapLocator.class) {
        if (provider == null) {
          initProvider();
        } else {
          provider.setCallback(locationCallback);

          ThreadPools.IO_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
              provider.startUpdates();
            }
          });
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      LegacyLog.logError("startbdlocation", e);
    }
  }

  /**
   * Clearing the callback before removing updates means a fix delivered in between is ignored by
   * the provider's forwarder.
   */
  public static void stopLocation() {
    try {
      synchronized (GoogleMapLocator.class) {
        if (provider != null) {
          provider.setCallback(null);
          provider.stopUpdates();
        }
      }
    } catch (Throwable e) {
      LegacyLog.logError("stopbdlocation", e);
    }
  }

  /**
   * The first call loads the persisted location, which may be null; later calls return the
   * in-memory value. The final read happens outside the lock.
   */
  public static GoogleMapLocation getLocation() {
    synchronized (GoogleMapLocator.class) {
      if (!initialized) {
        cachedLocation = (GoogleMapLocation) loadSavedLocation();
      }

      initialized = true;
    }

    return cachedLocation;
  }

  private static void setCachedLocation(GoogleMapLocation location) {
    synchronized (GoogleMapLocator.class) {
      cachedLocation = location;
    }
  }

  public static void addListener(LocationListener2 locationListener) {
    listeners.add(locationListener);
  }

  public static boolean removeListener(LocationListener2 locationListener) {
    return listeners.remove(locationListener);
  }

  /**
   * Builds the result through the loaded MapModuleBridge so it carries that module's concrete
   * type; any failure, including a null bridge, yields null.
   */
  private static MapLocation loadSavedLocation() {
    MapLocation location = null;

    try {
      MapLocation lastLocation = CachedLoginInfo.getLastLocation();

      if (lastLocation != null) {
        MapModuleBridge bridge = ModuleLoader.getModule(MapModuleBridge.class);
        location = bridge.newMapLocation(lastLocation.getLongitude(), lastLocation.getLatitude(),
            lastLocation.getAddress());
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    return location;
  }
}
