package com.dalrario.kwik.settings.about.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.settings.R;

public class CopyRightPresenter extends Presenter {
    private View contentLayout;
    private TextView copyRightText;
    private View scrollView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.copyRightText = (TextView) findView(R.id.tv_copy_right);
        this.scrollView = findView(R.id.scrollview);
        this.contentLayout = findView(R.id.layout_content);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        // Heights are read in a layout callback because a view reports a measured height of 0
        // until it has been measured.
        this.copyRightText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the adjustment runs only once. Without this, the relayout
                // requested below would fire the listener again.
                CopyRightPresenter.this.copyRightText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int scrollViewHeight = CopyRightPresenter.this.scrollView.getMeasuredHeight();
                // Example: a scroll view of 1600 px and content of 1200 px give a top margin of
                // 400 px. If the content is as tall or taller, the margin is left untouched. The
                // cast below needs the text's parent to be a LinearLayout.
                int contentLayoutHeight = CopyRightPresenter.this.contentLayout.getMeasuredHeight();
                // Push the copyright text to the bottom when the content is shorter than the scroll view
                if (scrollViewHeight > contentLayoutHeight) {
                    ((LinearLayout.LayoutParams) CopyRightPresenter.this.copyRightText.getLayoutParams()).topMargin = scrollViewHeight - contentLayoutHeight;
                    // The new margin only takes effect on the next layout pass, which this asks
                    // the parent for.
                    CopyRightPresenter.this.copyRightText.getParent().requestLayout();
                }
            }
        });
    }
}
