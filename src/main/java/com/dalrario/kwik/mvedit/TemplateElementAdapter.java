package com.dalrario.kwik.mvedit;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.CropImageView;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.mvedit.data.MVMaterialReplace;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists a template's material slots and lets the user pick media to fill them. Each row has an
 * add-click child and a cover child. A click on a slot that is not a placeholder opens the media
 * picker with the draft's template sizes, current selection and slot count. When the picker
 * returns OK, the picked list is written into the shared draft and each slot's replace path is
 * updated by index. The listener is told only when something was picked, and every row is then
 * redrawn. The cover shows the picked media at the same index, or else an add-video or add-picture
 * icon chosen from the template's material type string.
 */
public final class TemplateElementAdapter extends BaseRecyclerAdapter<MVMaterialReplace> {
    /**
     * The same draft object that the rest of the editor holds. Picks change its media list in
     * place.
     */
    private final MVDraft data;
    public static final int itemSize = ResourceUtils.getDimensionPixelSize(R.dimen.mv_template_element_item_size);
    /**
     * The sizes are computed once when the class loads. The large padding is 16 dp and the small
     * one is 8 dp.
     */
    public static final int paddingLarge = DensityUtils.dpToPx(16.0F);
    public static final int paddingSmall = DensityUtils.dpToPx(8.0F);

