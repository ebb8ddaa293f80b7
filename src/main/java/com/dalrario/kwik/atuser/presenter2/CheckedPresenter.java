/*
 * Shows a check mark on each row that reflects whether its user is in the shared selection list
 * kept in extra slot 0.
 */
package com.dalrario.kwik.atuser.presenter2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.List;

public class CheckedPresenter extends BaseViewHolder<AtUserInfo> {
    ImageView checkBox;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        checkBox = (ImageView) findView(R.id.checked);
    }

    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The checkable drawable, made of a tinted unchecked icon and a checked icon, is built and
        // set only when isModelBound() returns false. On other binds the drawable already set
        // stays in place.
        if (!isModelBound()) {
            Drawable checkBoxDrawable = DesignDrawables.checkableStateOptional(
                    DesignDrawables.tintedResource(R.drawable.ic_universal_unchecked_24, R.color.color_000000_alpha_24),
                    ResourceUtils.getDrawable(R.drawable.ic_universal_checked_24),
                    false, false);
            checkBox.setImageDrawable(checkBoxDrawable);
        }
        List<AtUserInfo> selectedItems = (List<AtUserInfo>) getExtra(0);
        // Slot 0 must hold a non-null list. contains matches by AtUserInfo equality, so membership
        // decides the selected state.
        checkBox.setSelected(selectedItems.contains(model));
    }
}
