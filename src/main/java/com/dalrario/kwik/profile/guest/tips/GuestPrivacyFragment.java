/*
 * Shows one placeholder footer on the recycler's wrapper adapter in place of the parent's empty
 * tip. It shows a lock for private accounts, a posting prompt when canPost is true, and otherwise
 * a no-posts title with a blank description. ensureEmptyView inflates the footer once, fills it,
 * collapses it and makes sure it is attached. showEmpty restores and refills the footer, and
 * hideEmpty collapses it. showLoading only hides the tips, because the loading view is blank.
 */
package com.dalrario.kwik.profile.guest.tips;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.util.DensityUtils;

public class GuestPrivacyFragment extends EmptyStateView {

    private View tipsView;

    private boolean canPost;
    private boolean privateAccount;

    public GuestPrivacyFragment(BaseRecyclerFragment recyclerFragment, boolean canPost) {
        // The parent's icon, strings and action are left empty because ensureFailedView writes the
        // footer's content directly.
        super(recyclerFragment, null, "", "", "", null);
        this.canPost = canPost;
    }

    /**
     * Applies only on the next showEmpty or ensureFailedView call; the footer is not refilled
     * here.
     */
    public void setPrivateAccount(boolean privateAccount) {
        this.privateAccount = privateAccount;
    }

    private void ensureEmptyView() {
        if (tipsView != null) {
            return;
        }
        // Assigned before ensureFailedView runs, so the nested call does not come back here. That
        // call already attaches the footer, so the check below then finds it present.
        tipsView = inflateEmptyView(recyclerFragment.getRecyclerView());
        ensureFailedView();
        // The footer starts collapsed and hidden until showEmpty is called.
        hideEmpty();
        if (!recyclerFragment.getWrapperAdapter().containsFooter(tipsView)) {
            recyclerFragment.getWrapperAdapter().addFooter(tipsView);
        }
    }

    public void ensureFailedView() {
        if (tipsView == null) {
            ensureEmptyView();
        }

        ImageView iconView = (ImageView) tipsView.findViewById(R.id.icon);
        // A private account takes priority for the icon and the text. Otherwise canPost chooses
        // between the posting prompt and the no-posts title.
        if (privateAccount) {
            iconView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_lock,
                    R.color.color_000000_alpha_12));
        } else {
            iconView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_post,
                    R.color.color_000000_alpha_12));
        }

        TextView titleView = (TextView) tipsView.findViewById(R.id.title);
        TextView descView = (TextView) tipsView.findViewById(R.id.description);

        if (privateAccount) {
            titleView.setText(R.string.private_account);
            descView.setText(R.string.private_account_no_post_desc);
        } else {
            if (canPost) {
                titleView.setText(R.string.no_post_title);
                descView.setText(R.string.no_post_content);
            } else {
                titleView.setText(R.string.no_posts);
                // Without canPost the description is cleared, but its view is still made visible
                // below, so it takes its place with empty text.
                descView.setText("");
            }
        }

        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);

        TextView jumpTextView = (TextView) tipsView.findViewById(R.id.jump_tv);
        // The post button appears only when canPost is true, and tapping it opens the product
        // entrance menu.
        if (canPost) {
            jumpTextView.setVisibility(View.VISIBLE);
            jumpTextView.setText(R.string.post_video);
            jumpTextView.setOnClickListener(v -> onRetryClicked(v));
        } else {
            jumpTextView.setVisibility(View.GONE);
        }

        LinearLayout tipsRoot = (LinearLayout) tipsView.findViewById(R.id.tips_root);
        tipsRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        // The top padding is 29 dp, converted to pixels for the device's density.
        tipsRoot.setPadding(0, DensityUtils.dpToPx(29.0F), 0, 0);
        // Filling also attaches the footer when it is missing, so calling ensureFailedView
        // directly is enough to put it in the list.
        if (!recyclerFragment.getWrapperAdapter().containsFooter(tipsView)) {
            recyclerFragment.getWrapperAdapter().addFooter(tipsView);
        }
    }

    private static void onRetryClicked(View v) {
        // Opens the menu on whichever activity is current, with entrance id profile, then logs the
        // camera click.
        FragmentManager fragmentManager = Activities.getCurrentActivity().getSupportFragmentManager();
        ProductEntranceParams entranceParams = new ProductEntranceParams();
        entranceParams.entranceId = "profile";
        ModuleLoader.getModule(ProductEntranceModuleBridge.class)
                .showProductEntranceMenu(fragmentManager, entranceParams);
        ProfileLogger.logProfileCameraClick();
    }

    @Override
    protected View inflateLoadingView(ViewGroup rootView) {
        // A bare View gives the loading state nothing visible.
        View loadingView = new View(recyclerFragment.getContext());
        return loadingView;
    }

    @Override
    public void showEmpty() {
        hideLoading();
        ensureEmptyView();
        // Height goes back to WRAP_CONTENT to undo the 0 set by hideEmpty, and the content is
        // refilled in case privateAccount changed.
        if (tipsView.getLayoutParams() != null) {
            tipsView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ensureFailedView();
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        if (tipsView == null) {
            return;
        }
        // The footer is collapsed to height 0 as well as set to GONE, so it takes no space in the
        // list. Before the first inflation this does nothing.
        if (tipsView.getLayoutParams() != null) {
            tipsView.getLayoutParams().height = 0;
        }
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean refreshing) {
        // Loading only clears the empty and error tips; nothing replaces them while data loads.
        hideEmpty();
        hideError();
    }
}
