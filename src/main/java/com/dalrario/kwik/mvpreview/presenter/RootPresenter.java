package com.dalrario.kwik.mvpreview.presenter;

import com.dalrario.kwik.mvpreview.R;

public final class RootPresenter extends PreviewPresenter {
  /**
   * Binds child presenters to their views. The ones added with 0 have no single view of their own.
   */
  public RootPresenter() {
    add(0, new AutoPlayPresenter());
    add(R.id.play_layout, new PlayLayoutPresenter());
    add(R.id.recycler_view, new RecyclerPresenter());
    add(R.id.texture_view, new TexturePresenter());
    add(R.id.cover_view, new CoverPresenter());
    add(R.id.start_making_view, new StartMakingPresenter());
    add(R.id.library_view, new LibraryPresenter());
    add(R.id.buffer_view, new BufferPresenter());
    add(0, new ActionBarPresenter());
  }
}
