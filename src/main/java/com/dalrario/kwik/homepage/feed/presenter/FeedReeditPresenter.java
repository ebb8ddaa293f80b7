/*
 * Shows a re-edit button on feed items whose photo allows re-editing, and starts the re-edit flow
 * when it is tapped. The icon, click listener and touch feedback are set up only on a bind where
 * isModelBound() is false; visibility follows mPhoto.mAllowReedit on every bind. A tap checks
 * connectivity and requests storage permission on the host activity, passing launchReedit as the
 * callback. launchReedit asks ReeditHelper for an intent built from the model and the shared
 * player, and starts the activity when that intent is emitted.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.util.PermissionRequester;
import com.dalrario.kwik.util.ReeditHelper;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.TouchFeedbackUtils;

public class FeedReeditPresenter extends BaseViewHolder<Feed> {
    /**
     * Supplies the player that ReeditHelper uses when building the re-edit intent.
     */
    FeedPlayBridge<PagePlayer> feedModule;
    private TextView reeditView;
    private static final int iconSize = DensityUtils.dpToPx(22.0F);

    public FeedReeditPresenter(FeedPlayBridge<PagePlayer> feedModule) {
        super();
        this.feedModule = feedModule;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        reeditView = (TextView) findView(R.id.re_edit);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        if (!isModelBound()) {
            Drawable drawable = DesignDrawables.tintedResource(R.drawable.ic_poster_edit,
                    R.color.color_ff6000);
            drawable.setBounds(0, 0, iconSize, iconSize);
            // The relative variant puts the icon at the start edge, so it moves to the right in
            // right-to-left layouts; it uses the bounds set just above.
            reeditView.setCompoundDrawablesRelative(drawable, null, null, null);
            reeditView.setOnClickListener(this::onReeditClick);
            TouchFeedbackUtils.setAlphaFeedback(reeditView);
        }

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (model.mPhoto.mAllowReedit) {
            reeditView.setVisibility(View.VISIBLE);
        } else {
            reeditView.setVisibility(View.GONE);
        }
    }

    private void onReeditClick(View v) {
        startReedit();
    }

    void startReedit() {
        // Offline taps show an error toast and skip the permission request entirely.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        // The value reached through the context's fragment must be a HostActivity. Otherwise the
        // cast throws ClassCastException.
        HostActivity activity = (HostActivity) getContext2()
                .getFragment()
                .getActivity();

        // launchReedit is handed over as the callback; this method does not call it directly.
        PermissionRequester.requestStoragePermission(activity, () -> launchReedit(activity));
    }

    private void launchReedit(HostActivity activity) {
        // The activity starts when the intent is emitted, and errors are only printed. The click
        // is logged once subscribe returns, whether or not an intent has been emitted yet.
        ReeditHelper.reeditIntent(activity, getModel(), feedModule.getPlayer())
                .subscribe((it) -> startActivityWithIntent(activity, it), Throwable::printStackTrace);
        FeedLogger.logReeditClick();
    }

    private static void startActivityWithIntent(HostActivity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
