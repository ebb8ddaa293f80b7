/*
 * Backs a button that swaps the draft's essay texts for essays fetched from the copywriting API.
 * Fetched essays pile up in a list, and each click fills the draft's items from the essay at
 * essayIndex, advances the index, posts an EssayChangeEvent and prefetches when few remain. The
 * button is enabled only while the template has an essay config file. A guide bubble points at it
 * once it is enabled and the stored tip flag still allows it.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.EssayTipPreferences;
import com.dalrario.kwik.design.guide.GuideBubble;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.analytics.MvEditLogger;
import com.dalrario.kwik.mvedit.api.MvConfigApi;
import com.dalrario.kwik.mvedit.data.MVEssayData;
import com.dalrario.kwik.mvedit.data.MVEssayDataResponse;
import com.dalrario.kwik.mvedit.essay.EssayDataFiller;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvedit.lyricsedit.event.EssayChangeEvent;
import com.dalrario.kwik.mvedit.lyricsedit.event.TemplateChangedEvent;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.TouchFeedbackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EssaySwitchPresenter extends MVEditBasePresenter {
  ImageView switchView;
  /**
   * Index of the next essay to apply. Nothing here resets it, so it keeps growing across template
   * changes.
   */
  int essayIndex;

  /**
   * It only grows: each response's items are appended after those already fetched.
   */
  final List<MVEssayData> essays = new CopyOnWriteArrayList<>();

  @Override
  protected void onViewBound() {
    super.onViewBound();
    switchView = (ImageView) findView(R.id.essay_switch_view);
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);
    // The first fetch starts at bind, so essays are usually ready before the first click.
    fetchEssays();
    switchView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_edit_text_change_shadow, 0, 0, true, false));
    switchView.setEnabled(hasEssayTextFile());
    switchView.setOnClickListener(this::onSwitchClick);
    TouchFeedbackUtils.setScaleFeedback(switchView);
    context.eventBus.register(new Presenter<TemplateChangedEvent>() {
      @Override
      public void onEvent(TemplateChangedEvent event) {
        switchView.setEnabled(hasEssayTextFile());
        showGuide();
      }
    });
    showGuide();
  }

  private void onSwitchClick(View view) {
    // When every fetched essay has been used, a click only starts another fetch, and the user must
    // click again once it arrives.
    if (essayIndex < essays.size()) {
      MVEssayData data = essays.get(essayIndex);
      EssayDataFiller.fill(data, getModel().mEssayItems);
      getModel().mDefaultEssayItems = new ArrayList<>(getModel().mEssayItems);
      getModel().mEssayId = data.mId;
      getModel().mIsEssayEdited = false;
      essayIndex++;
      // Prefetch rule: with 10 essays, applying the sixth moves essayIndex to 6, and 10 - 6 = 4 <
      // 5 starts a fetch.
      if (essays.size() - essayIndex < 5) {
        fetchEssays();
      }
      // The event is posted after the draft is updated, so listeners read the new texts.
      getContext2().eventBus.post(new EssayChangeEvent());
    } else {
      fetchEssays();
    }
    MvEditLogger.logChangeQuotesClick();
  }

  private void showGuide() {
    // While the button is disabled, the flag is left set, so the tip can still appear after a
    // later template enables the button.
    if (!EssayTipPreferences.shouldShowSwitchEssayTip()) {
      return;
    }

    if (!switchView.isEnabled()) {
      return;
    }

    new GuideBubble.Builder(switchView)
        .setGravity(1)
        .setOffset(1)
        .setText(R.string.mv_switch_essay_guide)
        .setBackgroundColorRes(R.color.color_ffffff_alpha_72)
        .setDismissOnTouch(true)
        .build()
        .show();
    // Cleared right after showing, so the bubble appears once.
    EssayTipPreferences.setShowSwitchEssayTip(false);
  }

  void fetchEssays() {
    // Results are delivered on the main thread, and API failures are handled by ApiErrorObserver,
    // not by this presenter.
    MvConfigApi.getService().fetchCopywriting()
        .map(new ResponseMapFunction<MVEssayDataResponse>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::onEssaysLoaded, new ApiErrorObserver());
  }

  private void onEssaysLoaded(MVEssayDataResponse response) {
    essays.addAll(response.getItems());
  }
}
