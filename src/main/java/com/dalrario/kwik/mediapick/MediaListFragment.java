/*
 * Shows a grid of videos found in the directory named by the "key_path" argument, with
 * pull-to-refresh turned off. The fragment owns one ItemCheckDispatcher that it hands to the
 * VideoPickAdapter and to which outside listeners attach through addSelectionListener, so checks
 * made in the grid reach them. In pick modes 1 and 6 it enables that dispatcher and pads the list
 * bottom by the panel height. On resume and pause it posts a VideoPickedEvent carrying its
 * activity and true or false, which MediaPickFragment uses to show or hide its tab bar.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.mediapick.adapter.VideoPickAdapter;
import com.dalrario.kwik.mediapick.controller.ItemCheckDispatcher;
import com.dalrario.kwik.mediapick.event.VideoPickedEvent;
import com.dalrario.kwik.mediapick.listener.ItemCheckListener;
import com.dalrario.kwik.mediapick.loader.MediaListLoader;
import com.dalrario.kwik.model.Media;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.util.MediaUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.List;

public class MediaListFragment extends GridFragment<Media> {
  private ItemCheckDispatcher pickModel = new ItemCheckDispatcher();
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    int panelHeight;
    // The arguments must hold MediaPickIntentParams under "key_intent_params"; a missing bundle or
    // value fails here or on the next line with a NullPointerException.
    MediaPickIntentParams params = getArguments().getParcelable("key_intent_params");
    // These pick modes show the selection panel below the list
    if (params.mode == 1 || params.mode == 6) {
      panelHeight = ResourceUtils.getDimensionPixelSize(R.dimen.image_select_panel_height);
      pickModel.enabled = true;
    } else {
      panelHeight = 0;
    }
    // The panel height is added to the existing bottom padding, so layout padding is kept: for
    // example 8px plus a 120px panel gives 128px, and other modes add 0.
    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
        recyclerView.getPaddingRight(), recyclerView.getPaddingBottom() + panelHeight);
  }

  @Override
  protected BaseRecyclerAdapter<Media> createAdapter() {
    return new VideoPickAdapter(pickModel);
  }

  @Override
  protected PageList<?, Media> createPageLoader() {
    return new MediaListLoader() {
      @Override
      protected Observable<List<Media>> fetchMediaList() {
        Bundle args = getArguments();
        // A missing argument bundle passes a null directory on to loadVideos.
        String dir = args == null ? null : args.getString("key_path");
        return MediaUtils.loadVideos(dir, null);
      }
    };
  }

  /**
   * Listeners join the same dispatcher the adapter was built with, so they see item checks made in
   * the grid.
   */
  public void addSelectionListener(ItemCheckListener listener) {
    pickModel.addListener(listener);
  }

  @Override
  public boolean isRefreshEnabled() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The activity is sent along so only the MediaPickFragment in this same activity reacts to the
    // event.
    EventBus.getDefault().post(new VideoPickedEvent(getActivity(), true));
  }

  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().post(new VideoPickedEvent(getActivity(), false));
  }
}
