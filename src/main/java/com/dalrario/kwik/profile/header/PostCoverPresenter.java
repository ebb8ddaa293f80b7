/*
 * Loads a post's cover image into a square view inside a recycler row and reports the cover as
 * shown once Fresco sets the final image. On each model bind the view's size comes from a row
 * extra, a placeholder is set, and loadCover builds the request list for the feed. The feed, its
 * adjusted position, the show parameters and the list of not yet reported images are held by the
 * controller listener until the image arrives.
 */
package com.dalrario.kwik.profile.header;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.CoverShowLogger;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;

import java.util.List;

public class PostCoverPresenter extends BaseViewHolder<Feed> {
    private KwaiImageView coverView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.coverView = (KwaiImageView) findView(R.id.iv_post_cover);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        ViewGroup.LayoutParams layoutParams = this.coverView.getLayoutParams();
        // The extra under key 100 must be an Integer; width is set equal to height, so the cover
        // is always square.
        layoutParams.height = ((Integer) getExtra(100)).intValue();
        layoutParams.width = layoutParams.height;
        this.coverView.setLayoutParams(layoutParams);
        this.coverView.setPlaceHolderImage(R.drawable.placeholder);
        loadCover();
    }

    private void loadCover() {
        // A header row at the top shifts every post down by one, so for example a count of 5
        // becomes post position 4.
        final int position = hasHeaderItem() ? getCount() - 1 : getCount();
        final Feed feed = getModel();
        final RealShowCoverParamsBuilder coverParams = new RealShowCoverParamsBuilder();
        // This list is only passed on to the show logger together with the feed.
        final List unReportedImages = getExtra(1);
        // The request listener fills coverParams while the images load, so the show report made
        // later carries the parameters gathered during loading.
        ImageRequest[] requests = ImageRequests.createFeedRequests(feed, PhotoImageSize.MIDDLE,
                new RealShowRequestListener(coverParams));
        // With no requests the controller is set to null and nothing loads; otherwise the old
        // controller is handed over so Fresco can reuse it on recycled rows.
        this.coverView.setController(requests.length > 0 ? Fresco.newDraweeControllerBuilder()
                .setOldController(this.coverView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // The show is reported only when a final image is set, not when loading starts or
                // fails.
                CoverShowLogger.reportCoverShow(feed, position, coverParams, unReportedImages);
            }
        }).setFirstAvailableImageRequests(requests, false).build() : null);
    }

    // A view type of 1 at position 0 marks a header row in front of the posts.
    private boolean hasHeaderItem() {
        return ((BaseRecyclerFragment) getFragment()).getAdapter2().getItemViewType(0) == 1;
    }
}
