/*
 * Shows the share button and wires its click. A tap first reports a CLICK_SHARE click to
 * LogReporter and to Kanas, then opens the share flow. That flow receives both the UGC music and
 * the music when the UGC music has a sound photo id, or the music alone otherwise.
 */
package com.dalrario.kwik.tag.music.presenter;

import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.module.impl.share.payload.ShareMusicInfo;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.util.MusicTagHelper;
import com.dalrario.util.view.ViewClickBinder;
import com.kwai.kanas.Kanas;

public final class SharePresenter extends TagPresenter<MusicTagIntentParams> {
    private ImageButton shareButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The button is looked up when the view is bound because onModelBound styles it and binds
        // its click.
        shareButton = getView().findViewById(R.id.share_view);
    }

    @Override
    protected void onModelBound(MusicTagIntentParams model, TagActivity target) {
        super.onModelBound(model, target);

        shareButton.setVisibility(View.VISIBLE);
        // Builds the share icon from the share drawable and color_000000_alpha_54, with no pressed
        // state.
        shareButton.setImageDrawable(
                DesignDrawables.selectableStateNoPress(R.drawable.ic_titlebar_share,
                        R.color.color_000000_alpha_54, 0, false));
        shareButton.setVisibility(View.VISIBLE);

        ViewClickBinder.bindClick(shareButton, this::onShareClick);
    }

    private void onShareClick(Object arg) {
        share();
    }

    void share() {
        reportShareClick();
        // The UGC music is included only when it carries a sound photo id; otherwise only the
        // music goes to the share target.
        if (MusicTagHelper.hasSoundPhotoId(getModel().mUgcMusic)) {
            ShareLauncher.shareTarget(this.activity,
                    new ShareMusicInfo(getModel().mUgcMusic, getModel().mMusic));
        } else {
            ShareLauncher.shareTarget(this.activity, new ShareMusicInfo(getModel().mMusic));
        }
    }

    private void reportShareClick() {
        // The same action name is sent to both logging systems, so each records one event per tap.
        LogReporter.newClickLogBuilder().setAction("CLICK_SHARE").report();
        Kanas.get().logEvent("CLICK_SHARE");
    }
}
