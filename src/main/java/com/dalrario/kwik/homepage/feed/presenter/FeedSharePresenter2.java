/*
 * Sets up the feed item's "more" button with a share icon and, on tap, shares either a hashtag or
 * a web page depending on the feed's operation type. The icon is set only on a bind where
 * isModelBound() is false. The click listener is replaced on every bind and captures that bind's
 * model. Taps do nothing when the activity is missing, finishing or destroyed.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.module.impl.share.payload.ShareTextPair;
import com.dalrario.kwik.module.impl.share.payload.ShareTextTriple;

public class FeedSharePresenter2 extends BaseViewHolder<Feed> {
    private ImageView shareButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        shareButton = (ImageView) findView(R.id.feed_more);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams payload) {
        super.onModelBound(model, payload);

        if (!isModelBound()) {
            shareButton.setImageDrawable(DesignDrawables.selectableStateNoPress(
                    R.drawable.ic_titlebar_share,
                    R.color.color_000000_alpha_54,
                    R.color.color_000000_alpha_54,
                    false));
        }

        // Captures the model from this bind rather than reading getModel() at tap time.
        shareButton.setOnClickListener(v -> onShareClick(model, v));
    }

    private void onShareClick(Feed model, View v) {
        HostActivity activity = (HostActivity) getActivity();
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()) {
            // Logging comes before the type check, so a tap on an operation of any other type is
            // logged but shares nothing.
            EventLogger.logShareClick(getPosition(), model.mPhoto.mId);

            // HASH_TAG shares the tag name, the tag id and the first avatar URL, so the user's
            // avatar list must have at least one entry. H5 shares the photo action's URL with the
            // operation's copywriting text.
            if (TextUtils.equals(model.mOperation.mType, "HASH_TAG")) {
                ShareLauncher.shareOption(activity,
                        new ShareTextTriple(
                                model.mOperation.mTagName,
                                model.mOperation.mTagID,
                                model.mUser.mAvatarCdnUrls.get(0).mUrl));
            } else if (TextUtils.equals(model.mOperation.mType, "H5")) {
                ShareLauncher.shareBundle(activity, new ShareTextPair(
                        model.mPhoto.mAction.mUrl,
                        model.mOperation.mCopyWriting
                ));
            }
        }
    }

    protected int getPosition() {
        // Extra slot 1 must hold an Integer, which is unboxed to the item position.
        return (Integer) getExtra(1);
    }
}
