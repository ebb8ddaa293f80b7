/*
 * Wires the animation list to the shared StyleSelector. A tap asks the selector to select that
 * index, and the selector's change callback then sets the chosen effect on the sticker and redraws
 * the old and new items. The initial index is taken from the sticker's current effect without
 * firing callbacks.
 */
package com.dalrario.kwik.sticker.text.edit.presenter.animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.edit.presenter.TextEditModel;
import com.dalrario.kwik.sticker.text.edit.presenter.clip.StickerEditState;
import com.dalrario.kwik.sticker.text.edit.presenter.panel.StyleSelector;
import com.dalrario.util.DensityUtils;
import com.dalrario.widget.decoration.SpaceItemDecoration;

import org.wysaid.nativePort.CGESubTitleEffect;

/**
 * 文字动画选择器
 */
public class AnimationPresenter extends Presenter<StickerEditState, TextEditModel> {

    private static final int spacing = DensityUtils.dpToPx(8.0F);
    private RecyclerView recyclerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        recyclerView = findView(R.id.text_animation_recycler_view);
    }

    @Override
    protected void onModelBound(StickerEditState callerContext, TextEditModel model) {
        super.onModelBound(callerContext, model);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAndroidContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, spacing, spacing * 2));

        AnimationAdapter adapter = new AnimationAdapter(model.selector);
        adapter.setItemClickListener(position -> selectAnimationItem(model, position));
        recyclerView.setAdapter(adapter);
        // Reacts only to animation changes; label changes fall through to the interface's empty
        // default.
        model.selector.addListener(new StyleSelector.SelectionListener() {
            @Override
            public void onAnimationChanged(int before, int after) {
                // after is a position in the adapter's effect list, so getTabItem turns it into
                // the effect type stored on the sticker.
                CGESubTitleEffect.EffectType current = adapter.getTabItem(after);
                callerContext.sticker.setEffectType(current);
                // Both positions are refreshed, so the old item drops its frame and the new one
                // shows it.
                adapter.notifyItemChanged(before);
                adapter.notifyItemChanged(after);
            }
        });
        // setAnimationIndex only stores the value, so no listener runs and the sticker is not
        // rewritten during binding; indexOfItem maps the sticker's effect back to its list
        // position.
        model.selector.setAnimationIndex(adapter.indexOfItem(callerContext.sticker.getEffectType()));
    }

    private static void selectAnimationItem(@NonNull TextEditModel model, int position) {
        model.selector.selectAnimation(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).refreshAll();
        }
        recyclerView.setAdapter(null);
    }

}
