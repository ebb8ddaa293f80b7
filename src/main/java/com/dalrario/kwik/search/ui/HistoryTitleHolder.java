/*
 * Draws the header row above the search history, with a title and a trash icon. Tapping the icon
 * opens a confirmation dialog. Its Delete button dismisses the dialog and calls the listener's
 * onLoadSuccess. In SearchFragment, onLoadSuccess clears the stored "search_page" history and
 * reloads the list.
 */
package com.dalrario.kwik.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchPageListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;

class HistoryTitleHolder extends BaseViewHolder<Object> implements View.OnClickListener {
    private TextView titleView;
    private ImageView clearIcon;
    private SearchPageListener callback;

    HistoryTitleHolder(SearchPageListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) findView(R.id.item_title);
        clearIcon = (ImageView) findView(R.id.item_icon);
        // The icon is tinted at 38% black alpha, the same tint TrendingHeaderHolder uses for its
        // refresh icon.
        clearIcon.setImageDrawable(DesignDrawables.tintedResource(
                R.drawable.ic_universal_trashbin, R.color.color_000000_alpha_38));
        titleView.setText(R.string.search_history);
        clearIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the icon has this holder as its click listener, so the id check guards against
        // other views.
        if (v.getId() == R.id.item_icon) {
            if (callback != null) {
                // The dialog is built only when a callback exists, so confirmDelete can use
                // callback without a null check.
                DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                        .setTitle(ResourceUtils.getFormattedString(R.string.delete_search_history))
                        .setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel),
                                shownDialog -> dismissDialog(shownDialog))
                        .setPositiveButton(ResourceUtils.getFormattedString(R.string.delete),
                                shownDialog -> confirmDelete(shownDialog))
                        .build();
                // The host activity must be a FragmentActivity, or this cast throws
                // ClassCastException.
                DialogUtils.showFragment((androidx.fragment.app.FragmentActivity) getActivity(), dialog);
            }
        }
    }

    private static void dismissDialog(DesignAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog before the reload that onLoadSuccess starts.
     */
    private void confirmDelete(DesignAlertDialog dialog) {
        dialog.dismiss();
        callback.onLoadSuccess();
    }
}
