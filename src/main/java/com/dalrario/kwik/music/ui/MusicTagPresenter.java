/*
 * Shows a tag entrance icon on music rows, hidden for type 6 music. A tap opens the tag page built
 * by TagModuleBridge for the row's music and reports the click with the secondary flag, which the
 * adapter sets to true on secondary pages.
 */
package com.dalrario.kwik.music.ui;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.MusicEventReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.music.R;

public class MusicTagPresenter extends BaseViewHolder<Music> {
  ImageView tagEntranceView;

  private boolean secondary;

  /**
   * Without an argument, clicks are reported as not secondary.
   */
  public MusicTagPresenter() {
    this(false);
  }

  public MusicTagPresenter(boolean secondary) {
    this.secondary = secondary;
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    bindViews(getView());
    tagEntranceView.setImageDrawable(
        DesignDrawables.selectableStateNoPress(
            R.drawable.ic_universal_hamburger,
            R.color.color_000000_alpha_38,
            R.color.color_f9d50e,
            false
        )
    );
  }

  @Override
  protected void onModelBound(Music model, RecyclerViewHolderBase.ItemBindParams params) {
    // Type 6 is the same value MusicCoverPresenter treats as a local file path; such rows offer no
    // tag entry.
    if (model.mType == 6) {
      tagEntranceView.setVisibility(View.GONE);
    } else {
      tagEntranceView.setVisibility(View.VISIBLE);
    }
  }

  private void bindViews(View root) {
    tagEntranceView = root.findViewById(R.id.musicTagEntrance);
    tagEntranceView.setOnClickListener(v -> onTagClicked(v));
  }

  private void onTagClicked(View v) {
    openTagPage();
  }

  void openTagPage() {
    MusicTagIntentParams params = new MusicTagIntentParams();
    params.mMusic = getModel();
    getActivity().startActivity(ModuleLoader.getModule(TagModuleBridge.class).buildTagMusicIntent(params));
    // The click is reported after the tag activity starts, with the position from the current bind
    // parameters.
    MusicEventReporter.reportMusicTagClick(secondary, getModel(), getContext2().getPosition());
  }

}
