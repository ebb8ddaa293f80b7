/*
 * Binds Music items into rows of the local music list. Each row's holder is assembled from several
 * child presenters for loading state, common item data and cover, plus this file's own holder. The
 * own holder fetches its views once its view is bound. On each model bind it loads a 40dp cover
 * for playable tracks and hides the row's operation panel.
 */
package com.dalrario.kwik.music.adapter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.ui.BaseMusicAdapter;
import com.dalrario.kwik.music.ui.MusicCoverPresenter;
import com.dalrario.kwik.music.ui.MusicLoadingPresenter;
import com.dalrario.kwik.util.MusicMetaUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

class MusicListAdapter extends BaseMusicAdapter {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.music_item_category);
    }

    @Override
    protected BaseViewHolder<Music> setPendingPosition(int viewType) {
        BaseViewHolder<Music> holders = new BaseViewHolder<Music>();
        holders.addChild(0, new MusicLoadingPresenter());
        holders.addChild(0, new BaseMusicAdapter.BaseMusicItemPresenter());
        holders.addChild(0, new MusicCoverPresenter());
        holders.addChild(0, new MusicItemHolder());
        return holders;
    }

    class MusicItemHolder extends BaseViewHolder<Music> {

        public KwaiImageView coverImage;
        public ToggleButton playButton;

        public View operationPanel;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            this.bindViews(getView());
            // Gives the toggle the play and stop images as a checkable background.
            playButton.setBackgroundDrawable(DesignDrawables.checkableResources(
                R.drawable.edit_music_btn_play_normal,
                R.drawable.edit_music_btn_stop_normal));
        }

        private void bindViews(View view) {
            coverImage = view.findViewById(R.id.cover_image);
            playButton = view.findViewById(R.id.play_btn);
            operationPanel = view.findViewById(R.id.operation_btn_panel);
        }

        /**
         * The cover is disabled while the image request is in flight and is re-enabled on success
         * or failure; with no URL it is re-enabled at once. The play button is made visible only
         * when the final image is set, so a failed load leaves its visibility unchanged.
         */
        private void loadCover(final Music music) {
            coverImage.setEnabled(false);
            if (music.mAvatarUrl != null) {
                Uri uri = Uri.parse(music.mAvatarUrl);
                int coverWidth = DensityUtils.dpToPx(40.0F);
                int coverHeight = DensityUtils.dpToPx(40.0F);
                coverImage.loadImage(uri, coverWidth, coverHeight, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        coverImage.setEnabled(true);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        playButton.setVisibility(View.VISIBLE);
                        coverImage.setEnabled(true);
                    }
                });
            } else {
                coverImage.setEnabled(true);
            }
        }

        @Override
        protected void onModelBound(Music item, RecyclerViewHolderBase.ItemBindParams callerContext) {
            super.onModelBound(item, callerContext);
            // A null item, an empty name or a type MusicMetaUtils does not support skips both the
            // cover load and the panel hiding, so a recycled row keeps the state of its previous
            // item.
            if (item != null && !TextUtils.isEmpty(item.mName) && MusicMetaUtils.isSupportedType(item.mType)) {
                loadCover(item);
                operationPanel.setVisibility(View.GONE);
            }

        }
    }
}
