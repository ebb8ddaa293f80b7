/*
 * Loads images into a Fresco drawee view from URLs, URIs, files, feeds and users. Each entry point
 * turns its input into ImageRequests and passes them to buildController. buildController reuses
 * the current controller, turns on animation autoplay and returns the controller that gets set; an
 * empty request array yields a null controller, so nothing is loaded. Feed and avatar binds set
 * their placeholder on the hierarchy before the controller, so it shows while loading. Subclasses
 * can wrap every controller listener through wrapControllerListener.
 */
package com.dalrario.kwik.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.util.CollectionUtils;

import java.io.File;

public class KwaiBindableImageView extends SimpleDraweeView {
    public KwaiBindableImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }


    public KwaiBindableImageView(Context context) {
        super(context);
    }

    public KwaiBindableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiBindableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlaceHolderImage(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setImageUrl(String url) {
        // A null URL removes the controller instead of loading; any other string is parsed and
        // loaded with no resize options.
        if (url == null) {
            setController(null);
        } else {
            setImageUri(Uri.parse(url));
        }
    }

    public void setImageUrls(CDNUrl[] urls) {
        // When the CDN URLs produce several requests, buildController uses the first one that can
        // supply an image.
        DraweeController controller =
                buildController(ImageRequests.createRequestsFromUrls(urls), null, null);
        setController(controller);
    }

    public void loadImage(Uri uri, int w, int h, ControllerListener controllerListener) {
        loadImagePriority(uri, w, h, null, controllerListener);
    }

    public void loadImagePriority(Uri uri, int w, int h, Priority priority,
                                  ControllerListener controllerListener) {
        loadImageWithPrefetch(uri, w, h, priority, controllerListener, null);
    }

    public void loadImageWithPrefetch(Uri uri, int w, int h, Priority priority, ControllerListener listener,
                                      BaseBitmapDataSubscriber prefetchListener) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRequestPriority(priority == null ? Priority.HIGH : priority);
        // Resize options are set only when both sizes are positive, so passing 0 for either loads
        // the image at its decoded size.
        if (w > 0 && h > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(w, h));
        }
        ImageRequest imageRequest = requestBuilder.build();
        // The prefetch subscriber receives a separate decoded-image fetch of the same request on
        // the UI thread; the controller built below loads it for display.
        if (prefetchListener != null) {
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
                    .subscribe(prefetchListener, UiThreadImmediateExecutorService.getInstance());
        }

        DraweeController controller = buildController(new ImageRequest[]{imageRequest},
                listener, null);
        setController(controller);
    }

    public void loadFile(File file, int w, int h) {
        loadFileWithCallback(file, w, h, null);
    }

    public void loadFileWithCallback(File file, int w, int h, ControllerListener controllerListener) {
        // Converts the file to a file URI and takes the same path as any other URI load.
        Uri uri = Uri.fromFile(file);
        loadImage(uri, w, h, controllerListener);
    }

    public void loadFilePrefetch(File file, int w, int h, ControllerListener listener,
                                 BaseBitmapDataSubscriber prefetchListener) {
        Uri uri = Uri.fromFile(file);
        loadImageWithPrefetch(uri, w, h, null, listener, prefetchListener);
    }

    public void setImageUri(Uri uri) {
        // A 0x0 size means no resize options are set.
        loadImage(uri, 0, 0, null);
    }

    public void loadImageSized(Uri uri, int w, int h) {
        loadImage(uri, w, h, null);
    }

    public void setFeedImage(Feed feed, PhotoImageSize size) {
        setFeedImageWithCallbacks(feed, size, null, null, null);
    }

    public void setFeedImageWithCallbacks(Feed feed, PhotoImageSize size,
                                          ControllerListener<ImageInfo> controllerListener, ImageCallerContext callerContext,
                                          Postprocessor postProcessor) {
        // The placeholder is a solid colour chosen for this feed. It is set before the controller
        // so it shows while the cover loads.
        int color = ImageUrlProvider.getInstance().getPlaceholderColor(feed);
        setPlaceHolderImage(new ColorDrawable(color));
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, size, postProcessor, null);
        DraweeController controller =
                buildController(requests, controllerListener, callerContext);
        setController(controller);
    }

    /**
     * Like {@link #setFeedImageWithCallbacks}, with a request listener that times the pipeline's
     * fetch and decode of the cover.
     */
    public void bindFeed(Feed feed, PhotoImageSize size, ControllerListener<ImageInfo> controllerListener,
                         Postprocessor postProcessor, RequestListener requestListener) {
        int color = ImageUrlProvider.getInstance().getPlaceholderColor(feed);
        setPlaceHolderImage(new ColorDrawable(color));
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, size, postProcessor, requestListener);
        // Passes no caller context, unlike setFeedImageWithCallbacks.
        setController(buildController(requests, controllerListener, null));
    }

    public void setUserAvatar(User user, int size) {
        setUserAvatarWithCallbacks(user, size, null, null);
    }

    public void setUserAvatarWithCallbacks(User user, int size,
                                           ControllerListener<ImageInfo> controllerListener, ImageCallerContext callerContext) {
        // Same avatar placeholder as the QUser variant; only the request builder differs.
        setPlaceHolderImage(R.drawable.img_placeholder_avatar);
        ImageRequest[] requests = ImageRequests.createAvatarRequests(user, size);
        DraweeController controller =
                buildController(requests, controllerListener, callerContext);
        setController(controller);
    }


    public void setQUserAvatar(QUser user, int size) {
        setQUserAvatarWithCallbacks(user, size, null, null);
    }

    public void setQUserAvatarWithCallbacks(QUser user, int size,
                                            ControllerListener<ImageInfo> controllerListener,
                                            ImageCallerContext callerContext) {
        setPlaceHolderImage(R.drawable.img_placeholder_avatar);
        ImageRequest[] requests = ImageRequests.createUserRequests(user, size);
        DraweeController controller =
                buildController(requests, controllerListener, callerContext);
        setController(controller);
    }

    private DraweeController buildController(ImageRequest[] requests,
                                                     ControllerListener<ImageInfo> controllerListener,
                                                     ImageCallerContext callerContext) {
        // A missing or empty array gives null, which callers pass straight to setController.
        if (CollectionUtils.isEmpty(requests)) {
            return null;
        }

        // setOldController lets the builder reuse the view's current controller instead of
        // creating a new one on every bind. Every listener passes through wrapControllerListener
        // first.
        PipelineDraweeControllerBuilder builder =
                Fresco.newDraweeControllerBuilder().setCallerContext(callerContext)
                        .setOldController(getController())
                        .setAutoPlayAnimations(true)
                        .setControllerListener(wrapControllerListener(controllerListener));
        if (requests.length == 1) {
            builder.setImageRequest(requests[0]);
        } else {
            // With several requests, the controller uses the first in array order that can supply
            // an image. With false, it does not first limit the search to cached images.
            builder.setFirstAvailableImageRequests(requests, false);
        }
        return builder.build();
    }

    /**
     * Returns the listener unchanged; subclasses override this to decorate every listener that
     * buildController installs.
     */
    protected ControllerListener<ImageInfo> wrapControllerListener(ControllerListener<ImageInfo> l) {
        return l;
    }
}
