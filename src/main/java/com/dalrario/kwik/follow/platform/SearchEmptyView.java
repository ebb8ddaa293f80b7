/*
 * Builds the empty state for a search list. The constructor inflates it once against the parent's
 * context and fills it. showEmpty and hideEmpty then ask TipsManager to attach or detach that same
 * view on the parent. Inside it, a vertical list of recommended platforms is shown through
 * PlatformAdapter, above a tinted placeholder icon and a prompt title.
 */
package com.dalrario.kwik.follow.platform;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.util.RecommendUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;

public class SearchEmptyView implements EmptyTipsFactory {
    private View emptyView;
    private final View parentView;

    public SearchEmptyView(View parent) {
        parentView = parent;
        inflateEmptyView();
    }

    @Override
    public void showEmpty() {
        TipsManager.showTips(parentView, emptyView);
    }

    @Override
    public void hideEmpty() {
        TipsManager.hideTips(parentView, emptyView);
    }

    /**
     * Called from the constructor, so emptyView is already set before showEmpty or hideEmpty can
     * run; the recycler is wired right after inflation.
     */
    private void inflateEmptyView() {
        emptyView = ViewUtils.inflateView(parentView.getContext(), R.layout.layout_my_list_search_empty_view);
        setupRecyclerView();
        TextView emptyTitle = (TextView) emptyView.findViewById(R.id.searchEmptyTitle);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.searchEmptyIcon);
        emptyIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_person,
                R.color.color_000000_alpha_12));
        // An empty argument array means the string is formatted with no substitutions.
        emptyTitle.setText(ResourceUtils.getFormattedString(R.string.empty_prompt, new Object[0]));
    }

    private void setupRecyclerView() {
        RecyclerView view = (RecyclerView) emptyView.findViewById(R.id.searchEmptyRecyclerView);
        view.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        PlatformAdapter adapter = new PlatformAdapter();
        view.setAdapter(adapter);
        // The recommend list is handed over once, at construction, and notifyDataSetChanged then
        // draws its rows.
        adapter.setTabs(RecommendUtils.getRecommendList());
        adapter.notifyDataSetChanged();
    }
}
