/*
 * Shows a daily-selection badge (category order number and name) on a detail page and opens a
 * paged detail screen for that category when tapped. onViewBound styles the views: white shadowed
 * marquee text, a featured icon left of the order text and a small white dot to its right. It also
 * loads the typeface used for the order number from an asset font. onModelBound shows the badge
 * only when the page is not from a draft and the feed carries a daily selection, choosing marquee
 * or plain text by name length. onDestroy stops the marquee animation.
 */
package com.dalrario.kwik.detail.presenter2;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.preload.ShadowStyles;
import com.dalrario.kwik.detail.request.CursorFeedPager;
import com.dalrario.kwik.detail.widget.MarqueeView;
import com.dalrario.kwik.model.DailySelection;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class CategoryPresenter extends DetailPresenter {
    /**
     * Diameter of the white dot placed after the order text, 2 dp converted to pixels once at
     * class load.
     */
    private static final int iconSpacing = DensityUtils.dpToPx(2.0f);
    /**
     * Side of the square bounds given to the featured icon, 14 dp in pixels.
     */
    private static final int iconSize = DensityUtils.dpToPx(14.0f);

    private LinearLayout container;
    private TextView orderView;
    private MarqueeView nameMarquee;
    private TextView nameTextView;

    /**
     * Font loaded from assets in onViewBound and applied to the order text on every bind.
     */
    private Typeface typeface;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        container = findView(R.id.category_container);
        orderView = findView(R.id.category_order);
        nameMarquee = findView(R.id.category_name);
        nameTextView = findView(R.id.category_name_txt);
        nameMarquee.setShadow(ShadowStyles.shadowRadius, 0, ShadowStyles.shadowDy, ShadowStyles.shadowColor);

        // This local sans-serif face is separate from the typeface field and styles only the
        // marquee name.
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        nameMarquee.setTypeface(typeface);
        nameMarquee.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        nameMarquee.setTextSize(ResourceUtils.getPixelSize(R.dimen.text_size_14));

        Drawable topDrawable = DesignDrawables.tintedResource(R.drawable.ic_fullscreen_featured, R.color.color_ffffff);
        topDrawable.setBounds(0, 0, iconSize, iconSize);
        Drawable rightDrawable = DesignDrawables.ovalShape(R.color.color_ffffff);
        rightDrawable.setBounds(0, 0, iconSpacing, iconSpacing);
        // setCompoundDrawables takes left, top, right, bottom and uses the bounds set just above,
        // so the featured icon sits left of the order text and the dot to its right.
        orderView.setCompoundDrawables(
                topDrawable,
                null,
                rightDrawable,
                null);

        AssetManager assets = Activities.getAppContext().getResources().getAssets();
        this.typeface = Typeface.createFromAsset(assets, "Teko-SemiBold.ttf");
    }

    @Override
    protected void onModelBound(final DetailFeed detailFeed, final DetailPageComponents context) {
        super.onModelBound(detailFeed, context);
        // All three conditions must hold to show the badge; a draft page, missing photo extras or
        // no daily selection all fall to the else branch and hide the container.
        if (!context.detailPlugin.fromDraft && detailFeed.feed.mPhotoExt != null && detailFeed.feed.mPhotoExt.mDailySelection != null) {
            DailySelection selection = detailFeed.feed.mPhotoExt.mDailySelection;

            // Listeners are set again on every bind and capture this bind's detailFeed and
            // context, so a reused view opens the category of the feed it currently shows.
            container.setOnClickListener(v -> onContainerClick(detailFeed, context, v));
            container.setOnTouchListener((v, event) -> onContainerTouch(v, event));
            container.setVisibility(View.VISIBLE);
            // The cutoff is strictly greater than 20: a 21-character name scrolls in the marquee,
            // while a 20-character name stays in the static TextView.
            if (selection.mCategoryName.length() > 20) {
                // long names scroll in the marquee
                nameTextView.setVisibility(View.GONE);
                nameMarquee.setVisibility(View.VISIBLE);
                nameMarquee.setText(selection.mCategoryName);
                nameMarquee.startAnimation();
            } else {
                nameTextView.setVisibility(View.VISIBLE);
                nameMarquee.setVisibility(View.GONE);
                nameTextView.setText(selection.mCategoryName);
            }
            orderView.setTypeface(typeface);
            orderView.setText(selection.mCategoryOrder);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the badge to 40% while it is pressed or a finger moves over it, and restores full
     * opacity on any other action such as up or cancel. Returning false leaves the event
     * unconsumed, so the click listener still fires.
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            container.setAlpha(0.4f);
        } else {
            container.setAlpha(1.0f);
        }
        return false;
    }

    private void onContainerClick(DetailFeed detailFeed, DetailPageComponents context, View v) {
        openCategoryDetail(detailFeed, context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nameMarquee.stopAnimation();
    }

    /**
     * A pager is started from the category's cursor and seeded with the current feed, so the new
     * screen opens on this video and can load the rest of the category. The params mark it as
     * multi-page and set fromDraft to true. The intent is started from context.activity with no
     * finishing check.
     */
    private void openCategoryDetail(DetailFeed detailFeed, DetailPageComponents context) {
        FeedDownloadStats.reportDailySelectIconClick(detailFeed);

        CursorFeedPager temporaryPager = new CursorFeedPager(detailFeed.feed.mPhotoExt.mDailySelection.mCategoryPcursor);
        temporaryPager.add(detailFeed.feed);

        DetailParams params = new DetailParams.Builder(8)
                .setSinglePage(false)
                .setPageList(temporaryPager)
                .setFromDraft(true)
                .setPageCount(0).build();
        Intent launchIntent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);
        context.activity.startActivity(launchIntent);
    }
}
