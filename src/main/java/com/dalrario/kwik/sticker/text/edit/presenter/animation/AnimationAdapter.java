/*
 * Supplies the horizontal list of subtitle animation choices, one item per entry in a fixed list
 * of effect types. Each item shows a thumbnail and a rounded dark background, plus an orange frame
 * when its index equals the shared StyleSelector's animation index. Taps are passed to the
 * registered ItemClickListener as that index, which leaves the selection change to the listener.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.animation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerImageRequests;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.ItemClickListener;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGESubTitleEffect;

/**
 * 文字动画item adapter
 */
public class AnimationAdapter extends BaseRecyclerAdapter<CGESubTitleEffect.EffectType> {

    /**
     * Order matters: a position here is the animation index that StyleSelector stores and
     * AnimationPresenter maps back with getTabItem, and entry 0, NONE, is drawn as the
     * no-animation item. There are sixteen entries, so valid indices are 0 to 15.
     */
    private static final List<CGESubTitleEffect.EffectType> effectTypes = new ArrayList<CGESubTitleEffect.EffectType>() {
        {
            add(CGESubTitleEffect.EffectType.NONE);
            add(CGESubTitleEffect.EffectType.ROLLING);
            add(CGESubTitleEffect.EffectType.JUMP);
            add(CGESubTitleEffect.EffectType.HYPER_COLOR);
            add(CGESubTitleEffect.EffectType.ENLARGE_WITH_ROTATE);
            add(CGESubTitleEffect.EffectType.GLOWING);
            add(CGESubTitleEffect.EffectType.SWING);
            add(CGESubTitleEffect.EffectType.NEON_FLASH);
            add(CGESubTitleEffect.EffectType.FLY_IN);
            add(CGESubTitleEffect.EffectType.ENLARGE_IN_TURN);
            add(CGESubTitleEffect.EffectType.FLASH);
            add(CGESubTitleEffect.EffectType.TWINKLE);
            add(CGESubTitleEffect.EffectType.FLIP);
            add(CGESubTitleEffect.EffectType.SHADOW);
            add(CGESubTitleEffect.EffectType.FALL);
            add(CGESubTitleEffect.EffectType.BORDER_CHASE);
        }
    };

    /**
     * Converted from dp once when the class loads: 2 dp for the frame and background border, 4 dp
     * for the corner radius of both.
     */
    private static final int borderWidth = DensityUtils.dpToPx(2.0F);
    private static final int selectedRadius = DensityUtils.dpToPx(4.0F);

    private final StyleSelector selector;
    private ItemClickListener itemClickListener;

    AnimationAdapter(StyleSelector selector) {
        this.selector = selector;
        // Every adapter instance is given this same static list, so all of them show the same
        // sixteen effects.
        setTabs(effectTypes);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.text_effect_item);
    }

    @Override
    protected BaseViewHolder<CGESubTitleEffect.EffectType> setPendingPosition(int viewType) {
        // Each holder wraps one EffectViewHolder child at slot 0, which does the per-item binding;
        // viewType is not used.
        BaseViewHolder<CGESubTitleEffect.EffectType> holder = new BaseViewHolder<>();
        holder.addChild(0, new EffectViewHolder());
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class EffectViewHolder extends BaseViewHolder<CGESubTitleEffect.EffectType> {
        KwaiImageView effectBg;
        KwaiImageView effectIcon;
        View selectedForeground;

        @Override
        protected void onViewBound() {
            super.onViewBound();
            effectBg = findView(R.id.effect_bg);
            effectIcon = findView(R.id.effect_icon);
            selectedForeground = findView(R.id.effect_selected_foreground);
        }

        @Override
        protected void onModelBound(CGESubTitleEffect.EffectType item, RecyclerViewHolderBase.ItemBindParams bindParams) {
            super.onModelBound(item, bindParams);
            // The stroke drawable for the selection frame is built only when isModelBound()
            // reports false; otherwise the existing background is kept.
            if (!isModelBound()) {
                Drawable rectangleDrawable = DesignDrawables.strokeShape(R.color.color_ff6000, borderWidth, selectedRadius);
                selectedForeground.setBackground(rectangleDrawable);
            }
            // Passing the icon's current controller lets Fresco reuse it when the view is rebound.
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(effectIcon.getController());

            GenericDraweeHierarchy hierarchy = effectIcon.getHierarchy();
            // The index from getCount() drives three things: the no-animation case at 0, the
            // selected comparison and the value sent on click.
            int index = getCount();
            if (index == 0) { // 第一项为无动画
                // The disable icon is a local resource shown whole with CENTER_INSIDE; effect
                // thumbnails instead fill the view with CENTER_CROP, are requested by the enum's
                // name and autoplay their animations.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                controller.setUri(UriUtil.getUriForResourceId(R.drawable.ic_universal_disable));
            } else {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                controller.setImageRequest(StickerImageRequests.getInstance().buildRequest(item.name()))
                        .setAutoPlayAnimations(true);
            }

            effectIcon.setController(controller.build());
            // Selection follows StyleSelector, not the tap itself: an index of 3 marks only the
            // item whose index is 3, and while the selector holds -1 no item matches.
            boolean selected = selector.getAnimationIndex() == index;
            getView().setSelected(selected);

            // The background gets the same 4 dp radius and 2 dp border as the frame, over a dark
            // solid color.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadius((float) selectedRadius);
            roundingParams.setBorderWidth(borderWidth);
            GenericDraweeHierarchy hierarchy1 = effectBg.getHierarchy();
            hierarchy1.setRoundingParams(roundingParams);
            hierarchy1.setBackgroundImage(new ColorDrawable(ResourceUtils.getColor(R.color.color_3b3b3b)));

            if (selected) {
                selectedForeground.setVisibility(View.VISIBLE);
            } else {
                selectedForeground.setVisibility(View.GONE);
            }
            // The listener captures this bind's index, so a rebind replaces it with the new one.
            getView().setOnClickListener(v -> onEffectClicked(index, v));
        }

        private void onEffectClicked(int index, View view) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    }

}
