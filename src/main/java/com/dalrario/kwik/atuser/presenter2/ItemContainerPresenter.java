/*
 * Makes the whole row toggle its user in the shared selection list from extra slot 0. Selection is
 * capped at 10 minus the count held in slot 2. After a change it refreshes every row and posts
 * AtUserChangedEvent.
 */
package com.dalrario.kwik.atuser.presenter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.atuser.event.AtUserChangedEvent;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ItemContainerPresenter extends BaseViewHolder<AtUserInfo> {
    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        if (!isModelBound()) {
            getView().setBackground(DesignDrawables.colorStates(R.color.color_ffffff, 0));
        }

        // The listener is set again on each bind so it captures this bind's model and params,
        // because holders are reused for other rows.
        getView().setOnClickListener(view -> onItemClick(model, bindParams, view));
    }

    private void onItemClick(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams, View view) {
        List<AtUserInfo> selectedItems = (List<AtUserInfo>) getExtra(0);
        int pos = selectedItems.indexOf(model);
        // indexOf matches by equals, and remove is given the int index, so the found entry is the
        // one removed.
        if (pos != -1) {
            selectedItems.remove(pos);
        } else {
            // Remaining slots out of a total of 10
            int limit = 10 - (int) getExtra(2);
            if (selectedItems.size() >= limit) {
                ToastUtil.normal(R.string.selected_item_count_limit_to_n, limit);
                return;
            }
            selectedItems.add(model);
        }

        RecyclerView.Adapter adapter = bindParams.getRecyclerView().getAdapter();
        // Rebinds all rows so every check mark re-reads the updated selection list.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        EventBus.getDefault().post(new AtUserChangedEvent());
    }
}
