/*
 * Shows the daily-selection category badge (name, order, view count) for feeds opened from draft,
 * and hides the name and container otherwise. View lookup, the dot drawable and the font load
 * happen once per view binding. Each model bind stores the feed's selection in a field, and a
 * runnable posted 200 ms later writes that field into the views. If the badge already showed a
 * different non-empty name, the container and the name pulse first.
 */
package com.dalrario.kwik.detail.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DailySelection;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.DensityUtils;

public class CategoryPresenter extends Presenter<DetailFeed, DetailHolder> {
    /**
     * 2 dp converted to pixels once, when the class loads.
     */
    private static final int dotSize = DensityUtils.dpToPx(2.0F);
    private TextView categoryName;
    private TextView categoryOrderView;
    private TextView viewCountView;
    private LinearLayout categoryContainer;
    private Typeface typeface;
    private DailySelection selection;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        categoryName = findView(R.id.category_name);
        categoryContainer = findView(R.id.category_container);
        categoryOrderView = findView(R.id.category_order);
        viewCountView = findView(R.id.category_view_count);

        final Drawable drawable = DesignDrawables.ovalShape(R.color.color_ffffff);
        // setCompoundDrawables uses the drawable's bounds as given, so without this the dot would
        // have zero size and not be drawn.
        drawable.setBounds(0, 0, dotSize, dotSize);
        viewCountView.setCompoundDrawables(drawable, null, null, null);

        // Loaded once per view binding and applied to the order view each time showCategory runs.
        typeface =  Typeface.createFromAsset(Activities.getContext().getResources().getAssets(), "Teko-SemiBold.ttf");
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailHolder context) {
        super.onModelBound(model, context);
        // If any link in the feed → photo ext → daily selection chain is null, the else branch
        // hides the badge even for draft feeds.
        if (context.detail.fromDraft && model.feed != null && model.feed.mPhotoExt != null && model.feed.mPhotoExt.mDailySelection != null) {
            // This is the text left by the previous bind. It is empty on the first bind, so the
            // first category never pulses.
            String oldName = TextUtils.isEmpty(categoryName.getText()) ? "" : categoryName.getText().toString();
            selection = model.feed.mPhotoExt.mDailySelection;
            // pulse when switching from one category to another
            if (!TextUtils.isEmpty(oldName) && !TextUtils.equals(oldName, selection.mCategoryName)) {
                createPulseAnimator(categoryContainer).start();
                createPulseAnimator(categoryName).start();
            }
            // showCategory reads the field when it runs, so if another bind happens within the 200
            // ms, both runnables show the newer selection.
            categoryContainer.postDelayed(this::showCategory, 200);
        } else {
            categoryName.setVisibility(View.INVISIBLE);
            categoryContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showCategory() {
        categoryName.setText(selection.mCategoryName);
        categoryOrderView.setTypeface(typeface);
        categoryOrderView.setText(selection.mCategoryOrder);
        viewCountView.setText(String.valueOf(selection.mCategoryViewCount));
        categoryName.setVisibility(View.VISIBLE);
        categoryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Each axis goes 1.0→1.1 in 100 ms and repeats 3 times in reverse, giving four passes (about
     * 400 ms) that end back at 1.0.
     */
    private AnimatorSet createPulseAnimator(View view) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.f, 1.1f);
        animatorY.setDuration(100);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setRepeatCount(3);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.f, 1.1f);
        animatorX.setDuration(100);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        animatorX.setRepeatCount(3);

        AnimatorSet set = new AnimatorSet();
        // Neither animation depends on the other, so the set starts X and Y scaling together.
        set.play(animatorY);
        set.play(animatorX);
        return set;
    }
}
