/*
 * Searches tags for the current keyword, requesting 30 results per page through a
 * RetrofitPageList. After each load it checks whether any loaded item is marked as a match. If
 * none is, it puts a synthetic create-tag item at the top before the base class finishes the load.
 * setKeyword cancels the running request, stores the keyword and refreshes. ResultAdapter reads
 * getKeyword and isCreateItemAdded when it logs clicks.
 */
package com.dalrario.kwik.tag.search.result;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.response.SearchTagsResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.networking.page.BasePageList;
import com.dalrario.networking.page.PageList;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

public class ResultFragment extends BaseRecyclerFragment<TagItem> {

    /**
     * setKeyword never stores a null or empty value, so once set the keyword always has text.
     */
    private String keyword = "";
    private boolean initialized = false;
    /**
     * This flag is only ever set to true, so once a create item has been added it stays true for
     * later loads.
     */
    private boolean createItemAdded = false;

    @Override
    protected PageList createPageLoader() {
        return createSearchPager();
    }

    @Override
    protected BaseRecyclerAdapter<TagItem> createAdapter() {
        return new ResultAdapter();
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new RecyclerTipsHelper(this);
    }

    protected BasePageList<SearchTagsResponse, TagItem> createSearchPager() {
        return new RetrofitPageList<SearchTagsResponse, TagItem>() {
            @Override
            protected Observable<SearchTagsResponse> createRequest() {
                // The keyword is read when each request is built, so a refresh after setKeyword
                // searches the new value; the two middle arguments are passed as null.
                return ServiceRegistry.getApiService()
                        .searchTags(keyword, null,null, 30)
                        .map(new ResponseMapFunction<>());
            }
        };
    }

    @Override
    protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
        List<Interceptor> interceptors = super.createInterceptors(savedInstanceState);
        interceptors.add(i -> showTipOnce(i));
        return interceptors;
    }

    /**
     * Only the first call returns true, and it flips the flag; every later call returns false. The
     * reason argument is ignored.
     */
    private boolean showTipOnce(int reason) {
        if (!initialized) {
            initialized = true;
            return true;
        }
        return false;
    }

    @Override
    public void onFinishLoading(boolean empty, boolean error) {
        boolean isMatched = false;
        // The scan stops at the first null entry.
        for (TagItem item : getPageLoader().getItems()) {
            if (item == null) {
                break;
            }
            if (item.mIsMatch) {
                isMatched = true;
                break;
            }
        }

        // This runs on every finished load, including empty and failed ones. For example, a search
        // for "cat" with no matching item puts a create item named "cat" at index 0, before super
        // lets the list show it.
        if (!isMatched) {
            createItemAdded = true;
            TagItem creatItem = new TagItem();
            creatItem.mTag = keyword;
            creatItem.isCreateItem = true;
            getPageLoader().add(0, creatItem);
        }
        super.onFinishLoading(empty, error);
    }

    public void setKeyword(String keyword) {
        // TextUtils.isEmpty covers both null and "", so such calls keep the old keyword and start
        // no load.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Any in-flight request for the old keyword is cancelled before the keyword changes and
        // refresh starts a new one.
        if (getPageLoader() instanceof RetrofitPageList) {
            getPageLoader().cancel();
        }
        this.keyword = keyword;
        refresh();
    }

    public void resetAndReload() {
        // Clearing needs both the loader and the adapter; if either is null, nothing happens, and
        // no new load is started here.
        if (getPageLoader() != null && getAdapter2() != null) {
            getPageLoader().clear();
            getAdapter2().clearItems();
            getAdapter2().notifyDataSetChanged();
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isCreateItemAdded() {
        return createItemAdded;
    }
}
