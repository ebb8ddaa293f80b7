package com.dalrario.kwik.sticker.icon.tab;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.homepage.language.locale.LocalizedTextUtils;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.analytics.IconStickerLogger;
import com.dalrario.kwik.sticker.icon.event.StickerConfirmEvent;
import com.dalrario.kwik.sticker.icon.event.StickerSearchEvent;
import com.dalrario.kwik.sticker.icon.localmedia.LocalStickerListFragment;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerFragment;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerStore;
import com.dalrario.kwik.sticker.icon.search.StickerSearchFragment;
import com.dalrario.kwik.sticker.icon.ui.StickerListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sticker lists of the icon panel: recent stickers when there are any, one tab per sticker tab
 * of the app config, then the pictures on the device. The lists post their picks on the panel's
 * bus; a search asked for from a list opens over the tabs.
 */
public class IconStickerTabFragment extends TabFragment {
  /**
   * Not restored with the fragment; a recreated panel replaces this fragment with a new one.
   */
  private EventBus eventBus;

  public void setEventBus(EventBus eventBus) {
    this.eventBus = eventBus;
  }

  public EventBus getEventBus() {
    return eventBus;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.icon_sticker_tab_fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (eventBus == null) {
      return;
    }
    eventBus.register(this);
    addPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        IconStickerLogger.logTabClick(getTabTitle(position));
      }
    });
    view.findViewById(R.id.confirm_view).setOnClickListener(v -> onConfirmClick());
  }

  private void onConfirmClick() {
    IconStickerLogger.logEditSave();
    eventBus.post(new StickerConfirmEvent());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (eventBus != null) {
      eventBus.unregister(this);
    }
  }

  @Override
  protected List<TabItem> createTabs() {
    List<TabItem> tabs = new ArrayList<>();
    if (RecentStickerStore.hasRecent()) {
      tabs.add(createTab("recent", getString(R.string.icon_sticker_recent), RecentStickerFragment.class, null));
    }
    List<AppConfigResponse.StickerTab> stickerTabs = AppConfigStore.getStickerTabs();
    if (stickerTabs != null) {
      for (AppConfigResponse.StickerTab tab : stickerTabs) {
        tabs.add(createTab(tab.mTagId, LocalizedTextUtils.getLocalizedTitle(tab.mMultiLanguage),
            StickerListFragment.class, tab.mDefaultSearchKeyword));
      }
    }
    tabs.add(createTab("local", getString(R.string.gallery), LocalStickerListFragment.class, null));
    return tabs;
  }

  private static TabItem createTab(String key, String title, Class<? extends StickerListFragment> fragmentClass,
                                   String defaultSearchKeyword) {
    return new TabItem(new PagerSlidingTabStrip.TabInfo(key, title), fragmentClass,
        StickerListFragment.newArguments(key, defaultSearchKeyword));
  }

  /**
   * Posted by a list's entrance item; the search covers the tabs until SearchPresenter removes it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StickerSearchEvent event) {
    getChildFragmentManager().beginTransaction()
        .replace(R.id.icon_sticker_search_container, StickerSearchFragment.newInstance(event.keyword))
        .commitAllowingStateLoss();
  }
}
