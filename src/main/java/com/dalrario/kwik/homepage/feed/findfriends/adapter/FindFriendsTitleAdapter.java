/*
 * Supplies a header row showing one fixed title. createView builds a centered, clickable TextView
 * in code, with dp-based side and top margins and vertical padding. setPendingPosition attaches a
 * CityTagPresenter that holds the title from the constructor.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter.CityTagPresenter;
import com.dalrario.util.DensityUtils;

/**
 * @说明 发现好友的标题adapter
 */
public class FindFriendsTitleAdapter extends BaseRecyclerAdapter {
    // 边距
    private static final int sideMargin = DensityUtils.dpToPx(6f);
    /**
     * The three sizes are converted from dp once, when the class loads, and are shared by every
     * instance.
     */
    private static final int topMargin = DensityUtils.dpToPx(11.5f);
    // 上下padding
    private static final int verticalPadding = DensityUtils.dpToPx(8f);
    // 标题的文字
    private String title;

    public FindFriendsTitleAdapter(String title) {
        this.title = title;
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        // The view is created in code with no layout resource. No bottom margin is set, so rows
        // below it are spaced only by the 8dp bottom padding.
        TextView view = new TextView(parent.getContext());
        view.setClickable(true);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = sideMargin;
        layoutParams.leftMargin = sideMargin;
        layoutParams.topMargin = topMargin;
        view.setPadding(0, verticalPadding, 0, verticalPadding);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    protected BaseViewHolder setPendingPosition(int position) {
        BaseViewHolder baseViewHolder = new BaseViewHolder();
        baseViewHolder.addChild(0, new CityTagPresenter(title));
        return baseViewHolder;
    }
}
