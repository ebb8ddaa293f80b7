/*
 * Hosts the media pick page. It restores a TabModel from its arguments and wires that model, the
 * host activity, the child fragment manager and itself into a PickState. It then hands both to a
 * MediaPickPagePresenter bound to the inflated view. The order matters: the state is filled in
 * onCreate, the presenter gets its models in onViewCreated, and only then does onActivityCreated
 * ask the state to load the current tab. Through EventBus it hears video, photo and gallery events
 * from child pages of the same activity, shows or hides the tab bar, and remembers which tab type
 * the next log params should report.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.mediapick.event.GalleryPickedEvent;
import com.dalrario.kwik.mediapick.event.PhotoPickedEvent;
import com.dalrario.kwik.mediapick.event.VideoPickedEvent;
import com.dalrario.kwik.mediapick.controller.PickState;
import com.dalrario.kwik.mediapick.presenter2.MediaPickPagePresenter;
import com.dalrario.kwik.mediapick.state.TabModel;
import com.dalrario.kwik.mediapick.widget.MediaPickTabContainer;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPickFragment extends BaseFragment {
  private TabModel tabModel = new TabModel();
  private PickState pickState = new PickState();
  private Presenter<TabModel, PickState> presenter;
  private String pendingTabType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tabModel.restoreParams(getArguments());
    // The PickState holds this same TabModel instance, so the presenter and the state see one
    // shared model.
    pickState.pickState = tabModel;
    // The cast requires the host activity to be a HostActivity; any other host throws
    // ClassCastException.
    pickState.hostActivity = (HostActivity) getActivity();
    pickState.fragmentManager = getChildFragmentManager();
    pickState.fragment = this;

    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.media_pick_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new MediaPickPagePresenter();
    presenter.bind(view);
    presenter.setModel(tabModel, pickState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onViewCreated has given the presenter its models, so the presenter is ready when
    // the current tab loads.
    pickState.loadCurrentTab();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.destroy();
    // Registration happens once in onCreate, but onDestroyView can run again after the view is
    // recreated; the check skips unregistering when the fragment is no longer registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public int getPageSource() {
    return 17;
  }

  @Override
  public String getPageUrl() {
    return "ks://photo/pick";
  }

  @Override
  public int getPageType() {
    return 4;
  }

  @Override
  public LogParams getLogInfo() {
    String tabType;
    // A tab type set by a child event is reported once and then cleared, so the next call falls
    // back to the tab model.
    if (TextUtils.isEmpty(pendingTabType)) {
      // No tab reported by a child page: use the selected tab, or the first one
      MediaPickTabContainer.Tab firstTab = null;
      // The first selected tab wins; if none is selected the first tab is used, and an empty tab
      // list leaves firstTab null and reports "".
      for (MediaPickTabContainer.Tab tab : tabModel.tabs) {
        if (firstTab == null) {
          firstTab = tab;
        }
        if (tab.selected) {
          firstTab = tab;
          break;
        }
      }
      if (firstTab != null) {
        // Tabs are matched by title against the TabModel labels; for example a selected tab titled
        // with labelGallery reports "gallery", and an unknown title reports "".
        if (TextUtils.equals(TabModel.labelVideo, firstTab.title)) {
          tabType = "video";
        } else if (TextUtils.equals(TabModel.labelPhotograph, firstTab.title)) {
          tabType = "photo";
        } else if (TextUtils.equals(TabModel.labelGallery, firstTab.title)) {
          tabType = "gallery";
        } else {
          tabType = "";
        }
      } else {
        tabType = "";
      }
    } else {
      tabType = pendingTabType;
      pendingTabType = null;
    }
    return PassThroughLogs.buildLogParams(tabModel != null ? tabModel.passThroughParams : null).copy()
        .put("tab_type", tabType).build();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VideoPickedEvent event) {
    // Events are posted app-wide, so events from pages in another activity are ignored.
    if (pickState.hostActivity != event.activity) {
      return;
    }
    // Set on both the resume and pause events, so the next getLogInfo reports the child page that
    // last changed state.
    pendingTabType = "video";
    if (event.enabled) {
      // An alpha of 1 shows the bar fully opaque.
      showTab(1);
    } else {
      hideTab();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoPickedEvent event) {
    if (pickState.hostActivity != event.activity) {
      return;
    }
    pendingTabType = "photo";
    if (event.enabled) {
      showTab(1);
    } else {
      hideTab();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(GalleryPickedEvent event) {
    if (pickState.hostActivity != event.activity) {
      return;
    }
    pendingTabType = "gallery";
    if (event.enabled) {
      showTab(1);
    } else {
      hideTab();
    }
  }

  /** Shows the tab bar, at the given alpha, while a child page is resumed. */
  private void showTab(int alpha) {
    View tabs = getView() == null ? null : getView().findViewById(R.id.tabs);
    if (tabs != null) {
      tabs.setAlpha(alpha);
      tabs.setVisibility(View.VISIBLE);
    }
  }

  /**
   * INVISIBLE keeps the bar's layout space, so the content below does not shift when the bar
   * hides.
   */
  private void hideTab() {
    View tabs = getView() == null ? null : getView().findViewById(R.id.tabs);
    if (tabs != null) {
      tabs.setVisibility(View.INVISIBLE);
    }
  }
}
