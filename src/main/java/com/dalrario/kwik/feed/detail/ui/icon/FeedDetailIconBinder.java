/*
 * Sets up the detail page's daily-selection category strip and supplies bindTopIcon, the shared
 * icon styling used by the comment and download presenters. When the view is bound, it caches the
 * strip's views, attaches a featured icon and a small dot, and loads the Teko typeface. When a
 * model is bound, it shows the strip only if the feed carries a daily selection. Clicking the
 * strip logs the click and opens a detail screen whose page list is seeded with the current feed
 * and the selection's cursor.
 */
package com.dalrario.kwik.feed.detail.ui.icon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.request.CursorFeedPager;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedLogger;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.model.DailySelection;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.util.DensityUtils;

public class FeedDetailIconBinder extends FeedPlayerPresenter {
    private LinearLayout categoryContainer;
    private TextView categoryOrder;
    private TextView categoryName;
    private ImageView categoryArrow;

    /**
     * These sizes are converted from dp once, when the class loads; at density 3 they are 6, 42
     * and 66 px.
     */
    private static final int ICON_SIZE_PX = DensityUtils.dpToPx(2);
    private static final int ICON_BOUNDS_PX = DensityUtils.dpToPx(14);
    private static final int TOP_ICON_SIZE_PX = DensityUtils.dpToPx(22.0F);

    private Typeface typeface;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        categoryContainer = (LinearLayout) findView(R.id.category_container);
        categoryOrder = (TextView) findView(R.id.category_order);
        categoryName = (TextView) findView(R.id.category_name);
        categoryArrow = (ImageView) findView(R.id.category_arrow);

        // setCompoundDrawables draws with each drawable's own bounds, so every drawable gets
        // explicit bounds before it is attached.
        Drawable shoot = DesignDrawables.tintedResource(R.drawable.ic_search_featured, 0);
        shoot.setBounds(0, 0, ICON_BOUNDS_PX, ICON_BOUNDS_PX);

        categoryOrder.setCompoundDrawables(shoot, null, null, null);

        Drawable dot = DesignDrawables.ovalShape(R.color.color_f7526a);
        dot.setBounds(0, 0, ICON_SIZE_PX, ICON_SIZE_PX);

        categoryName.setCompoundDrawables(dot, null, null, null);

        // The font file is read from the app's assets on each view bind and applied to the order
        // text when a selection is shown.
        typeface = Typeface.createFromAsset(Activities.getAppContext().getResources().getAssets(), "Teko-SemiBold.ttf");
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);

        // A missing mPhotoExt or a missing mDailySelection hides the strip with GONE, so it takes
        // no space.
        if (feedWrapper.feed.mPhotoExt != null && feedWrapper.feed.mPhotoExt.mDailySelection != null) {
            DailySelection dailySelection = feedWrapper.feed.mPhotoExt.mDailySelection;

            categoryContainer.setOnClickListener((view) -> {
                onCategoryClicked(feedWrapper, context, view);
            });
            categoryContainer.setOnTouchListener(this::onCategoryTouch);
            categoryContainer.setVisibility(View.VISIBLE);
            categoryOrder.setTypeface(typeface);
            categoryOrder.setText(dailySelection.mCategoryOrder);
            applyGradient(categoryOrder);
            categoryName.setText(dailySelection.mCategoryName);
            categoryArrow.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_group_member_more, R.color.color_000000_alpha_72)
            );
        } else {
            categoryContainer.setVisibility(View.GONE);
        }
    }

    private void onCategoryClicked(FeedWrapper feedWrapper, PlayerContext context, View v) {
        openCategory(feedWrapper, context);
    }

    private boolean onCategoryTouch(View v, MotionEvent event) {
        // Down and move dim the strip to 0.4 alpha, and up, cancel or any other action restores
        // it; returning false leaves the event unconsumed, so the click listener still fires.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                categoryContainer.setAlpha(0.4f);
                break;
            default:
                categoryContainer.setAlpha(1.0f);
                break;
        }
        return false;
    }

    private void applyGradient(TextView target) {
        // The gradient span is estimated as text size times character count, not measured; 40 px
        // text reading "12" spans 80 px, and CLAMP repeats the end color past that.
        float width = target.getPaint().getTextSize() * target.getText().length();
        Shader textShader = new LinearGradient(
                0, 0,
                width, 0,
                Color.parseColor("#ffFF9B18"),
                Color.parseColor("#ffFF1B8B"),
                Shader.TileMode.CLAMP);
        target.getPaint().setShader(textShader);
        target.invalidate();
    }

    private void openCategory(FeedWrapper feedWrapper, PlayerContext context) {
        FeedLogger.logClickDailySelect(feedWrapper.feed);

        // The pager starts from the selection's cursor and already holds the current feed before
        // it is passed as the page list.
        CursorFeedPager pager = new CursorFeedPager(feedWrapper.feed.mPhotoExt.mDailySelection.mCategoryPcursor);
        pager.add(feedWrapper.feed);

        final int maxPageCount = 0;
        DetailParams params = new DetailParams.Builder(8)
                .setSinglePage(false)
                .setPageList(pager)
                .setFromDraft(true)
                .setPageCount(maxPageCount)
                .build();

        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);
        context.activity.startActivity(intent);
    }

    public static void bindTopIcon(TextView textView, Drawable icon) {
        // Static so other presenters reuse the same 22 dp top icon and the same text color list.
        icon.setBounds(0, 0, TOP_ICON_SIZE_PX, TOP_ICON_SIZE_PX);
        textView.setCompoundDrawables(null, icon, null, null);
        textView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
    }
}
