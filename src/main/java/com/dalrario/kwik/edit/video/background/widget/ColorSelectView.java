/*
 * Shows background choices in a horizontal row and keeps one of them selected. Each item's mType
 * picks its layout and holder: 1 is an image the user picks, 2 is a blurred still read from
 * firstFramePath, and any other value is a solid swatch. Every holder compares its model with the
 * shared selectedColor field to draw the orange highlight. Taps go through setSelectedColor, which
 * refreshes the old and new rows and notifies the listener. setFirstFramePath has to be called
 * before blur items are bound, because their background decode reads that path.
 */
package com.dalrario.kwik.edit.video.background.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.util.QEffect;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ColorSelectView extends RecyclerView {
    /**
     * Gap in pixels between items; it is also added before position 2 by the offset provider
     * below.
     */
    private static final int ITEM_GAP = DensityUtils.dpToPx(8f);
    private static final int EDGE_PADDING = DensityUtils.dpToPx(16f);
    private static final int COVER_PADDING = DensityUtils.dpToPx(8f);
    private static final int CORNER_RADIUS = DensityUtils.dpToPx(4f);
    private VideoBackgroundColorResource selectedColor;
    private OnColorChangedListener colorListener;
    private String firstFramePath;

    public ColorSelectView(Context context) {
        this(context, null);
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, ITEM_GAP, EDGE_PADDING);
        // The provider gives position 2 an extra ITEM_GAP at its start and no extra offset
        // anywhere else.
        itemDecoration.setOffsetProvider(3, new SpaceItemDecoration.OffsetProvider() {
            @Override
            public int getStartOffset(RecyclerView parent, int position) {
                if (position == 2) {
                    return ITEM_GAP;
                }
                return 0;
            }

            @Override
            public int getEndOffset(RecyclerView parent, int position) {
                return 0;
            }
        });
        addItemDecoration(itemDecoration);
        // Without an item animator, notifyItemChanged swaps the highlight in place with no fade.
        setItemAnimator(null);
        setAdapter(new ColorAdapter());
    }

    public void setColors(List<VideoBackgroundColorResource> colors) {
        ((ColorAdapter) getAdapter()).setTabs(colors);
        // The whole list is rebound, so every holder rereads selectedColor.
        getAdapter().notifyDataSetChanged();
    }

    public void setSelectedColor(VideoBackgroundColorResource color) {
        ColorAdapter adapter = (ColorAdapter) getAdapter();
        // The old and new rows are notified before selectedColor changes, but they rebind on a
        // later layout pass, so they still see the value assigned below.
        int oldPos = adapter.getItems().indexOf(selectedColor);
        if (oldPos >= 0) {
            getAdapter().notifyItemChanged(oldPos);
        }
        int pos = adapter.getItems().indexOf(color);
        if (pos >= 0) {
            getAdapter().notifyItemChanged(pos);
        }
        selectedColor = color;
        if (colorListener != null) {
            // Fires even when color equals the current selection; the path holder relies on this
            // to report a newly picked image.
            colorListener.onColorChanged(color);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    public void setFirstFramePath(String path) {
        this.firstFramePath = path;
    }

    public interface OnColorChangedListener {
        void onColorChanged(VideoBackgroundColorResource color);
    }

    private class ColorAdapter extends BaseRecyclerAdapter<VideoBackgroundColorResource> {
        public static final int TYPE_PATH = 1;
        public static final int TYPE_BLUR = 2;

        @Override
        public int getItemViewType(int position) {
            // 根据背景色类型来判断
            VideoBackgroundColorResource data = getTabItem(position);
            // Any mType other than TYPE_PATH or TYPE_BLUR falls through to the solid-color layout
            // and holder.
            return data.mType;
        }

        @Override
        protected View createView(ViewGroup parent, int viewType) {
            if (TYPE_PATH == viewType) {
                return ViewUtils.inflateView(parent, R.layout.video_edit_background_color_path_item);
            } else if (TYPE_BLUR == viewType) {
                return ViewUtils.inflateView(parent, R.layout.video_edit_background_color_blur_item);
            }
            return ViewUtils.inflateView(parent, R.layout.video_edit_background_color_normal_item);
        }

        @Override
        protected BaseViewHolder<VideoBackgroundColorResource> setPendingPosition(int viewType) {
            if (TYPE_PATH == viewType) {
                return new PathColorViewHolder();
            } else if (TYPE_BLUR == viewType) {
                return new BlurColorViewHolder();
            }
            return new SolidColorViewHolder();
        }
    }

    private class SolidColorViewHolder extends BaseViewHolder<VideoBackgroundColorResource> {
        private KwaiImageView imageView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            // The inflated root view is itself the image view.
            imageView = (KwaiImageView) getView();
        }

        @Override
        protected void onModelBound(VideoBackgroundColorResource data, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(data, params);
            // The selected swatch gets a 1 dp orange stroke with square corners; every other
            // swatch has its foreground cleared, so a recycled view does not keep an old
            // highlight.
            Drawable foregroundDrawable = Objects.equals(data, selectedColor)
                    ? DesignDrawables.strokeShape(R.color.color_ff6000, DensityUtils.dpToPx(1f), 0)
                    : null;
            imageView.setForegroundDrawable(foregroundDrawable);
            imageView.setBackgroundColor(data.mColor);
            imageView.setOnClickListener(view -> onSwatchClicked(view));
        }

        private void onSwatchClicked(View view) {
            // A tap on the current selection is ignored, so the listener does not fire again.
            if (Objects.equals(getModel(), selectedColor)) {
                return;
            }
            setSelectedColor(getModel());
        }
    }

    private class BlurColorViewHolder extends BaseViewHolder<VideoBackgroundColorResource> {
        private KwaiImageView imageView;
        private Disposable disposable;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            imageView = (KwaiImageView) getView();
        }

        @Override
        protected void onModelBound(VideoBackgroundColorResource data, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(data, params);
            // Same highlight as a solid swatch, but with corners rounded by CORNER_RADIUS.
            Drawable foregroundDrawable = Objects.equals(data, selectedColor)
                    ? DesignDrawables.strokeShape(R.color.color_ff6000, DensityUtils.dpToPx(1f), CORNER_RADIUS)
                    : null;
            imageView.setForegroundDrawable(foregroundDrawable);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setOnClickListener(view -> onSwatchClicked(view));
            // Cancels the decode from an earlier bind, so a recycled holder does not receive that
            // older bitmap after this one.
            if (disposable != null) {
                disposable.dispose();
            }
            // Decodes and blurs off the main thread, then shows the result on the main thread. Any
            // exception thrown inside the callable goes to ErrorReporter.report instead of being
            // thrown here.
            disposable = io.reactivex.Observable.fromCallable(() -> decodeBlurBitmap())
                    .subscribeOn(AppSchedulers.ASYNC)
                    .observeOn(AppSchedulers.MAIN)
                    .subscribe(bitmap -> showPlaceholder(bitmap), ErrorReporter::report);
        }

        private void onSwatchClicked(View view) {
            if (Objects.equals(getModel(), selectedColor)) {
                return;
            }
            setSelectedColor(getModel());
        }

        /**
         * Runs again on every bind, because no bitmap is cached.
         */
        private Bitmap decodeBlurBitmap() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, e.g. a 1080x1920 frame becomes
            // 270x480, one sixteenth of the pixels. If firstFramePath is null or cannot be
            // decoded, decodeFile returns null, the next line throws, and the error reaches
            // ErrorReporter through the subscription.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(firstFramePath, options);
            QEffect.applyBlur(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, 40);
            return bitmap;
        }

        private void showPlaceholder(Bitmap bitmap) {
            // The blurred bitmap is shown as the placeholder image, not as the main image.
            imageView.setPlaceHolderImage(new BitmapDrawable(Activities.getAppContext().getResources(), bitmap));
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops a pending decode when the holder is torn down.
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

    private class PathColorViewHolder extends BaseViewHolder<VideoBackgroundColorResource> {
        private ImageView switchView;
        private KwaiImageView coverView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (KwaiImageView) findView(R.id.cover_view);
            switchView = (ImageView) findView(R.id.switch_view);
        }

        @Override
        protected void onModelBound(VideoBackgroundColorResource data, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(data, params);
            // With a picked path, the cover shows that file edge to edge. Without one, it shows a
            // padded shadow icon on a translucent rounded rectangle.
            if (!TextUtils.isEmpty(data.mPath)) {
                coverView.setPadding(0, 0, 0, 0);
                coverView.setImageUri(Uri.fromFile(new File(data.mPath)));
            } else {
                coverView.setPadding(COVER_PADDING, COVER_PADDING, COVER_PADDING, COVER_PADDING);
                coverView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_12, CORNER_RADIUS));
                coverView.setImageUri(com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.ic_feed_cover_img_shadow));
            }
            coverView.setOnClickListener(view -> onCoverClicked(data, view));
            // The refresh badge appears only on the selected item that already has an image, which
            // marks that a tap will pick a new one.
            if (!TextUtils.isEmpty(data.mPath)
                    && Objects.equals(selectedColor, data)) {
                Drawable background =
                        DesignDrawables.roundRectFillResource(R.color.color_ff6000_alpha_54, CORNER_RADIUS);
                switchView.setBackground(background);
                switchView.setImageResource(R.drawable.ic_edit_background_refresh);
                switchView.setVisibility(View.VISIBLE);
            } else {
                switchView.setVisibility(View.GONE);
            }
        }

        private void onCoverClicked(VideoBackgroundColorResource data, View view) {
            // An unselected item that already has an image is only selected. A tap on the selected
            // item, or on one with no image yet, opens the picker.
            if (!Objects.equals(selectedColor, data) && !TextUtils.isEmpty(data.mPath)) {
                setSelectedColor(data);
                return;
            }
            MediaPickIntentParams intentParams = new MediaPickIntentParams();
            // Limits the picker to exactly one item.
            intentParams.minCount = 1;
            intentParams.maxCount = 1;
            intentParams.mode = 3;
            Intent intent = ModuleLoader.get(MediaPickModuleBridge.class)
                    .buildMediaPickIntent(intentParams);
            ((HostActivity) getActivity()).startActivityForCallback(intent, 18, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent result) {
                    // The result can arrive after the holder is gone; it is dropped in that case.
                    if (isDestroyed()) {
                        return;
                    }
                    ArrayList<PickedMedia> medias = result.getParcelableArrayListExtra(
                            Intent.EXTRA_RETURN_RESULT);
                    // An empty or missing result list leaves the item unchanged.
                    if (!CollectionUtils.isEmpty(medias)) {
                        // Writes the cropped path into the shared model object itself. The
                        // following setSelectedColor then rebinds the row and reports the item
                        // with its new path, even when it was already selected.
                        getModel().mPath = medias.get(0).mCroppedPath;
                        setSelectedColor(getModel());
                    }
                }
            });
            // Placed right after the activity is started, which is when the platform applies an
            // overridden transition.
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
        }
    }
}
