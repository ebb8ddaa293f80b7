/*
 * Binds Poster items into square rounded cover tiles. Each tile shows a placeholder icon until its
 * cover loads, an orange stroke frame when it is the selected one, and a corner mark image for new
 * posters. Selection works as in the category list: a tap on an unselected tile builds a Runnable.
 * The PosterSelectListener may intercept that Runnable; if it does not, the Runnable runs at once,
 * rebinding the old and new tiles and then reporting the poster. setSelectedIndex redraws every
 * tile.
 */
package com.dalrario.kwik.poster.adapter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.listener.PosterSelectListener;
import com.dalrario.kwik.poster.model.Poster;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

public class PosterAdapter extends BaseRecyclerAdapter<Poster> {

    /**
     * These dp sizes are converted to pixels once, when the class is initialized, so they do not
     * follow later changes to the display density.
     */
    private static final int STROKE_WIDTH = DensityUtils.dpToPx(1.5f);
    private static final int CORNER_RADIUS = DensityUtils.dpToPx(8.0f);

    /**
     * The cover request asks for a 100dp by 100dp decode, whatever the tile's actual size.
     */
    private static final int COVER_SIZE = DensityUtils.dpToPx(100.0f);

    final PosterSelectListener listener;

    /**
     * Read by every holder during binding. It starts at 0, so the first poster shows as selected
     * until something changes it.
     */
    int selectedIndex;

    public PosterAdapter(PosterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.poster_item);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<Poster> setPendingPosition(int viewType) {
        BaseViewHolder<Poster> holders = new BaseViewHolder<>();
        holders.addChild(0, new PosterViewHolder());
        return holders;
    }

    private class PosterViewHolder extends Presenter<Poster, ItemBindParams> {
        KwaiImageView coverView;
        ImageView placeholderIcon;
        View foreground;
        View markView;
        KwaiImageView markIcon;

        /**
         * Each holder creates one rounding setup and reuses it on every bind.
         */
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(CORNER_RADIUS);

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (KwaiImageView) findView(R.id.cover);
            placeholderIcon = (ImageView) findView(R.id.placeholder_icon);
            foreground = findView(R.id.foreground);
            markView = findView(R.id.mark_view);
            markIcon = (KwaiImageView) findView(R.id.mark_icon);
        }

        @Override
        protected void onModelBound(Poster poster, ItemBindParams params) {
            super.onModelBound(poster, params);
            GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
            // Styling that does not depend on the poster (background color, tinted placeholder,
            // selection frame, mark background) is applied only when isModelBound() returns false.
            if (!isModelBound()) {
                hierarchy.setBackgroundImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_ffffff_alpha_8)));
                placeholderIcon.setImageDrawable(DesignDrawables.tintedResource(
                        R.drawable.ic_shoot_import_multipic,
                        R.color.color_ffffff_alpha_24
                ));
                foreground.setBackground(DesignDrawables.strokeShape(R.color.color_ff6000, STROKE_WIDTH,
                        CORNER_RADIUS));
                markView.setBackground(DesignDrawables.strokedRoundRect(
                        R.color.color_ff6000,
                        0, CORNER_RADIUS, 0, CORNER_RADIUS));
            }
            // Shown again on every bind because a recycled tile may have hidden it earlier. It is
            // hidden only when a final image arrives, so it stays visible if the load never
            // completes.
            placeholderIcon.setVisibility(View.VISIBLE);
            coverView.loadImage(Uri.parse(poster.mCover), COVER_SIZE, COVER_SIZE, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    placeholderIcon.setVisibility(View.GONE);
                }
            });
            boolean selected = selectedIndex == params.getPosition();
            // A fade duration of zero makes the cover appear without a crossfade. The rounding is
            // reapplied on each bind together with it.
            hierarchy.setFadeDuration(0);
            hierarchy.setRoundingParams(roundingParams);
            if (selected) {
                foreground.setVisibility(View.VISIBLE);
            } else {
                foreground.setVisibility(View.GONE);
            }
            // The click lambda captures this bind's selected flag; selectItem keeps it current by
            // rebinding the affected tiles.
            coverView.setOnClickListener(v -> onItemClick(params, poster, selected, v));

            // The mark is hidden at the start of every bind and becomes visible only when its
            // image finishes loading. That can happen only for posters flagged new that have a
            // non-empty subscript URI.
            markView.setVisibility(View.GONE);
            if (poster.mIsNew && !TextUtils.isEmpty(poster.mSubscript)) {
                markIcon.loadImage(Uri.parse(poster.mSubscript), 0, 0, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        markView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        private void onItemClick(final ItemBindParams params, final Poster poster, boolean selected, View view) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    selectItem(params, poster);
                }
            };
            // The tile that is already selected ignores taps. If interceptPosterSelect returns
            // true, the listener owns the Runnable and must run it for the selection to take
            // effect.
            if (!selected && !listener.interceptPosterSelect(poster, runnable)) {
                runnable.run();
            }
        }

        private void selectItem(ItemBindParams params, Poster poster) {
            // The old tile is notified before the index changes, so it redraws without the frame;
            // then the new tile is notified and the listener is told.
            PosterAdapter.this.notifyItemChanged(selectedIndex);
            selectedIndex = params.getPosition();
            PosterAdapter.this.notifyItemChanged(selectedIndex);
            listener.onPosterSelected(poster);
        }
    }
}
