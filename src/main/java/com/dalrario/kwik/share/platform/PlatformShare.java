/*
 * Base for per-platform sharers: it builds ACTION_SEND intents for text, images, videos and files,
 * launches them through the host activity with a result callback, and turns the activity result
 * into success, cancel or error on a ShareResultListener. Platform settings live in a
 * PlatformInfoImpl that the constructor fills by calling the subclass's configure, and the
 * PlatformInfo getters delegate to it. File shares pass through checkStoragePermission before any
 * intent is built. startShare wraps package-less send intents in a system chooser, while
 * shareWithChooser and shareFileWithChooser always use one.
 */
package com.dalrario.kwik.share.platform;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo;
import com.dalrario.kwik.share.api2.ResultHandler;
import com.dalrario.kwik.share.api2.ShareActions;
import com.dalrario.kwik.share.util.ShareFileUris;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.MimeTypeUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements PlatformInfo itself so callers can read a platform's settings straight from the
 * sharer.
 */
public abstract class PlatformShare implements ShareActions, PlatformInfo, ResultHandler<PlatformShare.ShareParams, PlatformShare.ShareResultListener> {
  protected HostActivity host;
  /**
   * Owns the settings Bundle; it is assigned in the constructor before configure runs, because
   * getEditor reads it.
   */
  private PlatformInfo platformInfo;

  public PlatformShare(HostActivity host) {
    this.host = host;
    platformInfo = new PlatformInfoImpl();
    // configure runs inside the superclass constructor, so any field a subclass initializes itself
    // is still unset at that point; settings have to be written through the editor passed in.
    configure(getEditor());
  }

