/*
 * A WebChromeClient for WebViewActivity that forwards page-load progress to the KwikWebView's bar
 * and answers file inputs in pages. Both openFileChooser and onShowFileChooser reduce the accepted
 * types to one lowercase MIME type. Image types go to the app's media picker and anything else
 * goes to a system ACTION_GET_CONTENT chooser. Each launch carries one of two callbacks, an array
 * form or a single-URI form, with the other null. The result handlers answer whichever one is
 * non-null, and pass null when the pick was cancelled or returned no data.
 */
package com.dalrario.kwik.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ImageCompressor;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.StringUtils3;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class FileChooserChromeClient extends WebChromeClient {

  private final WebViewActivity activity;

  public FileChooserChromeClient(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);

    // Once the activity is finishing, the view is left alone. The cast assumes the WebView is a
    // KwikWebView.
    if (activity.isFinishing()) return;

    ((KwikWebView) view).setProgress(newProgress);
  }

  /**
   * Not an override. It has the signature older WebView versions call by name for file inputs,
   * which is why it takes the single-URI callback.
   */
  public void openFileChooser(
      ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    try {
      String mimeType;
      if (TextUtils.isEmpty(acceptType)) {
        mimeType = "*/*";
      } else {
        mimeType = acceptType;
      }
      mimeType = StringUtils3.toLowerCaseSafe(mimeType);

      if (Pattern.matches("image/.*", mimeType)) {
        launchMediaPicker(null, uploadMsg);
      } else {
        launchFileChooser(null, uploadMsg, mimeType);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  // For Android 5.0+
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    try {
      String mimeType;
      String[] acceptTypes = fileChooserParams.getAcceptTypes();
      mimeType = firstAcceptType(acceptTypes);
      mimeType = StringUtils3.toLowerCaseSafe(mimeType);

      if (Pattern.matches("image/.*", mimeType)) {
        launchMediaPicker(filePathCallback, null);
      } else {
        launchFileChooser(filePathCallback, null, mimeType);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    // Returns true even if launching failed, which tells WebView the callback is handled here.
    return true;
  }

  private String firstAcceptType(String[] acceptTypes) {
    if (acceptTypes != null) {
      for (String acceptType : acceptTypes) {
        if (!TextUtils.isEmpty(acceptType)) {
          return acceptType;
        }
      }
    }

    return "*/*";
  }

  /**
   * Request code 5 is passed to startActivityForCallback and checked again in the callback, so the
   * two must stay equal.
   */
  private void launchFileChooser(
      final ValueCallback<Uri[]> arrayCallback,
      final ValueCallback<Uri> singleCallback,
      String mimeType) {
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.setType(mimeType);
    i.addCategory(Intent.CATEGORY_OPENABLE);

    try {
      activity.startActivityForCallback(Intent.createChooser(i, ""), 5,
          new ActivityResultCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onActivityCallback(int requestCode, int resultCode, Intent data) {
              // A non-OK result, a different request code, a missing intent or an empty data
              // string all answer null, which tells the page the pick ended.
              if (resultCode != Activity.RESULT_OK || requestCode != 5
                  || data == null || TextUtils.isEmpty(data.getDataString())) {
                if (arrayCallback != null) {
                  arrayCallback.onReceiveValue(null);
                } else {
                  singleCallback.onReceiveValue(null);
                }
                return;
              }

              // 无论权限请求结果如何，都返回选中的文件
              PermissionChecker
                  .requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  .subscribe(
                      permission -> {
                        // The chosen URI is delivered once the permission stream emits, whatever
                        // the grant result. If that stream errors, the empty consumer drops the
                        // error and the page gets no answer.
                        if (arrayCallback != null) {
                          arrayCallback.onReceiveValue(new Uri[]{data.getData()});
                        } else {
                          singleCallback.onReceiveValue(data.getData());
                        }
                      }, Functions.emptyConsumer());
            }
          });
    } catch (ActivityNotFoundException e) {
      // If no activity can handle the chooser, the error is printed and no callback is answered.
      e.printStackTrace();
    }
  }

  private void launchMediaPicker(ValueCallback<Uri[]> arrayCallback, ValueCallback<Uri> singleCallback) {
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = 5;

    Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(params);
    // Request code 4 here must match the check in onMediaPicked.
    activity.startActivityForCallback(intent, 4, (requestCode, resultCode, data) -> onMediaPicked(arrayCallback, singleCallback, requestCode, resultCode, data));
  }
  /**
   * Raw ValueCallback types let one method serve both the Uri[] and the Uri callbacks.
   */
  private void onMediaPicked(ValueCallback arrayCallback, ValueCallback singleCallback, int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && requestCode == 4) {
      List<PickedMedia> targets = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
      // An empty pick returns without answering either callback.
      if (CollectionUtils.isEmpty(targets)) {
        return;
      }

      // Only the first picked item is used, through its cropped path. Compression is asked to fit
      // the screen size and stay within 2 MB, and the result comes back as a file URI.
      final String filePath = targets.get(0).mCroppedPath;
      // 压缩失败时返回原图
      ImageCompressor.getInstance().compressAsync(activity,
              AppDirectories.getTempDir(),
              filePath,
              ScreenUtils.getScreenWidth(),
              ScreenUtils.getScreenHeight(),
              2 * 1024 * 1024 /* 2MB */,
              new ImageCompressor.CompressCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(String filePath) {
                  // The filePath parameter shadows the outer one, so this is the compressed output
                  // path.
                  if (arrayCallback != null) {
                    arrayCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                  } else {
                    singleCallback.onReceiveValue(Uri.fromFile(new File(filePath)));
                  }
                }

                @Override
                public void onCompressed(String filePath) {
                }

                @Override
                public void onError(Throwable e) {
                  // onError has no path parameter, so filePath here is the outer cropped path and
                  // the uncompressed image is returned.
                  if (arrayCallback != null) {
                    arrayCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                  } else {
                    singleCallback.onReceiveValue(Uri.fromFile(new File(filePath)));
                  }
                }
              });
    } else if (arrayCallback != null) {
      arrayCallback.onReceiveValue(null);
    } else {
      singleCallback.onReceiveValue(null);
    }
  }
}
