/*
 * Loads user profiles by id for the whole process, using three sources: an in-memory map, the
 * CacheManager disk store and a network fetch. loadUser tries them in order and keeps the first
 * user emitted. A network hit is written to both disk and the map. On block and unblock events
 * from the default EventBus, the singleton updates mIsBlocked in both stores, but only for ids
 * already in the map.
 */
package com.dalrario.kwik.share.api;

import com.dalrario.kwik.holder.TextHolder;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.share.model.UserListResponse;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.cache.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserInfoCache {
  private static final UserInfoCache INSTANCE = new UserInfoCache();
  /**
   * Keyed by user mId. It is read in loadFromDisk and written by network results and by the event
   * handlers.
   */
  private Map<String, User> cache = new HashMap<>();

  private UserInfoCache() {
    // The single instance registers when it is created and is never unregistered, so it keeps
    // receiving events for the life of the process.
    EventBus.getDefault().register(this);
  }

  public static UserInfoCache getInstance() {
    return INSTANCE;
  }

  public Observable<User> loadUser(String userId) {
    // concatArrayDelayError subscribes to each source only after the previous one completes, and
    // firstElement stops at the first user. So the network is queried only when the map and the
    // disk both miss. Errors from earlier sources are held back until the later sources finish.
    return Observable.concatArrayDelayError(loadFromDisk(userId), loadFromMemory(userId), loadFromNetwork(userId))
      .subscribeOn(AppSchedulers.ASYNC).firstElement().toObservable();
  }

  private Observable<User> loadFromMemory(final String key) {
    return Observable.create(new ObservableOnSubscribe<User>() {
      @Override
      public void subscribe(ObservableEmitter<User> e) {
        // Reads the disk store through readDiskUser. A miss completes without emitting, so the
        // chain moves on to the next source.
        if (readDiskUser(key) != null) {
          e.onNext(readDiskUser(key));
        } else {
          e.onComplete();
        }
      }
    });
  }

  private Observable<User> loadFromNetwork(String userId) {
    return ApiServiceHolder.getService().fetchProfiles(userId).filter(new Predicate<ApiResponse<UserListResponse>>() {
      @Override
      public boolean test(ApiResponse<UserListResponse> response) {
        // Responses with an empty list are dropped, so an unknown id completes empty and get(0)
        // below is never reached with no items.
        return !CollectionUtils.isEmpty(response.body().mList);
      }
    }).map(new ResponseMapFunction<UserListResponse>()).map(new Function<UserListResponse, User>() {
      @Override
      public User apply(UserListResponse response) {
        return response.getItems().get(0);
      }
    }).doOnNext(new Consumer<User>() {
      @Override
      public void accept(User user) {
        // Both stores are filled, so the next loadUser for this id stops at the map.
        writeDiskUser(user);
        putMemory(user);
      }
    });
  }

  private Observable<User> loadFromDisk(final String userId) {
    return Observable.create(new ObservableOnSubscribe<User>() {
      @Override
      public void subscribe(ObservableEmitter<User> e) {
        // Looks the id up in the in-memory map on the main scheduler. A miss completes without
        // emitting.
        if (cache.get(userId) != null) {
          e.onNext(cache.get(userId));
        } else {
          e.onComplete();
        }
      }
    }).subscribeOn(AppSchedulers.MAIN);
  }

  private User readDiskUser(String userId) {
    return CacheManager.get(diskKey(userId), User.class);
  }

  private void writeDiskUser(User user) {
    CacheManager.put(diskKey(user.mId), user, User.class, -1L);
  }

  private void putMemory(User user) {
    cache.put(user.mId, user);
  }

  private String diskKey(String userId) {
    // The key is the prefix followed by the id; for example, id "42" gives "user_info_cache42".
    return "user_info_cache" + userId;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TitleHolder event) {
    if (cache.containsKey(event.value)) {
      cache.get(event.value).mIsBlocked = false;
      User user = readDiskUser(event.value);
      user.mIsBlocked = false;
      writeDiskUser(user);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TextHolder event) {
    if (cache.containsKey(event.value)) {
      cache.get(event.value).mIsBlocked = true;
      User user = readDiskUser(event.value);
      user.mIsBlocked = true;
      writeDiskUser(user);
    }
  }
}
