// Stand-in for RxPermissions (the library is not served): asks for runtime permissions through
// a headless fragment of the activity and emits each result. Asking for one not yet granted runs
// on the main thread after the caller's turn, so callers on a worker thread or inside a fragment's
// lifecycle (while the fragment manager runs its transactions) can ask too.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
  private static final String TAG = "RxPermissions";
  private final FragmentActivity activity;

  public RxPermissions(FragmentActivity activity) {
    this.activity = activity;
  }

  public boolean isGranted(String permission) {
    return ContextCompat.checkSelfPermission(activity, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  /** Emits true once when every permission is granted, false otherwise. */
  public Observable<Boolean> request(String... permissions) {
    return requestEach(permissions).toList().map(results -> {
      for (Permission p : results) {
        if (!p.granted) {
          return false;
        }
      }
      return true;
    }).toObservable();
  }

  /** Emits one result for each permission, in the order asked. */
  public Observable<Permission> requestEach(String... permissions) {
    Observable<Permission> ask = Observable.defer(() -> {
      List<Observable<Permission>> results = new ArrayList<>();
      List<String> asked = new ArrayList<>();
      RequestFragment fragment = null;
      for (String permission : permissions) {
        if (isGranted(permission)) {
          results.add(Observable.just(new Permission(permission, true)));
          continue;
        }
        if (fragment == null) {
          fragment = fragment();
        }
        PublishSubject<Permission> subject = PublishSubject.create();
        fragment.subjects.put(permission, subject);
        results.add(subject);
        asked.add(permission);
      }
      if (!asked.isEmpty()) {
        fragment.requestPermissions(asked.toArray(new String[0]), 42);
      }
      return Observable.concat(results);
    });
    for (String permission : permissions) {
      if (!isGranted(permission)) {
        return ask.subscribeOn(AndroidSchedulers.mainThread());
      }
    }
    return ask;
  }

  private RequestFragment fragment() {
    FragmentManager manager = activity.getSupportFragmentManager();
    RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
    if (fragment == null) {
      fragment = new RequestFragment();
      manager.beginTransaction().add(fragment, TAG).commitNow();
    }
    return fragment;
  }

  public static class RequestFragment extends Fragment {
    final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
      for (int i = 0; i < permissions.length; i++) {
        PublishSubject<Permission> subject = subjects.remove(permissions[i]);
        if (subject == null) {
          continue;
        }
        boolean granted = i < grantResults.length
            && grantResults[i] == PackageManager.PERMISSION_GRANTED;
        subject.onNext(new Permission(permissions[i], granted,
            shouldShowRequestPermissionRationale(permissions[i])));
        subject.onComplete();
      }
    }
  }
}
