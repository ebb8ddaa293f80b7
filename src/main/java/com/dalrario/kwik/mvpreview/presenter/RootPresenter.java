/*
 * Assembles the preview screen from its child presenters, pairing each one with a view id from the
 * layout. AutoPlayPresenter and ActionBarPresenter are added with 0 instead of an id.
 */
package com.dalrario.kwik.mvpreview.presenter;

import com.dalrario.kwik.mvpreview.R;

public final class RootPresenter extends PreviewPresenter {
  public RootPresenter() {
    addChild(0, new AutoPlayPresenter());
    addChild(R.id.play_layout, new PlayLayoutPresenter());
    addChild(R.id.recycler_view, new RecyclerPresenter());
    addChild(R.id.texture_view, new TexturePresenter());
    addChild(R.id.cover_view, new CoverPresenter());
    addChild(R.id.start_making_view, new StartMakingPresenter());
    addChild(R.id.library_view, new LibraryPresenter());
    addChild(R.id.buffer_view, new BufferPresenter());
    addChild(0, new ActionBarPresenter());
  }
}
