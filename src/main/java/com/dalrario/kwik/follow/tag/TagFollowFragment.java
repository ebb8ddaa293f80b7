/*
 * Lists the user's followed tags from a paging loader and filters them locally by the search
 * keyword. The adapter's list can be a subset of the loader's list, and the empty tip follows the
 * adapter's size. Follow-state events from the event bus update the matching visible row, or the
 * loader item the filter hides. A followed tag found in neither list is added at the top of the
 * loader, and the adapter is then refilled from the loader.
 */
package com.dalrario.kwik.follow.tag;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.event.TagFollowEvent;
import com.dalrario.kwik.follow.search.SearchFilter;
import com.dalrario.kwik.follow.tag.list.TagListLoader;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.model.Tag;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.StringUtils2;
import com.dalrario.widget.diff.AdapterUpdateCallback;
import com.dalrario.widget.diff.ListDiffCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagFollowFragment extends BaseRecyclerFragment<TagFollowItem> implements SearchActionBar.OnSearchListener {
    /**
     * Case-insensitive substring test on the tag name; for example, name "Food Trip" matches
     * keyword "TRIP" but not "trips".
     */
    private SearchFilter<TagFollowItem> mFilter = new SearchFilter<TagFollowItem>() {
        @Override
        protected boolean matches(TagFollowItem item, String subString) {
            return StringUtils2.toLower(item.tag.mName).contains(StringUtils2.toLower(subString));
        }
    };
    /**
     * Null or empty until a query arrives; while it is empty, finished page loads do not re-apply
     * the filter.
     */
    private String mKeyword;

    @Override
    public void onResume() {
        super.onResume();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isLoadEnabled() {
        // The tags come from the server's pages; the search only filters them here.
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<TagFollowItem> createAdapter() {
        return new TagAdapter();
    }

    @Override
    protected PageList<?, TagFollowItem> createPageLoader() {
        return new TagListLoader();
    }

    @Override
    public void onFinishLoading(boolean allData, boolean empty) {
        // While a keyword is set, the filter is re-applied after each load, so newly arrived tags
        // are filtered too.
        super.onFinishLoading(allData, empty);
        if (!TextUtils.isEmpty(this.mKeyword)) {
            setupRefreshLayout();
        }
    }

    @Override
    public void onSearchOpened() {
        // Pull-to-refresh is turned off while the search is open and back on when the search
        // closes.
        getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onSearchClosed() {
        getRefreshLayout().setEnabled(true);
    }

    @Override
    public void onQueryChanged(String keyword) {
        this.mKeyword = keyword;
        // Each keyword change filters at once and then updates the empty tip.
        setupRefreshLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagFollowEvent event) {
        // An event with an empty name changes nothing.
        if (!TextUtils.isEmpty(event.name)) {
            List<TagFollowItem> tagItems = getAdapter2().getItems();
            if (tagItems == null) {
                return;
            }
            Tag tag = new Tag(event.tagId, event.name, event.picUrl, 0);
            TagFollowItem tagItem = new TagFollowItem(tag);
            // The match depends on TagFollowItem.equals for tags built from the event fields.
            int index = tagItems.indexOf(tagItem);
            if (index != -1) {
                // The item is changed in place, and notifyItemChanged redraws only that row.
                tagItems.get(index).followed = event.followed;
                getAdapter2().notifyItemChanged(index);
                return;
            }
            // A loaded tag hidden by the search filter is updated in place in the loader's list.
            int loaderIndex = getPageLoader().getItems().indexOf(tagItem);
            if (loaderIndex != -1) {
                getPageLoader().getItems().get(loaderIndex).followed = event.followed;
                return;
            }
            // A newly followed tag is put at the top of the list
            if (event.followed) {
                // Inserted at index 0 of the loader's list; performRefresh then copies the whole
                // loader list into the adapter, and setupRecyclerView updates the empty tip.
                getPageLoader().add(0, tagItem);
                performRefresh();
                setupRecyclerView();
            }
        }
    }

    private void setupRecyclerView() {
        // The tip is shown for an empty adapter list and hidden otherwise.
        if (getAdapter2().getItems().isEmpty()) {
            getTipsHelper().showEmpty();
        } else {
            getTipsHelper().hideEmpty();
        }
    }

    private void setupRefreshLayout() {
        this.mFilter.applyFilter(this, this.mKeyword);
        setupRecyclerView();
    }

    private void performRefresh() {
        // The diff must be computed before the adapter's list is replaced, because it compares the
        // old adapter items with the loader items; true turns on move detection.
        DiffUtil.DiffResult res = DiffUtil.calculateDiff(new ListDiffCallback<>(getAdapter2().getItems(), getPageLoader().getItems()), true);
        AdapterUpdateCallback callback = new AdapterUpdateCallback(getAdapter2(), null);
        // The same list object is cleared and refilled, and the earlier diff is then dispatched,
        // so the adapter animates from the old contents to the new.
        getAdapter2().getItems().clear();
        getAdapter2().getItems().addAll(getPageLoader().getItems());
        res.dispatchUpdatesTo(callback);
        callback.finish();
    }
}
