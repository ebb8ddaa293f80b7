/*
 * Drawee view that loads an image from a URI: setImageUrl and loadImage build an ImageRequest,
 * optionally with a resize hint, wrap it in a pipeline controller that reuses the current one, and
 * install it on the view. buildController and wrapController are the hooks subclasses override to
 * change controller setup or intercept load events.
 */
package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        // A null URL removes the controller, leaving nothing to load; a non-null one loads with no
        // resize hint and no listener.
        if (url == null) {
            setController(null);
        } else {
            loadImage(Uri.parse(url), 0, 0, null);
        }
    }

    /**
     * Returns the request it installed so callers can refer to it later.
     */
    public ImageRequest loadImage(Uri uri, int width, int height, ControllerListener<ImageInfo> controller) {
        ImageRequest request = buildImageRequest(uri, width, height);
        setController(buildController(controller, request).build());
        return request;
    }

    public ImageRequest buildImageRequest(Uri uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize hint is added only when both sides are positive: 0x0 from setImageUrl or a
        // 100x0 pair gets none, while 100x80 asks the pipeline to decode toward 100x80.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }


    protected PipelineDraweeControllerBuilder buildController(ControllerListener<ImageInfo> controller, ImageRequest request) {
        // Passing the old controller lets the builder reuse it instead of allocating a new one for
        // each load.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request);
        return builder.setControllerListener(wrapController(controller));
    }

    /**
     * Identity hook: a subclass can return a listener that wraps the caller's to add its own
     * handling; a null listener passes through as null.
     */
    protected ControllerListener<ImageInfo> wrapController(ControllerListener<ImageInfo> controller) {
        return controller;
    }
}
