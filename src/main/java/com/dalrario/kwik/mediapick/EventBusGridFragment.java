/*
 * Three-column grid of MediaCoverInfo items from PosterGalleryLoader. It relays pick and cancel
 * events from EventBus to the registered PickCallback listeners. It stays registered on the
 * default bus from onCreate to onDestroy, and it acts only on events whose activity is its own. On
 * resume it posts a GalleryPickedEvent carrying true, and on pause one carrying false.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.mediapick.adapter.GalleryPickAdapter;
import com.dalrario.kwik.mediapick.event.GalleryPickedEvent;
import com.dalrario.kwik.mediapick.event.MediaPickContext;
import com.dalrario.kwik.mediapick.event.MediaPickHost;
import com.dalrario.kwik.mediapick.listener.PickCallback;
import com.dalrario.kwik.mediapick.loader.PosterGalleryLoader;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventBusGridFragment extends GridFragment<MediaCoverInfo> {

  /**
   * A set, so a callback added twice is still notified once; no method here removes callbacks.
   */
  private Set<PickCallback> listeners = new HashSet<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pairs with unregister in onDestroy; events in between arrive on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected BaseRecyclerAdapter<MediaCoverInfo> createAdapter() {
    return new GalleryPickAdapter();
  }

  @Override protected PageList<?, MediaCoverInfo> createPageLoader() {
    return new PosterGalleryLoader();
  }

  public void addLoadListener(PickCallback listener) {
    this.listeners.add(listener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MediaPickContext event) {
    // The default bus delivers every posted event to every subscriber, so events from other
    // activities are dropped here.
    if (getActivity() != event.activity) {
      return;
    }

    // MediaPickContext goes to onPicked; the MediaPickHost handler below calls onCanceled instead.
    for (PickCallback listener : listeners) {
      listener.onPicked(event.options);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MediaPickHost event) {
    if (getActivity() != event.activity) {
      return;
    }

    for (PickCallback listener : listeners) {
      listener.onCanceled(event.options);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Posted after super.onResume; onPause posts the same event with false.
    EventBus.getDefault().post(new GalleryPickedEvent(getActivity(), true));
  }

  @Override public void onPause() {
    super.onPause();
    EventBus.getDefault().post(new GalleryPickedEvent(getActivity(), false));
  }
}
