/*
 * Controls the title-bar "more" button on the download page. The button is visible only when
 * onShow runs with a non-empty list of selected items. A click opens an options menu with two
 * entries. Each entry posts a ViewStateEvent with first argument 2 on the page context's EventBus:
 * 1 for the selecting entry and 2 for select all. onHide always hides the button.
 */
package com.dalrario.kwik.profile.download.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignOptionsMenuDialog;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.event.ViewStateEvent;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtils;

public class MoreMenuPresenter extends DownloadBasePresenter {
    private ImageView moreButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        moreButton = findView(R.id.right_btn);
    }

    @Override
    protected void onModelBound(SelectionState model, DownloadPageContext context) {
        super.onModelBound(model, context);

        // The icon and click listener are set only while isModelBound() is false.
        if (!isModelBound()) {
            ProfileViewHelper.setIconDrawable(moreButton, R.drawable.ic_titlebar_more);
            moreButton.setOnClickListener(v -> onMoreClick(v));
        }
    }

    private void onMoreClick(View v) {
        showSelectionMenu();
    }

    @Override
    protected void onShow() {
        // Checked only when onShow runs; later selection changes do not update the button until
        // the next onShow.
        if (!CollectionUtils.isEmpty(getSelectedItems())) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onHide() {
        moreButton.setVisibility(View.INVISIBLE);
    }

    private void showSelectionMenu() {
        DesignOptionsMenuDialog menu = new DesignOptionsMenuDialog
                .OptionsMenuBuilder()
                .addMenuItem(new DesignOptionsMenuDialog
                        .MenuItem(R.string.selecting_ellipsis))
                .addMenuItem(new DesignOptionsMenuDialog
                        .MenuItem(R.string.select_all))
                .setMenuItemClickListener(id -> handleMenuItem(id))
                .build();

        // getAndroidContext() must be a HostActivity for the cast to work.
        DialogUtils.showFragment((HostActivity) getAndroidContext(), menu);
    }

    private void handleMenuItem(int id) {
        // Menu ids are the string resource ids of the item labels.
        if (id == R.string.selecting_ellipsis) {
            getContext2().eventBus.post(new ViewStateEvent(2, 1));
        } else if (id == R.string.select_all) {
            getContext2().eventBus.post(new ViewStateEvent(2, 2));
        }
    }
}
