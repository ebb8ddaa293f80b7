/*
 * Shares to Facebook. The dispatch methods cast their untyped arguments and route them to share
 * methods, most of which build a ShareLinkContent and open it through showShareDialog.
 * showShareDialog ties one lazily created CallbackManager to the host activity's result callbacks
 * and to the dialog, so Facebook's outcome reaches the caller's listener. Each link share wraps
 * the listener in ForwardingCallback, which passes success and cancel through but turns an error
 * into a system-chooser share of the same params. File shares are split by MIME type into the base
 * class's image or video paths.
 */
package com.dalrario.kwik.share.platform2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.share.R;
import com.dalrario.kwik.share.api2.PlatformInfo.PlatformInfoEditor;
import com.dalrario.kwik.share.platform.PlatformShare;
import com.dalrario.util.MimeTypeUtil;
import com.dalrario.util.PackageUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

public class FacebookPlatform extends PlatformShare {
    /**
     * Each dispatch method casts its first argument to ShareParams and its second to
     * ShareResultListener; any other type throws ClassCastException at the cast.
     */
    public void dispatchLinkAndImage(Object o, Object o2) {
        shareFileWithChooser((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchLinkOnly(Object o, Object o2) {
        shareLinkOnly((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchImage(Object o, Object o2) {
        shareImage2((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchVideo(Object o, Object o2) {
        shareVideo2((ShareParams) o, (ShareResultListener) o2);
    }

    public void dispatchMedia(Object o, Object o2) {
        shareLinkWithTitle((ShareParams)o, (ShareResultListener)o2);
    }

    public void dispatchLinkWithDescription(Object o, Object o2) {
        shareLinkWithDescription((ShareParams)o, (ShareResultListener)o2);
    }

    /**
     * Relays success and cancel to the wrapped listener only when it is non-null; onError is left
     * to each anonymous subclass, and every one in this class falls back to the chooser.
     */
    abstract class ForwardingCallback implements ShareResultListener {

        private ShareResultListener delegate;

        ForwardingCallback(ShareResultListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(PlatformShare share, Map<String, Object> metaInfo) {
            if (delegate != null) {
                delegate.onSuccess(share, metaInfo);
            }
        }

        @Override
        public void onCancel(PlatformShare share, Map<String, Object> metaInfo) {
            if (delegate != null) {
                delegate.onCancel(share, metaInfo);
            }
        }
    }

    public FacebookPlatform(HostActivity activity) {
        super(activity);
    }

    @Override
    protected void configure(PlatformInfoEditor editor) {
        // Availability depends on whether getPackageName names an installed package at the moment
        // configure runs.
        editor.setPackageName("com.facebook.katana")
                .setPlatformName("facebook_kwik")
                .setPlatformId(R.id.platform_id_facebook)
                .setDisplayName("Facebook")
                .setAvailable(PackageUtils.isPackageInstalled(getPackageName()))
                .setEnableAttachTitle(false)
                .setCc("facebook_kwik");
    }



    public void shareFileWithChooser(ShareParams params, ShareResultListener listener) {
        // Text is used as both quote and description, title is parsed as the content URL, and
        // subject, when non-empty, becomes the preview image URL.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setQuote(params.text)
                .setContentDescription(params.text)
                .setContentUrl(Uri.parse(params.title));
        // A null or empty subject leaves the image unset rather than parsing an empty URI.
        if (!TextUtils.isEmpty(params.subject)) {
            builder.setImageUrl(Uri.parse(params.subject));
        }

        // On a Facebook error, fall back to the generic share.
        showShareDialog(builder.build(), new ForwardingCallback(listener) {
            @Override
            public void onError(Throwable error, Map<String, Object> metaInfo) {
                fallbackShare(params, listener);
            }
        });
    }

    /**
     * Same mapping as shareFileWithChooser without an image: only text and the title URL are sent.
     */
    public void shareLinkOnly(ShareParams params, ShareResultListener listener) {
        showShareDialog(new ShareLinkContent.Builder()
                        .setQuote(params.text)
                        .setContentDescription(params.text)
                        .setContentUrl(Uri.parse(params.title))
                        .build(),
                new ForwardingCallback(listener) {
                    @Override
                    public void onError(Throwable error, Map<String, Object> metaInfo) {
                        fallbackShare(params, listener);
                    }
                });
    }

    public void shareImage2(ShareParams params, ShareResultListener listener) {
        shareImage(params, listener);
    }

    public void shareVideo2(ShareParams params, ShareResultListener listener) {
        shareVideo(params, listener);
    }

    public void shareLinkWithTitle(ShareParams params, ShareResultListener listener) {
        // Unlike shareFileWithChooser, the description here comes from params.url, while title is
        // still the content URL.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setQuote(params.text)
                .setContentDescription(params.url)
                .setContentUrl(Uri.parse(params.title));
        if (!TextUtils.isEmpty(params.subject)) {
            builder.setImageUrl(Uri.parse(params.subject));
        }

        showShareDialog(builder.build(), new ForwardingCallback(listener) {
            @Override
            public void onError(Throwable error, Map<String, Object> metaInfo) {
                fallbackShare(params, listener);
            }
        });
    }

    /**
     * Builds the same content and the same fallback as shareLinkWithTitle.
     */
    public void shareLinkWithDescription(ShareParams params, ShareResultListener listener) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setQuote(params.text)
                .setContentDescription(params.url)
                .setContentUrl(Uri.parse(params.title));
        if (!TextUtils.isEmpty(params.subject)) {
            builder.setImageUrl(Uri.parse(params.subject));
        }

        showShareDialog(builder.build(), new ForwardingCallback(listener) {
            @Override
            public void onError(Throwable error, Map<String, Object> metaInfo) {
                fallbackShare(params, listener);
            }
        });
    }

    @Override
    public void shareFileContent(ShareParams params, ShareResultListener listener) {
        // The MIME type comes from the file's absolute path, so params.file must be set; a type
        // that is neither video/ nor image/, such as application/pdf, is not shared and the
        // listener is never called.
        String mimeType = MimeTypeUtil.getMimeType(params.file.getAbsolutePath());
        if (mimeType.startsWith("video/")) {
            shareVideo2(params, listener);
        } else if (mimeType.startsWith("image/")) {
            shareImage2(params, listener);
        }
    }

    /**
     * The generic share: the text goes out through the system chooser.
     */
    private void fallbackShare(ShareParams params, ShareResultListener listener) {
        shareWithChooser(params, listener);
    }

    /**
     * Created on first use in showShareDialog and reused by every later dialog from this instance.
     */
    private CallbackManager callbackManager;

    private void showShareDialog(ShareContent content, final ShareResultListener listener) {
        final HostActivity activity = host;
        ShareDialog dialog = new ShareDialog(activity);
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        // Forwards the next activity result to Facebook under the dialog's request code, then unregisters.
        activity.addActivityResultCallback(new ActivityResultCallback() {
          @Override
          public void onActivityCallback(int requestCode, int resultCode, Intent data) {
            // The request code the activity received is ignored and only resultCode and data are
            // passed on, so whichever result arrives first is treated as the dialog's, under the
            // same code given to registerCallback below.
            callbackManager.onActivityResult(2449, resultCode, data);
            activity.removeActivityResultCallback(this);
          }
        });
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (listener != null) {
                    // Success metadata holds only the post ID, under "postId"; cancel and error
                    // deliver empty maps.
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("postId", result.getPostId());
                    listener.onSuccess(FacebookPlatform.this, map);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(FacebookPlatform.this, new ArrayMap<String, Object>());
                }
            }

            @Override
            public void onError(FacebookException error) {
                // Every caller in this class passes a ForwardingCallback, so an error here reaches
                // its onError and triggers the chooser fallback.
                if (listener != null) {
                    listener.onError(error, new ArrayMap());
                }
            }
        }, 2449);
        // AUTOMATIC lets the Facebook SDK choose how the dialog is presented.
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
}
