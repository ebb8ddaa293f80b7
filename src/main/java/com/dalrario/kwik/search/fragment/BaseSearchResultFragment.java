/*
 * Base for search result list fragments: it takes the search parameters through onSearchStat,
 * keeps them in fields, and pushes them into the page list that a subclass builds in
 * createSearchPageList. That page list must also implement SearchViewCallback. Parameters that
 * arrive before the page list exists are replayed when createPageLoader builds it; later ones are
 * pushed at once and followed by refresh(). QueryChangeInterceptor, added last among the
 * interceptors, compares query with lastQuery, and onError clears lastQuery so a failed query can
 * pass again. After the view is created, a divider decoration is added and a start divider view is
 * kept, to be added as a header after a first page that has items.
 */
package com.dalrario.kwik.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NetworkErrorInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TabInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.KeywordProvider;
import com.dalrario.kwik.search.callback.SearchStatCallback;
import com.dalrario.kwik.search.callback.SearchViewCallback;
import com.dalrario.kwik.search.model.SearchTagEvent;
import com.dalrario.kwik.search.tags.SearchTags;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSearchResultFragment<T> extends BaseRecyclerFragment<T> implements KeywordProvider, SearchStatCallback {
  /**
   * Set only in createPageLoader; while it is null, onSearchStat only stores the parameters and
   * does not refresh.
   */
  protected SearchViewCallback searchList;

  /**
   * Built by onPullToRefresh during onViewCreated; when a subclass returns null, no header is ever
   * added.
   */
  private View startDivider;

  protected String source;

  protected String query;

  /**
   * Holds the query that QueryChangeInterceptor last let through; onError resets it to "".
   */
  protected String lastQuery;

  protected int searchType;

  protected String channel;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initItemDecoration();
  }

  @Override
  protected PageList<?, T> createPageLoader() {
    PageList<?, T> pageList = createSearchPageList();
    // A page list without SearchViewCallback fails here with an error, not later when parameters
    // are pushed.
    if (pageList instanceof SearchViewCallback) {
      this.searchList = (SearchViewCallback)pageList;
      // Replays the parameters from an onSearchStat call that ran before the page list existed;
      // with an empty query nothing is pushed.
      if (!TextUtils.isEmpty(this.query)) {
        this.searchList.setKeyword(this.source);
        this.searchList.onKeywordChanged(this.query);
        this.searchList.setPosition(this.searchType);
        this.searchList.onKeywordSubmit(this.channel);
      } 
      return pageList;
    } 
    throw new ExceptionInInitializerError("Search page list must implement SearchPageList");
  }

  @Override
  public void onSearchStat(String query, String channel, int searchType, String source) {
    this.source = source;
    this.query = query;
    this.searchType = searchType;
    this.channel = channel;
    if (this.searchList != null) {
      this.searchList.setKeyword(source);
      this.searchList.onKeywordChanged(query);
      this.searchList.setPosition(searchType);
      this.searchList.onKeywordSubmit(channel);
      refresh();
    } 
    // Posted on every call, even while the page list is null, carrying this fragment's
    // getKeyword() value.
    EventBus.getDefault().post(new SearchTagEvent(getKeyword()));
  }

  @Override
  public void onError(boolean firstPage, Throwable error) {
    error.printStackTrace();
    super.onError(firstPage, error);
    // "" differs from any non-empty query, so retrying the same query gets past
    // QueryChangeInterceptor again.
    this.lastQuery = "";
  }

  @Override
  public void onFinishLoading(boolean firstPage, boolean fromCache) {
    super.onFinishLoading(firstPage, fromCache);
    // The divider is added only after a first page that returned items, and the containsHeader
    // check keeps it to one copy across refreshes.
    if (firstPage && !CollectionUtils.isEmpty(getPageLoader().getItems()) && this.startDivider != null && !getWrapperAdapter().containsHeader(this.startDivider))
      getWrapperAdapter().addHeader(this.startDivider); 
  }

  protected View onPullToRefresh() {
    return ViewUtils.inflateView(getContext(), R.layout.divider_search_result_start);
  }

  @Override
  protected List<Interceptor> createInterceptors(Bundle savedInstanceState) {
    List<Interceptor> list = new ArrayList<Interceptor>();
    list.add(new PageLoadInterceptor(this));
    list.add(new NoDataInterceptor(this));
    list.add(new NetworkErrorInterceptor(this));
    list.add(new TabInterceptor(this));
    list.add(new TipsInterceptor(this));
    list.add(new QueryChangeInterceptor());
    return list;
  }

  /**
   * Subclasses may return null to add no decoration, which initItemDecoration checks; here the
   * footer divider is turned off.
   */
  protected RecyclerView.ItemDecoration performRefresh() {
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Activities.getContext());
    dividerItemDecoration.setShowFooter(false);
    dividerItemDecoration.setDivider(ResourceUtils.getDrawable(R.drawable.divider_search_result));
    return dividerItemDecoration;
  }

  protected abstract PageList<?, T> createSearchPageList();

  private void initItemDecoration() {
    RecyclerView.ItemDecoration decoration = performRefresh();
    if (decoration != null)
      getRecyclerView().addItemDecoration(decoration); 
    this.startDivider = onPullToRefresh();
  }

  public String setupRecyclerView() {
    return this.query;
  }

  public int setupRefreshLayout() {
    return SearchTags.normalizeType(this.searchType);
  }

  // Lets a load through only once per new query and scrolls back to the top for it.
  class QueryChangeInterceptor implements Interceptor {
    @Override
    public boolean intercept(int position) {
      // An empty query, or one equal to lastQuery, returns true; only a new non-empty query is
      // recorded, scrolls the list to position 0 and returns false.
      if (TextUtils.isEmpty(BaseSearchResultFragment.this.query))
        return true; 
      if (TextUtils.equals(BaseSearchResultFragment.this.query, BaseSearchResultFragment.this.lastQuery))
        return true; 
      BaseSearchResultFragment.this.lastQuery = BaseSearchResultFragment.this.query;
      BaseSearchResultFragment.this.getRecyclerView().scrollToPosition(0);
      return false;
    }
  }
}
