/*
 * Shows the language list as a two-column grid in a rounded card over a background layer. A tap on
 * the root view dismisses it. After loading, the list scrolls to the selected language. The enter
 * and exit animators grow the card out of, and shrink it back into, a small point near the
 * container's top-start corner while the background fades.
 */
package com.dalrario.kwik.homepage.language;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.adapter.LanguageListAdapter;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.kwik.homepage.language.wiget.LanguageItemSpacingDecoration;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

public class OldUserLanguageFragment extends BaseLanguageFragment {
    /**
     * Used as the corner radius of the card background.
     */
    private static final int itemSpacing = DensityUtils.dpToPx(8f);
    private static final int topInset = DensityUtils.dpToPx(25f);
    /**
     * Computed once when the class loads, from the status bar height of whatever activity is
     * current at that moment.
     */
    private static final int contentTopOffset = topInset + StatusBarUtils.getStatusBarHeight(Activities.getCurrentActivity());
    private View backgroundView;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language_select_for_old_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this::onDismissClicked);
        contentView = view.findViewById(R.id.content);
        // The card background is a rounded rect in one fill colour, with an 8 dp corner radius.
        contentView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_f5f5f5, itemSpacing));

        backgroundView = view.findViewById(R.id.background);


        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Overscroll glow and the scroll bar are turned off, and a decoration is added to space
        // the grid items.
        recyclerView.addItemDecoration(new LanguageItemSpacingDecoration());
    }

    private void onDismissClicked(View view) {
        // This starts the dismissal through the base class and then logs the language selection,
        // the same as a back press.
        this.performRefresh();
        setupRecyclerView();
    }


    @Override
    public void onFinishLoading(boolean empty, boolean error) {
        super.onFinishLoading(empty, error);
        List<LanguageItem> data = getPageLoader().getItems();
        // The default of 0 covers an empty list and a list with no selected item. Otherwise this
        // is the first selected index.
        int index = 0;
        for (int i = 0, count = data.size(); i < count; i++) {
            LanguageItem item = data.get(i);
            if (item.mIsSelected) {
                index = i;
                break;
            }
        }

        recyclerView.scrollToPosition(index);
    }

    @Override
    protected BaseRecyclerAdapter<LanguageItem> createAdapter() {
        return new LanguageListAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected Animator createEnterAnimator() {
        final ObjectAnimator alphaHolder = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0, 1);
        // These are integer halves of the container size. For example, with a 1080 by 2340
        // container, a 75 px top inset and a 60 px status bar, the X offset is 75 - 540 = -465 and
        // the Y offset is 135 - 1170 = -1035.
        float contentTopStart = topInset - container.getWidth() / 2;
        float contentTop = contentTopOffset - container.getHeight() / 2;
        // In RTL the horizontal offset is mirrored, so the card starts toward the right instead of
        // the left.
        float contentStart = ViewUtils.isRtl(contentView) ? -contentTopStart : contentTopStart;
        final ObjectAnimator tX = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, contentStart, 0);
        final ObjectAnimator tY = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentTop, 0);
        // The card starts at 4.2 percent of its size and at half opacity, while the background
        // fades in from fully clear.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 0.042f, 1);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 0.042f, 1);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.5f, 1f);
        AnimatorSet animator = new AnimatorSet();
        // All six animations run together, and the base class starts them after the first layout.
        animator.playTogether(alphaHolder, scaleX, scaleY, tX, tY, alpha);
        return animator;
    }

    @Override
    protected Animator createExitAnimator() {
        // This mirrors the enter animator with start and end values swapped. The base class
        // removes the fragment when it ends.
        final ObjectAnimator alphaHolder = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 1, 0);
        float contentTopStart = topInset - container.getWidth() / 2;
        float contentTop = contentTopOffset - container.getHeight() / 2;
        float contentStart = ViewUtils.isRtl(contentView) ? -contentTopStart : contentTopStart;
        final ObjectAnimator tX = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, contentStart);
        final ObjectAnimator tY = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, contentTop);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1, 0.042f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1, 0.042f);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0.5f);
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(alphaHolder, scaleX, scaleY, tX, tY, alpha);
        return animator;
    }
}
