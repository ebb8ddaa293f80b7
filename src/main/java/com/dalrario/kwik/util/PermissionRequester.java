package com.dalrario.kwik.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.util.DialogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions one result at a time and reports each to a callback. Once the
 * system prompt can no longer show, the callers lead the user to the app's settings page with
 * the dialogs below. Activities must be FragmentActivity instances.
 */
public final class PermissionRequester {

  private static final String[] STORAGE = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  private PermissionRequester() {
  }

  /**
   * One result per permission. Both method pairs mean the same; implement either.
   */
  public interface PermissionCallback {
    /**
     * @param alreadyGranted true when the permission was held before the request, so no prompt
     *     showed
     */
    default void onGranted(String permission, boolean alreadyGranted) {
      onPermissionGranted(permission, alreadyGranted);
    }

    /**
     * @param deniedOnPrompt the system prompt showed and the user refused
     * @param neverAskAgain the prompt will not show again
     * @param showSettings the prompt could not show, so only the settings page can grant it
     */
    default void onDenied(String permission, boolean deniedOnPrompt, boolean neverAskAgain,
        boolean showSettings) {
      onPermissionDenied(permission, deniedOnPrompt, neverAskAgain, showSettings);
    }

    default void onPermissionGranted(String permission, boolean alreadyGranted) {
    }

    default void onPermissionDenied(String permission, boolean deniedOnPrompt,
        boolean neverAskAgain, boolean showSettings) {
    }
  }

  public static void request(Activity activity, String permission, PermissionCallback callback) {
    request(activity, new String[]{permission}, callback);
  }

  public static void requestPermission(Activity activity, String permission,
      PermissionCallback callback) {
    request(activity, new String[]{permission}, callback);
  }

  public static void requestPermissions(Activity activity, String[] permissions,
      PermissionCallback callback) {
    request(activity, permissions, callback);
  }

  /**
   * Held permissions are reported at once; the others are asked for together. A null callback
   * only asks.
   */
  @SuppressLint("CheckResult")
  public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
    List<String> missing = new ArrayList<>();
    // The rationale flag before the request tells a refused prompt from one that never showed.
    Map<String, Boolean> rationaleBefore = new HashMap<>();
    for (String permission : permissions) {
      if (PermissionChecker.isPermissionGranted(activity, permission)) {
        if (callback != null) {
          callback.onGranted(permission, true);
        }
      } else {
        missing.add(permission);
        rationaleBefore.put(permission, PermissionChecker.shouldShowRationale(activity, permission));
      }
    }
    if (missing.isEmpty()) {
      return;
    }
    new RxPermissions((FragmentActivity) activity)
        .requestEach(missing.toArray(new String[0]))
        .subscribe(result -> dispatch(result, rationaleBefore.get(result.name), callback),
            Throwable::printStackTrace);
  }

  private static void dispatch(Permission result, boolean rationaleBefore,
      PermissionCallback callback) {
    if (callback == null) {
      return;
    }
    if (result.granted) {
      callback.onGranted(result.name, false);
      return;
    }
    boolean rationaleNow = result.shouldShowRequestPermissionRationale;
    callback.onDenied(result.name, rationaleBefore || rationaleNow, !rationaleNow,
        !rationaleBefore && !rationaleNow);
  }

  /**
   * Runs onGranted once every permission is held, onDenied (when given) once any is refused.
   */
  @SuppressLint("CheckResult")
  private static void requestAll(Activity activity, String[] permissions, Runnable onGranted,
      Runnable onDenied) {
    new RxPermissions((FragmentActivity) activity).request(permissions)
        .subscribe(granted -> run(granted ? onGranted : onDenied), Throwable::printStackTrace);
  }

  public static void requestStoragePermission(Activity activity, Runnable onGranted) {
    requestAll(activity, STORAGE, onGranted, null);
  }

  public static void requestStoragePermissionWithCallbacks(Activity activity, Runnable onGranted,
      Runnable onDenied) {
    requestAll(activity, STORAGE, onGranted, onDenied);
  }

  public static void requestStorage(Activity activity, Runnable onGranted, Runnable onDenied) {
    requestAll(activity, STORAGE, onGranted, onDenied);
  }

  public static void runWithStoragePermission(Activity activity, Runnable onGranted) {
    requestAll(activity, STORAGE, onGranted, null);
  }

  /**
   * Sharing saves the shared file first, so it needs storage.
   */
  public static void requestSharePermission(Activity activity, Runnable onGranted) {
    requestAll(activity, STORAGE, onGranted, null);
  }

  public static void requestSharePermissionWithCallbacks(Activity activity, Runnable onGranted,
      Runnable onDenied) {
    requestAll(activity, STORAGE, onGranted, onDenied);
  }

  /**
   * Importing reads the gallery, so it needs storage.
   */
  public static void requestImportMediaPermission(Activity activity, Runnable onGranted) {
    requestAll(activity, STORAGE, onGranted, null);
  }

  public static void requestImportMediaPermissionWithCallbacks(Activity activity,
      Runnable onGranted, Runnable onDenied) {
    requestAll(activity, STORAGE, onGranted, onDenied);
  }

  public static void showPermissionDialog(Activity activity, @StringRes int titleRes,
      @StringRes int messageRes) {
    showSettingsDialog(activity, titleRes, messageRes, null, null);
  }

  public static void showPermissionDialog(Activity activity, @StringRes int titleRes,
      @StringRes int messageRes, Runnable onConfirm, Runnable onCancel) {
    showSettingsDialog(activity, titleRes, messageRes, onConfirm, onCancel);
  }

  public static void showPermissionDialogWithActions(Activity activity, @StringRes int titleRes,
      @StringRes int messageRes, Runnable onConfirm, Runnable onCancel) {
    showSettingsDialog(activity, titleRes, messageRes, onConfirm, onCancel);
  }

  public static void showPermissionSettingsDialog(Activity activity, @StringRes int titleRes,
      @StringRes int messageRes, Runnable onConfirm, Runnable onCancel) {
    showSettingsDialog(activity, titleRes, messageRes, onConfirm, onCancel);
  }

  /**
   * OK opens the app's settings page, then runs onConfirm; cancel runs onCancel. Either may be
   * null.
   */
  public static void showSettingsDialog(Activity activity, @StringRes int titleRes,
      @StringRes int messageRes, Runnable onConfirm, Runnable onCancel) {
    DialogUtils.showFragment((FragmentActivity) activity, new DesignAlertDialog.Builder()
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(R.string.ok, dialog -> {
          PermissionChecker.openAppSettings(activity);
          run(onConfirm);
        })
        .setNegativeButton(R.string.cancel, dialog -> run(onCancel))
        .build());
  }

  private static void run(Runnable runnable) {
    if (runnable != null) {
      runnable.run();
    }
  }
}
