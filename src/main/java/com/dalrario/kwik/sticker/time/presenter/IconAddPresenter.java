/*
 * Shows the add-icon button and, on click, posts a StickerText with a null first argument and text
 * "icon" on the fragment's event bus. StickerViewPresenter receives that event and opens the icon
 * panel, so this presenter does not depend on the panel at all.
 */
package com.dalrario.kwik.sticker.time.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.time.event.StickerText;
import com.dalrario.kwik.sticker.time.state.TimeEditState;

public class IconAddPresenter extends TimeAxisPresenter {

    private ImageView iconView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        iconView = (ImageView) findView(R.id.icon_add_view);
    }

    @Override
    protected void onModelBound(TimeEditState model, PresenterContext context) {
        super.onModelBound(model, context);
        // The drawable is built from the normal icon and the color_ff6000 colour resource, with no
        // pressed state.
        Drawable drawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_edit_sticker_add_normal,
                R.color.color_ff6000, 0, false);
        iconView.setImageDrawable(drawable);
        iconView.setOnClickListener(this::onIconClicked);
    }

    private void onIconClicked(View v) {
        performAdd();
    }

    void performAdd() {
        sendIconEvent();
    }

    private void sendIconEvent() {
        // The string "icon" must match the check in StickerViewPresenter.onEvent, or the click
        // does nothing.
        getContext2().eventBus.post(new StickerText(null, "icon"));
    }
}