    public TemplateElementAdapter(MVDraft data) {
        this.data = data;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.mv_template_element_item);
    }

    @Override
    protected BaseViewHolder<MVMaterialReplace> setPendingPosition(int viewType) {
        // Each row holder has two child binders: the add-click binder on id 0 and the cover binder
        // on cover_view.
        BaseViewHolder<MVMaterialReplace> viewHolder = new BaseViewHolder<MVMaterialReplace>();
        viewHolder.addChild(0, new AddMaterialHolder());
        viewHolder.addChild(R.id.cover_view, new CoverViewHolder());
        return viewHolder;
    }

    public void setListener(TemplateMaterialListener listener) {
        this.listener = listener;
    }

    public interface TemplateMaterialListener {
        void onTemplateMaterialChanged();
    }

    /**
     * Set through setListener and may be null. It is called only after a pick that returned at
     * least one media.
     */
    TemplateMaterialListener listener;

    /**
     * A slot with no material behind it yet, shown before the template's elements are known.
     */
    private static boolean isPlaceholder(MVMaterialReplace item) {
        return item == null;
    }

    private class AddMaterialHolder extends BaseViewHolder<MVMaterialReplace> {
        @Override
        protected void onModelBound(MVMaterialReplace data, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(data, params);
            // Placeholder slots get no click handler, so they cannot open the picker.
            if (!isPlaceholder(data)) {
                getView().setOnClickListener(v -> onAddClick(v));
            }
        }

        private void onAddClick(View view) {
            final MediaPickIntentParams params = new MediaPickIntentParams();
            final boolean isPreAndroidM = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
            params.mode = 1;
            // Both the minimum and the maximum are set to the number of slots shown.
            params.minCount = TemplateElementAdapter.this.getItemCount();
            params.maxCount = TemplateElementAdapter.this.getItemCount();
            params.selected = TemplateElementAdapter.this.data.mPickedMedias;
            // The ratio is width over height in floating point. For example, 720 and 1280 give
            // 0.5625.
            params.ratio =
                    TemplateElementAdapter.this.data.mTemplate.mMaterialWidth * 1.0F / TemplateElementAdapter.this.data.mTemplate.mMaterialHeight;
            params.width = TemplateElementAdapter.this.data.mTemplate.mMaterialWidth;
            params.height = TemplateElementAdapter.this.data.mTemplate.mMaterialHeight;
            params.passThrough = TemplateElementAdapter.this.data.mPassThroughParams;
            // This branch is taken when the material type is empty or the device is below Android
            // M. The value is maxCount ones in binary: for a count of 3, (1 << 3) − 1 = 7 gives
            // "111".
            if (TextUtils.isEmpty(TemplateElementAdapter.this.data.mTemplate.mMaterialType) || isPreAndroidM) {
                params.keyword = Integer.toBinaryString((1 << params.maxCount) - 1);    // 全选
            } else {
                params.keyword = TemplateElementAdapter.this.data.mTemplate.mMaterialType;
            }
            Intent intent = ModuleLoader.getModule(MediaPickModuleBridge.class).buildMediaPickIntent(params);
            ((HostActivity) getActivity()).startActivityForCallback(intent, 0x12, new ActivityResultCallback2() {
                @Override
                public void onResultOk(Intent data) {
                    ArrayList<PickedMedia> pickedMedias =
                            data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                    // The returned list replaces the draft's list even when it is empty.
                    TemplateElementAdapter.this.data.mPickedMedias = pickedMedias;
                    if (!CollectionUtils.isEmpty(pickedMedias)) {
                        // Slot i takes the path of picked item i. Slots past the end of the picked
                        // list get a null path.
                        for (int i = 0; i < TemplateElementAdapter.this.getItemCount(); i++) {
                            PickedMedia media = i < pickedMedias.size() ? pickedMedias.get(i) : null;
                            MVMaterialReplace item = TemplateElementAdapter.this.getTabItem(i);
                            item.mReplaceFilePath = media == null ? null : media.mPath;
                        }
                        if (TemplateElementAdapter.this.listener != null) {
                            TemplateElementAdapter.this.listener.onTemplateMaterialChanged();
                        }
                    }
                    // Every row is redrawn after an OK result, whether or not anything was picked.
                    TemplateElementAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    private class CoverViewHolder extends BaseViewHolder<MVMaterialReplace> {
        private CropImageView coverView;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            coverView = (CropImageView) findView(R.id.cover_view);
        }

        @Override
        protected void onModelBound(MVMaterialReplace data, RecyclerViewHolderBase.ItemBindParams params) {
            super.onModelBound(data, params);
            // Placeholders keep their current background; other slots get a rounded fill with the
            // small corner radius.
            if (!isPlaceholder(data)) {
                coverView.setBackground(
                        DesignDrawables.roundRectFillResource(R.color.color_ffffff_alpha_24, paddingSmall));
            }
            // The value of getCount() is used as this slot's index into the picked media list.
            final int position = getCount();
            ArrayList<PickedMedia> pickedMedias = TemplateElementAdapter.this.data.mPickedMedias;
            // Media is shown only when the list is non-empty and the index falls inside it.
            final boolean hasReplaceData =
                    !CollectionUtils.isEmpty(pickedMedias) && position >= 0 && position < pickedMedias.size();
            if (hasReplaceData) {
                PickedMedia media = pickedMedias.get(position);
                // Padding is cleared so that the media fills the cover, which loads at itemSize in
                // both directions.
                coverView.setPadding(0, 0, 0, 0);
                coverView.loadFile(new File(media.mPath), itemSize, itemSize);
                coverView.setCropInfo(media.mCropInfo);
            } else {
                // The large padding keeps the add icon inset within the cover.
                coverView.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
                String materialTypes = TemplateElementAdapter.this.data.mTemplate.mMaterialType;
                // '0' at this slot's index marks a video slot
                boolean isVideo =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(materialTypes) &&
                                position < materialTypes.length() && materialTypes.charAt(position) == '0';
                // Below Android M, or when the type string is empty or too short, the picture icon
                // is used. With "01", slot 0 shows the add-video icon and slot 1 the add-picture
                // icon.
                coverView.setImageUri(
                        UriUtil.getUriForResourceId(isVideo ? R.drawable.ic_shoot_import_addvideo : R.drawable.ic_shoot_import_addpic));
                // The crop is cleared so that a reused view does not keep the crop of media it
                // showed before.
                coverView.setCropInfo(null);
            }
        }
    }
}
