/*
 * Shows an image message as a cover whose height is capped relative to its width, and loads the
 * picture through MessageImageLoader. A tap opens the media preview for the URI that the IM SDK's
 * cache holds for this message.
 */
package com.dalrario.kwik.message.detail.holder;

import android.net.Uri;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.image.MessageImageLoader;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPreviewParams;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.BaseMessage;
import com.kwai.imsdk.msg.ImageMsg;

public class ImageMessageViewHolder extends BaseViewHolder<BaseMessage> {
    private KwaiImageView coverView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView = findView(R.id.video_cover);
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);
        // Clearing the drawable and setting the placeholder first keeps a recycled holder from
        // showing the previous message's image while the new one loads.
        coverView.setImageDrawable(null);
        coverView.setPlaceHolderImage(R.drawable.background_album_noimage);

        ImageMsg imageMsg = (ImageMsg) model;
        // getMediaAspectRatio gives height/width capped at 1.3333334, and the view takes its
        // reciprocal. A 1000x2000 image gives 2.0, which is capped to 1.3333334, so the view gets
        // 0.75. A zero width with nonzero height gives Infinity, which is also capped.
        coverView.setAspectRatio(1F / getMediaAspectRatio(imageMsg));

        coverView.setTag(getModel());

        MessageImageLoader.loadImage(coverView, imageMsg);
        coverView.setOnClickListener(this::openMediaPreview);
    }

    private void openMediaPreview(View view) {
        Uri uri = UriCache.getInstance().getUri(getModel());
        // With no cached URI for the bound message, the tap does nothing.
        if (uri != null) {
            MediaPreviewParams params = new MediaPreviewParams();
            params.uri = uri;
            params.fromCamera = false;
            getActivity().startActivity(ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPreviewIntent(params));
        }
    }

    private float getMediaAspectRatio(ImageMsg imageMsg) {
        return Math.min((float) imageMsg.getHeight() / imageMsg.getWidth(), 1.3333334F);
    }
}
