/*
 * Adapter for a recommendation list that mixes user cards with other view items, placing a default
 * list from RecommendUtils ahead of the supplied tabs. Rows holding a QUser get the user layout
 * and the composite UserItemPresenter; every other row gets the platform layout and
 * PlatformPresenter. While attached to a RecyclerView it listens on the default EventBus for
 * RecommendEvent. On each event it removes the matching row and posts CancelMarker once the list
 * is empty or holds one ViewItem alone.
 */
package com.dalrario.kwik.pymk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.holder.CancelMarker;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.pymk.adapter.presenter.PlatformPresenter;
import com.dalrario.kwik.pymk.adapter.presenter.UserItemPresenter;
import com.dalrario.kwik.pymk.event.RecommendEvent;
import com.dalrario.kwik.util.RecommendUtils;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAdapter extends BaseRecyclerAdapter {
    /**
     * Bound to the main looper, so list removal and the notify call run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String source;
    private final PymkLogger listener;
    private final int type;

    public RecommendAdapter(int type, String source, PymkLogger listener) {
        this.type = type;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Subscription lasts only while attached; onDetachedFromRecyclerView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The value 1 means a user row and 2 means anything else; createView and
        // setPendingPosition branch on these same two values.
        return (getTabItem(position) instanceof QUser) ? 1 : 2;
    }

    @Override
    public void setTabs(List tabs) {
        // The default entries come first, so the caller's items start after them, and the caller's
        // list itself is not modified.
        List<Object> items = new ArrayList<>();
        items.addAll(RecommendUtils.getDefaultRecommendList());
        items.addAll(tabs);
        super.setTabs(items);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return ViewUtils.inflateView(parent, R.layout.list_item_recommend_user_item);
        }
        return ViewUtils.inflateView(parent, R.layout.list_item_recommend_platform_item);
    }

    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        if (viewType == 1) {
            // Each user row gets its own presenter, which passes type, source and listener down to
            // its child presenters.
            return new UserItemPresenter(this.type, this.source, this.listener);
        }
        return new PlatformPresenter();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RecommendEvent event) {
        if (event != null && event.data != null) {
            if (event.data instanceof ViewItem) {
                // Closing a non-user item counts as a close: the stored counter goes up by one and
                // the time is saved.
                CachedLoginInfo.setContactCloseCount(CachedLoginInfo.getContactCloseCount() + 1);
                CachedLoginInfo.setContactLastCloseTime(System.currentTimeMillis());
            }
            // indexOf uses the items' equals, so the event must carry the same object or an equal
            // one for a row to be removed.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int index = RecommendAdapter.this.getItems().indexOf(event.data);
                    if (index >= 0) {
                        RecommendAdapter.this.getItems().remove(index);
                        RecommendAdapter.this.notifyItemRemoved(index);
                        // Example: if removing a user leaves only one ViewItem, size is 1 and that
                        // item is a ViewItem, so CancelMarker is posted.
                        if (RecommendAdapter.this.getItems().size() == 0 || (RecommendAdapter.this.getItems().size() == 1 && (RecommendAdapter.this.getItems().get(0) instanceof ViewItem))) {
                            EventBus.getDefault().post(new CancelMarker());
                        }
                    }
                }
            });
        }
    }
}
