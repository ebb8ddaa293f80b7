/*
 * Shows search suggestions for the text being typed. onSearchLog stores the keyword, passes it to
 * the SuggestTask page loader and schedules a DelayedRefresh on a main-thread handler. When that
 * refresh runs, KeywordInterceptor lets the load go ahead only for a new non-empty keyword, and it
 * scrolls the list back to the top. SearchTagEvent posts arriving over EventBus change the result
 * order on the same task. Pending refreshes are dropped on pause, on hide and when the view is
 * destroyed, and onDestroyView undoes the EventBus registration made in onViewCreated.
 */
package com.dalrario.kwik.search.suggest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchEventListener;
import com.dalrario.kwik.search.callback.SearchLogCallback;
import com.dalrario.kwik.search.model.SearchTagEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.widget.decoration.DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuggestFragment extends BaseRecyclerFragment<String> implements SearchLogCallback {
  /**
   * Latest keyword from onSearchLog; lastKeyword is the one the last permitted load used, and
   * KeywordInterceptor compares the two.
   */
  private String keyword;
  private String lastKeyword;
  /**
   * Bound to the main looper, so the delayed refresh runs on the UI thread;
   * removeCallbacksAndMessages(null) on it clears every pending refresh at once.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private Runnable refreshTask = new DelayedRefresh();
  private SearchEventListener searchCallback;

  @Override
  protected EmptyTipsFactory createTipsHelper() {
    return new EmptyTipsFactory() {
    };
  }

  @Override
  protected PageList createPageLoader() {
    return createTask();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);
    setupList();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dropping the queued refresh here keeps a load from starting while the fragment is paused.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  protected List<Interceptor> createInterceptors(Bundle args) {
    List<Interceptor> interceptors = super.createInterceptors(args);
    interceptors.add(new KeywordInterceptor());
    return interceptors;
  }

  @Override
  protected BaseRecyclerAdapter createAdapter() {
    // The listener is read only here, so addLoadListener has to be called before the adapter is
    // created for row taps to reach it.
    return new SuggestAdapter(searchCallback);
  }

  protected SuggestTask createTask() {
    return new SuggestTask();
  }

  @Override
  public void onSearchLog(String keyword,String source,int type, String tag) {
    this.keyword = keyword;
    // Without a loader the keyword is only stored, and no refresh is scheduled.
    if (pageLoader == null) {
      return;
    }
    SuggestTask task = (SuggestTask) pageLoader;
    task.setKeyword(keyword);
    // Debounce: only the last keyword typed within 400 ms triggers a reload
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(refreshTask, 400);
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }

  @Override
  public void onHiddenChanged(boolean flag) {
    super.onHiddenChanged(flag);
    // Only hiding cancels; showing the fragment again does not schedule a refresh by itself.
    if (flag) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SearchTagEvent event) {
    if (event == null) {
      return;
    }
    ((SuggestTask) pageLoader).setOrder(event.tag);
  }

  public void addLoadListener(SearchEventListener callback) {
    this.searchCallback = callback;
  }

  private void setupList() {
    DividerItemDecoration decoration = new DividerItemDecoration(Activities.getContext());
    decoration.setShowHeader(false);
    decoration.setShowFooter(false);
    decoration.setDivider(ResourceUtils.getDrawable(R.drawable.divider_search_result));
    getRecyclerView().addItemDecoration(decoration);
    getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
      float startY;

      // Hides the keyboard once the list is dragged noticeably
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN records the start point, and any later move more than 60 pixels from it, up
        // or down, hides the keyboard; returning false leaves the scrolling to the RecyclerView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          if (Math.abs(event.getY() - startY) > 60) {
            KeyboardUtils.hideKeyboard(getActivity());
          }
        }
        return false;
      }
    });
  }

  class DelayedRefresh implements Runnable {
    @Override
    public void run() {
      refresh();
    }
  }

  class KeywordInterceptor implements Interceptor {
    // Blocks loading for empty or unchanged keywords
    @Override
    public boolean intercept(int viewType) {
      if (TextUtils.isEmpty(keyword)) {
        return true;
      }
      if (TextUtils.equals(keyword, lastKeyword)) {
        return true;
      }
      // Recorded before the load, so typing the same keyword again, for example "cat" and then
      // "cat", is blocked until the text changes.
      lastKeyword = keyword;
      getRecyclerView().scrollToPosition(0);
      return false;
    }
  }
}