  /**
   * shareText.
   */
  public void shareText(final ShareParams params, final ShareResultListener listener) {
    // Text only, with no permission check, since no file URI is attached.
    Intent intent = createIntent();
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, params.text);
    grantReadPermission(intent);
    startShare(intent, listener);
  }

  /**
   * shareImage.
   */
  public void shareImage(final ShareParams params, final ShareResultListener listener) {
    // The intent is built only after storage permission is confirmed; on a denial the listener's
    // onError gets an empty data map and no activity starts.
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
        Intent intent = createIntent();
        intent.putExtra(Intent.EXTRA_TEXT, params.text);
        // The MIME type is derived from the file's path, and the stream extra carries the URI that
        // ShareFileUris produces for that path, which the read-URI grant flag applies to.
        intent.setType(MimeTypeUtil.getMimeType(params.file.getAbsolutePath()));
        intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getContext(), params.file.getAbsolutePath()));
        grantReadPermission(intent);
        startShare(intent, listener);
      }

      @Override
      public void onError(Exception e) {
        listener.onError(e, new ArrayMap<String, Object>());
      }
    });
  }

  /**
   * shareVideo.
   */
  public void shareVideo(final ShareParams params, final ShareResultListener listener) {
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
        // Same flow as shareImage: text plus a file stream, typed by the file's MIME type.
        String path = params.file.getAbsolutePath();
        String type = MimeTypeUtil.getMimeType(path);
        Intent intent = createIntent();
        intent.putExtra(Intent.EXTRA_TEXT, params.text);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getContext(), path));

        grantReadPermission(intent);
        startShare(intent, listener);
      }

      @Override
      public void onError(Exception e) {
        listener.onError(e, new ArrayMap<String, Object>());
      }
    });
  }

  /**
   * shareFileContent.
   */
  public void shareFileContent(final ShareParams params, final ShareResultListener listener) {
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
        // Unlike shareImage and shareVideo, no EXTRA_TEXT is set; only the file stream is sent.
        File file = params.file;
        String mimeType = MimeTypeUtil.getMimeType(file.getAbsolutePath());
        Intent intent = createIntent();
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getContext(), file.getAbsolutePath()));
        grantReadPermission(intent);
        startShare(intent, listener);
      }

      @Override
      public void onError(Exception e) {
        listener.onError(e, new ArrayMap<String, Object>());
      }
    });
  }

  public void shareWithChooser(final ShareParams params, final ShareResultListener listener) {
    // Built directly rather than through createIntent, so a configured package name is ignored and
    // the chooser always appears.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, params.text);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    try {
      // 2449 is the request code used by every launch in this class. The callback maps RESULT_OK
      // to onSuccess, RESULT_CANCELED to onCancel and any other code to onError, and passes null
      // rather than this as the share action.
      host.startActivityForCallback(Intent.createChooser(intent, ResourceUtils.getFormattedString(R.string.share)),
          2449, new ActivityResultCallback() {
        @Override
        public void onActivityCallback(int requestCode, int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK) {
            if (listener != null) listener.onSuccess(null, new ArrayMap<String, Object>());
          } else if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null) listener.onCancel(null, new ArrayMap<String, Object>());
          } else {
            if (listener != null)
              listener.onError(new Exception("Unknown Exception"), new ArrayMap<String, Object>());
          }
          host.removeActivityResultCallback(this);
        }
      });
    } catch (Exception e) {
      // A launch that throws is reported through onError instead of propagating to the caller.
      listener.onError(e, new ArrayMap<String, Object>());
    }
  }

  /**
   * shareFile.
   */
  public void shareFile(final ShareParams shareParams, final ShareResultListener shareResultListener) {
    // Runs the permission check and then hands off to shareFileWithChooser, so the file is always
    // offered through the system chooser whatever package is configured.
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
        shareFileWithChooser(shareParams, shareResultListener);
      }

      @Override
      public void onError(Exception e) {
        shareResultListener.onError(e, new ArrayMap<String, Object>());
      }
    });
  }


  /**
   * shareFileWithPlatform.
   */
  public void shareFileWithPlatform(ShareParams shareParams, ShareResultListener shareResultListener) {
    // Follows the same permission-then-chooser path as shareFile.
    checkStoragePermission(new ShareActions.ShareCallback() {
      @Override
      public void onSuccess() {
        shareFileWithChooser(shareParams, shareResultListener);
      }

      @Override
      public void onError(Exception e) {
        shareResultListener.onError(e, new ArrayMap<String, Object>());
      }
    });
  }


  /**
   * 应用分享控制类,可使用 Edit 设置一些属性.
   *
   * @return Edit
   */
  @Override
  public PlatformInfoEditor getEditor() {
    return platformInfo.getEditor();
  }

  /**
   * 获取属性
   *
   * @return String
   */
  @Override
  public String getCc() {
    return platformInfo.getCc();
  }

  /**
   * 获取属性
   *
   * @return String
   */
  @Override
  public String getPackageName() {
    return platformInfo.getPackageName();
  }

  /**
   * 获取属性
   *
   * @return String
   */
  @Override
  public String getPlatformName() {
    return platformInfo.getPlatformName();
  }

  /**
   * 获取属性
   *
   * @return int
   */
  @Override
  public int getPlatformId() {
    return platformInfo.getPlatformId();
  }

  /**
   * 获取属性
   *
   * @return boolean
   */
  @Override
  public boolean isAvailable() {
    return platformInfo.isAvailable();
  }

  /**
   * 是否支持附加标题.
   *
   * @return boolean
   */
  @Override
  public boolean isAttachTitleEnabled() {
    return platformInfo.isAttachTitleEnabled();
  }

  @SuppressLint("CheckResult")
  public void checkStoragePermission(final ShareActions.ShareCallback callback) {
    // If the permission is already held, the callback runs synchronously within this call;
    // otherwise it runs later, when the request emits its result, which is cast to Boolean with
    // true meaning granted.
    if (!PermissionChecker.isPermissionGranted(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // Errors from the request stream go to an empty consumer, so in that case neither onSuccess
      // nor onError of the callback is invoked.
      PermissionChecker.requestPermissions(host, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
          .subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
              onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean o) {
              if (o) {
                callback.onSuccess();
              } else {
                callback.onError(new Exception("No sdcard permission"));
              }
            }
          }, Functions.emptyConsumer());
    } else {
      callback.onSuccess();
    }
  }

  /**
   * With a package name, the send intent is pinned to that package; otherwise startShare wraps it
   * in a chooser. Callers add type and extras to the returned send intent.
   */
  protected Intent createIntent() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // getPackageName returns an empty string when no package was set, which TextUtils.isEmpty
    // treats as no package, leaving the intent implicit.
    if (!TextUtils.isEmpty(getPackageName())) {
      intent.setPackage(getPackageName());
    }
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }

  /**
   * createIntent already sets this flag; adding it again changes nothing because addFlags ORs the
   * bits, so it matters only for intents built elsewhere.
   */
  protected void grantReadPermission(Intent intent) {
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  public void startShare(Intent intent, final ShareResultListener listener) {
    // Example: with no package configured, an ACTION_SEND intent from createIntent has no package
    // or component, so it is wrapped in a chooser titled with R.string.share; an intent that a
    // subclass has given a package or component is launched directly.
    if (TextUtils.isEmpty(getPackageName()) && Intent.ACTION_SEND.equals(intent.getAction())
        && intent.getPackage() == null && intent.getComponent() == null) {
      intent = Intent.createChooser(intent, host.getString(R.string.share));
    }
    try {
      // Reports PlatformShare.this as the share action on success and on cancel, whereas
      // shareWithChooser and shareFileWithChooser report null.
      host.startActivityForCallback(intent, 2449, new ActivityResultCallback() {
        @Override
        public void onActivityCallback(int requestCode, int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK) {
            if (listener != null)
              listener.onSuccess(PlatformShare.this, new ArrayMap<String, Object>());
          } else if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null)
              listener.onCancel(PlatformShare.this, new ArrayMap<String, Object>());
          } else {
            if (listener != null)
              listener.onError(new Exception("Unknown Exception"), new ArrayMap<String, Object>());
          }
          // Removed after handling, so the host does not keep this callback or call it for later
          // results.
          host.removeActivityResultCallback(this);
        }
      });
    } catch (Exception e) {
      listener.onError(e, new ArrayMap<String, Object>());
    }
  }

  /**
   * Always wraps the intent in a chooser and sends both text and the file stream; callers must
   * already have checked storage permission, which shareFile and shareFileWithPlatform do.
   */
  private void shareFileWithChooser(final ShareParams parms, final ShareResultListener listener) {
    File file = parms.file;
    String mimeType = MimeTypeUtil.getMimeType(file.getAbsolutePath());
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType(mimeType);
    intent.putExtra(Intent.EXTRA_TEXT, parms.text);
    intent.putExtra(Intent.EXTRA_STREAM, ShareFileUris.toShareUri(Activities.getContext(), file.getAbsolutePath()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      host.startActivityForCallback(Intent.createChooser(intent, ResourceUtils.getFormattedString(R.string.share)),
          2449, new ActivityResultCallback() {
        @Override
        public void onActivityCallback(int requestCode, int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK) {
            if (listener != null) listener.onSuccess(null, new ArrayMap<String, Object>());
          } else if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null) listener.onCancel(null, new ArrayMap<String, Object>());
          } else {
            if (listener != null)
              listener.onError(new Exception("Unknown Exception"), new ArrayMap<String, Object>());
          }
          host.removeActivityResultCallback(this);
        }
      });
    } catch (Exception e) {
      listener.onError(e, new ArrayMap<String, Object>());
    }
  }

  /**
   * Called once from the constructor with the editor of a fresh settings Bundle; implementations
   * set the id, name, package and flags here.
   */
  protected abstract void configure(PlatformInfoEditor editor);

  /**
   * Empty in this class; TypedPlatformShare routes it to handleShare.
   */
  public void onShare(ShareParams shareParams, ShareResultListener shareResultListener) {

  }

  /**
   * Plain mutable holder whose fields are public and whose setters only chain. Within this class
   * only file and text are read, and file must be non-null on the file paths because
   * getAbsolutePath is called on it.
   */
  public static class ShareParams {
    public File file;
    public String text;
    public String subject;
    public String url;
    public String title;
    public Object data;
    public ArrayList<Uri> uris;
    public boolean attachTitle = false;
    public boolean cropToSquare;
    public String link;

    public ShareParams setText(String text) {
      this.text = text;
      return this;
    }

    public ShareParams setTitle(String title) {
      this.title = title;
      return this;
    }

    public ShareParams setSubject(String subject) {
      this.subject = subject;
      return this;
    }

    public ShareParams setUrl(String url) {
      this.url = url;
      return this;
    }

    public ShareParams setData(Object data) {
      this.data = data;
      return this;
    }

  }

  /**
   * The shareAction argument is this sharer when the result comes from startShare and null from
   * the chooser-only paths; data is always a new empty map in this class.
   */
  public interface ShareResultListener {
    void onSuccess(PlatformShare shareAction, Map<String, Object> data);

    void onError(Throwable throwable, Map<String, Object> data);

    void onCancel(PlatformShare shareAction, Map<String, Object> data);
  }
}
