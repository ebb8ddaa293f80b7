/*
 * Opens a music effect bottom sheet from a toolbar button. The chosen effect is stored on the
 * draft and announced with a MusicEffectChangeEvent. The sheet's show and dismiss are posted as a
 * PanelSwitchEvent carrying 1 and 2, so other presenters can react when the panel opens or closes.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.musiceffect.MusicEffectDialog;
import com.dalrario.kwik.musiceffect.item.MusicEffectItem;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.MusicEffectChangeEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.PanelSwitchEvent;
import com.dalrario.util.TouchFeedbackUtils;

public final class MusicEffectPresenter extends MVEditBasePresenter {
  ImageView musicEffectView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    musicEffectView = (ImageView) findView(R.id.music_effect_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);

    musicEffectView.setImageDrawable(
        DesignDrawables.selectableState(R.drawable.ic_edit_musical_shadow, 0, 0, true, false));
    musicEffectView.setOnClickListener(this::onMusicEffectClick);
    TouchFeedbackUtils.setScaleFeedback(musicEffectView);
  }

  private void onMusicEffectClick(View view) {
    // The dialog opens with the draft's current effect already chosen.
    MusicEffectDialog dialog = new MusicEffectDialog.Builder(getModel().mMusicEffect)
        .setOnSelectListener(this::onMusicEffectSelected)
        .build();

    // The casts choose the bottom sheet listener types for these method references.
    dialog.setOnDismissListener((BaseFragment2.BottomSheetDismissListener) this::onPanelDismissed);
    dialog.setOnShowListener((BaseFragment2.BottomSheetShowListener) this::onPanelShown);
    dialog.show(getContext2().activity);
    MvEditLogger.logMusicEffectClick();
  }

  private void onMusicEffectSelected(MusicEffectItem item) {
    // The draft is updated before the post, so event handlers read the new effect.
    getModel().mMusicEffect = item;
    getContext2().eventBus.post(new MusicEffectChangeEvent());
  }

  private void onPanelDismissed(final BaseFragment2 fragment) {
    getContext2().eventBus.post(new PanelSwitchEvent(2));
  }

  private void onPanelShown(final BaseFragment2 fragment) {
    getContext2().eventBus.post(new PanelSwitchEvent(1));
  }
}
