/*
 * Drives the search screen. A SearchLayout input reports empty, changed, cleared and submitted
 * queries. This fragment reacts by toggling an assist overlay and switching two TabSwitchers: one
 * for the recommend and result content, one for the history and suggest lists. Queries reach a
 * fragment through forwardSearch, which only acts if that fragment implements SearchLogCallback.
 * On view creation it binds views, builds both switchers, fetches hot words as input hints, and
 * then applies any search passed in the launching intent.
 */
package com.dalrario.kwik.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.holder.EventMarker;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;
import com.dalrario.kwik.search.api.SearchApiProvider;
import com.dalrario.kwik.search.recommend.RecommendFragment;
import com.dalrario.kwik.search.fragment.SearchTabFragment;
import com.dalrario.kwik.search.suggest.SuggestFragment;
import com.dalrario.kwik.search.widget.SearchLayout;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseFragment implements
        View.OnClickListener, BackPressListener,
        SearchLayout.SearchListener {

  private ImageView backButton;
  private SearchLayout searchLayout;
  private View assistLayout;

  private TabSwitcher mainSwitcher;
  private TabSwitcher assistSwitcher;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: setupTabs registers searchLayout as a load listener, so views must be bound
    // first, and applyIntentParams needs mainSwitcher to exist.
    bindViews(view);
    bindClickListeners();
    loadHotWords();
    applyIntentParams();
  }

  @Override
  public int getPageSource() {
    return 210;
  }

  public int getCategory() {
    return 8;
  }

  @Override
  public int getTabIndex() {
    return 2;
  }

  @Override
  public String getPageName2() {
    return super.getPageName2();
  }

  @Override
  public void onPause() {
    super.onPause();
    searchLayout.clearFocus();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The EventMarker is posted on every resume while the contacts permission is held, not just
    // the first time.
    if (PermissionChecker.isPermissionGranted(getContext(), Manifest.permission.READ_CONTACTS)) {
      EventBus.getDefault().post(new EventMarker());
    }
  }

  @Override
  public void onClick(View v) {
    // The back button first lets the search layout consume the press; only when it doesn't is the
    // activity finished, matching onBackPressed.
    if (v.getId() == R.id.search_back_btn && !searchLayout.consumeBack()) {
      getActivity().finish();
    }
  }

  @Override
  public void onEmptyQuery() {
    // With an empty query the overlay shows the history list above the result tab, and the history
    // fragment receives an empty search with type 2.
    assistLayout.setVisibility(View.VISIBLE);
    showResultTab(null);
    showHistoryTab(null);
    assistSwitcher.forwardSearch("SearchHistoryFragment", "", null, 2, "");
  }

  @Override
  public void onQueryChanged(String queryUnicode) {
    // Every edit forwards the current text to the suggest fragment as the query, with type 3 and a
    // null second query argument.
    assistLayout.setVisibility(View.VISIBLE);
    showSuggestTab(null);
    assistSwitcher.forwardSearch("SearchSuggestFragment", queryUnicode, null, 3, "");
  }

  @Override
  public void onClear(boolean forReal) {
    // Clearing hides the overlay and returns the main area to recommendations; forReal is not
    // consulted.
    assistLayout.setVisibility(View.GONE);
    showRecommendTab(null);
  }

  @Override
  public void onSearch(String searchKey, String queryUnicode, int type, String usrId) {
    // type 2 is a search started from the history list
    if (type == 2) {
      // Before the search runs, a list-package event of type 12 named search_history is reported
      // with action 1.
      ElementPackage searchSugHisListPackage = new ElementPackage();
      searchSugHisListPackage.type = 12;
      searchSugHisListPackage.name = "search_history";
      LogReporter.get().setAction(1).setListPackage(searchSugHisListPackage).report();
    }
    assistLayout.setVisibility(View.GONE);
    showSearchResult(searchKey, queryUnicode, type, usrId);
  }

  @Override
  public boolean onBackPressed() {
    return searchLayout.consumeBack();
  }

  /**
   * Starts a search from the launching intent, but only when the extras carry both a tab id and a
   * keyword. In that case it pre-selects that tab through a select_tab_id argument, simulates
   * focus on the input, fills in the keyword and submits with the given source and type 5. A
   * missing intent, missing params or an empty field leaves the screen untouched.
   */
  private void applyIntentParams() {
    Intent intent = getActivity().getIntent();
    if(intent == null) return;
    SearchIntentParams params = intent.getParcelableExtra("search_intent_params");
    if(params == null || TextUtils.isEmpty(params.mTabId) || TextUtils.isEmpty(params.mKeyword)) return;
    Bundle args = new Bundle();
    args.putString("select_tab_id", params.mTabId);
    // The tab id reaches the result fragment as an argument that is merged in before the fragment
    // is shown.
    showResultTab(args);
    // The focus-change handler is called directly with hasFocus true, as if the input had gained
    // focus, before the keyword is set.
    searchLayout.onFocusChange(searchLayout, true);
    searchLayout.setSearchKeyword(params.mKeyword);
    searchLayout.submitSearch(params.mSource, 5);
  }

  /**
   * The search layout gets this fragment as its listener, so its callbacks land in onEmptyQuery,
   * onQueryChanged, onClear and onSearch.
   */
  private void bindViews(View contentView) {
    backButton = (ImageView) contentView.findViewById(R.id.search_back_btn);
    ActionBarStyler.applyDefaultIcon(backButton);

    searchLayout = (SearchLayout) contentView.findViewById(R.id.search_layout);
    searchLayout.setSearchListener(this);
    searchLayout.setSearchHint(ResourceUtils
            .getFormattedString(R.string.search));

    assistLayout = contentView.findViewById(R.id.search_assist_layout);
  }

  /**
   * Requests hot queries with argument 0 and maps the response through ResponseMapFunction.
   * Results are delivered on the main thread, where the keywords become the input's hints in list
   * order.
   */
  private void loadHotWords() {
    SearchApiProvider.getService().getHotQueries(0)
        .map(new ResponseMapFunction<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(new Consumer<HotWordsResponse>() {
          @Override public void accept(HotWordsResponse response) {
            // The array is sized from mHotWords, so an empty list passes an empty array to
            // setSearchHints.
            String[] hintsArray = new String[response.mHotWords.size()];
            for (int i = 0; i < response.mHotWords.size(); ++i) {
              hintsArray[i] = response.mHotWords.get(i).mKeyword;
            }

            searchLayout.setSearchHints(hintsArray);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            // Without hot words the default search hint stays.
          }
        });
  }

  /**
   * Besides attaching the back button listener, this builds both tab switchers, which requires
   * searchLayout to be bound already.
   */
  private void bindClickListeners() {
    backButton.setOnClickListener(this);
    setupTabs();
  }

  /**
   * The main switcher puts recommend and result fragments in search_container_layout with
   * recommend visible first. The assist switcher puts history and suggest in the overlay with a
   * null default key, so both stay hidden until showTab picks one.
   */
  private void setupTabs() {
    Map<String, Fragment> fragments = new HashMap<>();
    fragments.put("SearchRecommendFragment", new RecommendFragment());
    fragments.put("SearchResultTabFragment", new SearchTabFragment());
    mainSwitcher = new TabSwitcherImpl(getChildFragmentManager(), R.id.search_container_layout);
    mainSwitcher.init(fragments, "SearchRecommendFragment");

    // The fully qualified name is needed because this class shares the simple name SearchFragment;
    // that instance serves as the history tab.
    com.dalrario.kwik.search.ui.SearchFragment historyFragment = new com.dalrario.kwik.search.ui.SearchFragment();
    historyFragment.addLoadListener(searchLayout);
    SuggestFragment suggestFragment = new SuggestFragment();
    suggestFragment.addLoadListener(searchLayout);
    Map<String, Fragment> assists = new HashMap<>();
    assists.put("SearchHistoryFragment", historyFragment);
    assists.put("SearchSuggestFragment", suggestFragment);
    assistSwitcher = new TabSwitcherImpl(getChildFragmentManager(), R.id.search_assist_layout);
    assistSwitcher.init(assists, null);
  }

  private void showResultTab(Bundle args) {
    mainSwitcher.showTab("SearchResultTabFragment", args);
  }

  private void showRecommendTab(Bundle args) {
    mainSwitcher.showTab("SearchRecommendFragment", args);
  }

  /**
   * History and suggest share the overlay container, so showing one hides the other.
   */
  private void showSuggestTab(Bundle unused) {
    assistSwitcher.showTab("SearchSuggestFragment", unused);
  }

  private void showHistoryTab(Bundle unused) {
    assistSwitcher.showTab("SearchHistoryFragment", unused);
  }

  private void showSearchResult(String searchKey, String queryUnicode, int type, String usrId) {
    // Search callbacks that arrive while this fragment is not added are dropped.
    if (!isAdded()) {
      return;
    }
    mainSwitcher.forwardSearch("SearchResultTabFragment", searchKey, queryUnicode, type, usrId);
  }
}
