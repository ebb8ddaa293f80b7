/*
 * Drives the record screen's filter control: a swipe controller over the root view and a
 * bottom-sheet panel both pick a Filter, which is stored in the draft model's mFilter and applied
 * to the camera as a lookup image. Frame listeners hide the filter views when a segment starts and
 * show the filter button again as frames are processed. Each segment start also adds the current
 * filter to the model through RecordFilterHelper, and progress changes go to
 * RecordFilterHelper.removeFilterAt. Opening the panel posts a VisibilityEvent that hides other
 * controls, and dismissing it posts one that restores them; this presenter reacts to those events
 * too.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.FilterPanelFragment;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.filter.ui.FilterSwitcherView;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.util.RecordFilterHelper;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.RecordCloseButtonPresenter;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.io.MediaTypeUtil;
import com.dalrario.widget.SwipeDetectorLayout;
import com.kwai.camerasdk.models.TrackInfo;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.List;

public final class FilterPresenter extends BasePresenter {
  /**
   * Converted from dp to pixels once when the class loads, and passed as the height of every
   * FilterPanelFragment.
   */
  private static final int panelHeight = DensityUtils.dpToPx(162.0F);
  
  ViewGroup filterLayout;
  
  ViewGroup animateFilterLayout;
  
  /**
   * Created in onModelBound; onFilterSelected calls switchToFilter on it, so the panel can only be
   * used after binding.
   */
  private FilterSwitcherView filterSwipeController;
  
  /**
   * Feeds the swipe controller: after destroy it returns null for both the current filter and the
   * list, and each ready filter is handed to applyFilter.
   */
  class FilterProvider implements FilterSwitcherView.FilterDataSource {
    @Override
    public Filter getCurrentFilter() {
      return FilterPresenter.this.isDestroyed() ? null : FilterPresenter.this.getModel().mFilter;
    }
    
    @Override
    public List<Filter> getFilterList() {
      return FilterPresenter.this.isDestroyed() ? null : FilterManager.getSelectableFilters();
    }
    
    @Override
    public void onFilterReady(Filter filter) {
      FilterPresenter.this.applyFilter(filter);
    }
  }
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    // The listeners set up in onModelBound read these views, so they have to be found first.
    this.filterLayout = findView(R.id.filter_layout);
    this.animateFilterLayout = findView(R.id.animate_filter_layout);
  }
  
  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);
    this.recordController.addFrameListener(new RecordFrameListener(this) {
          @Override
          public void onFrameProcessed(int frame, TrackInfo trackInfo, boolean finished) {
            super.onFrameProcessed(frame, trackInfo, finished);
            // Each processed frame re-shows the filter button after a segment start hid it.
            ViewUtils.setVisibilityAnimated(FilterPresenter.this.filterLayout, View.VISIBLE, true);
          }
          
          @Override
          public void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            RecordFilterHelper.removeFilterAt(FilterPresenter.this.getModel(), progress);
          }
          
          @Override
          public void onSegmentStart(int segment) {
            super.onSegmentStart(segment);
            ViewUtils.setVisibilityAnimated(FilterPresenter.this.filterLayout, View.INVISIBLE, true);
            ViewUtils.setVisibilityAnimated(FilterPresenter.this.animateFilterLayout, View.INVISIBLE, true);
            // Reads mFilter at this moment, which the swipe controller's switch listener keeps
            // current.
            RecordFilterHelper.addFilter(FilterPresenter.this.getModel(), FilterPresenter.this.getModel().mFilter);
          }
        });
    this.eventBus.register(new Presenter<VisibilityEvent>() {
          @Override
          public void onEvent(VisibilityEvent event) {
            ViewUtils.setVisibilityAnimated(FilterPresenter.this.filterLayout, event.visibility, true);
            // The animated layout is only hidden by this event and never shown, so a VISIBLE event
            // leaves it as it was.
            if (event.visibility != View.VISIBLE)
              ViewUtils.setVisibilityAnimated(FilterPresenter.this.animateFilterLayout, event.visibility, true); 
          }
        });
    // The root view is cast to SwipeDetectorLayout, so binding to any other root type throws
    // ClassCastException here.
    this.filterSwipeController = new FilterSwitcherView((SwipeDetectorLayout)getView(), getView(), new FilterProvider());
    this.filterSwipeController.addSwipeListener(new SwipeDetectorLayout.SwipeListener() {
          @Override
          public void onSwipeIn(int position) {
            // Swipe in and swipe out are reported the same way, with the current filter and code
            // 5; a panel choice reports code 1.
            RecordStatsReporter.reportFilterSelected(FilterPresenter.this.getModel().mFilter, 5);
          }
          
          @Override
          public void onSwipeOut(int position) {
            RecordStatsReporter.reportFilterSelected(FilterPresenter.this.getModel().mFilter, 5);
          }
          
          @Override
          public void onSwipeProgress(float offset, int position) {}
        });
    // Each switch writes the new filter into the model; getCurrentFilter and the segment-start
    // step read it back from there.
    this.filterSwipeController.addSwitchListener(filter -> onFilterSwitched(filter));
    this.filterLayout.setOnClickListener(view -> onFilterLayoutClick(view));
    TouchFeedbackUtils.setScaleFeedback(this.filterLayout);
    // Starts a filter fetch and drops both its result and any error; the swipe list and panel read
    // filters from FilterManager afterwards.
    FilterManager.fetchFilters().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }
  
  private void onFilterSwitched(Filter filter) {
    getModel().mFilter = filter;
  }
  
  private void onFilterLayoutClick(View view) {
    showFilterPanel();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isBound())
      FilterManager.isDownloaded(getModel().mFilter); 
  }
  
  void showFilterPanel() {
    // The panel opens on the model's current filter at the fixed pixel height.
    FilterPanelFragment filterPanelFragment = FilterPanelFragment.newInstance(panelHeight, getModel().mFilter, false);
    filterPanelFragment.addFilterSelectedListener((FilterPanelFragment.OnFilterSelectedListener) filter -> onFilterSelected(filter));
    filterPanelFragment.addShowListener((BaseFragment2.BottomSheetShowListener) fragment -> onPanelShown(fragment));
    filterPanelFragment.addDismissListener((BaseFragment2.BottomSheetDismissListener) fragment -> onPanelDismissed(fragment));
    filterPanelFragment.showInActivity(this.activity);
    RecordStatsReporter.reportFilter();
  }
  
  private void onFilterSelected(Filter filter) {
    // The choice goes through the swipe controller rather than into mFilter directly; in this
    // class mFilter is written only by the controller's switch listener.
    this.filterSwipeController.switchToFilter(filter);
    RecordStatsReporter.reportFilterSelected(filter, 1);
  }
  
  // Hide the other record controls while the filter panel is open
  private void onPanelShown(BaseFragment2 fragment) {
    this.eventBus.post(new VisibilityEvent(View.INVISIBLE));
  }
  
  private void onPanelDismissed(BaseFragment2 fragment) {
    // VISIBLE restores the controls hidden in onPanelShown.
    this.eventBus.post(new VisibilityEvent(View.VISIBLE));
  }
  
  void applyFilter(Filter filter) {
    // Lists the filter's resource directory for files whose names MediaTypeUtil counts as images;
    // the directory argument plays no part in the test.
    File[] files = FilterManager.getResourceFile(filter).listFiles((dir, name) -> isEffectFile(dir, name));
    if (!CollectionUtils.isEmpty(files)) {
      try {
        // Only the first image found is used; a throw here or in the model update is reported and
        // swallowed, so callers never see it.
        this.recordController.getEffectController().switchLookupFilter(files[0].getAbsolutePath(), 0, 8, 0.8F);
        // The filter is added to the model only while previewing; otherwise only the camera effect
        // changes.
        if (this.recordController.isPreviewing())
          RecordFilterHelper.addFilter(getModel(), filter); 
      } catch (Throwable throwable) {
        ErrorReporter.report(throwable);
      }  
    } else {
      // With no image file found, the lookup filter is cleared, so a filter without image
      // resources shows no effect.
      this.recordController.getEffectController().clearLookupFilter();
    }
  }
  
  private static boolean isEffectFile(File dir, String name) {
    return MediaTypeUtil.isImage(name);
  }
}
